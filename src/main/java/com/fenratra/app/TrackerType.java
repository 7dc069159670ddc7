/*
 * Lists three kinds of tracker as plain enum constants.
 */
package com.fenratra.app;

public enum TrackerType {
	APP_TRACKER,

	GLOBAL_TRACKER,

	ECOMMERCE_TRACKER,
}
