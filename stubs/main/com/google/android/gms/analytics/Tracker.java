/*
 * This Tracker has no send() or set(), unlike the library's Tracker.
 */
package com.google.android.gms.analytics;

/** Stand-in for Google Analytics' Tracker (analytics can't be had here); it sends nothing. */
public class Tracker {
    Tracker() {
    }
}
