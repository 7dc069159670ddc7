/*
 * Application object that builds Google Analytics trackers on first request and keeps one per
 * TrackerType for reuse.
 */
package com.fenratra.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/** Tracking app info when using */
public class IxuApplication extends Application
{
    HashMap<TrackerType, Tracker> trackers = new HashMap<>();

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    /**
     * Gets the {@link Tracker} of the given type, creating it on first use.
     * @return tracker
     */
    synchronized public Tracker getTracker(TrackerType trackerType)
    {
        // The method is synchronized, so two threads asking for the same type do not both create a
        // tracker. APP_TRACKER uses a property id string; every other type uses the XML
        // configuration. Each new tracker also resets the analytics log level to 0.
        if (!trackers.containsKey(trackerType)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;

            if (trackerType == TrackerType.APP_TRACKER) {
                t = analytics.newTracker("UA-XXXXXXXX-X");
            } else {
                t = analytics.newTracker(R.xml.global_tracker);
            }

            trackers.put(trackerType, t);
            analytics.getLogger().setLogLevel(0);
        }

        return trackers.get(trackerType);
    }
}
