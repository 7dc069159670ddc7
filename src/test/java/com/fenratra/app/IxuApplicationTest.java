/*
 * Asks the application for each TrackerType twice. The types must get different trackers, and a
 * repeated request must return the same object, so getTracker keeps what it builds for each type.
 */
package com.fenratra.app;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J20: one tracker per type, kept for later requests. */
@RunWith(RobolectricTestRunner.class)
public class IxuApplicationTest {

    @Test
    public void oneTrackerPerType() {
        IxuApplication app = (IxuApplication) RuntimeEnvironment.getApplication();
        Tracker appTracker = app.getTracker(TrackerType.APP_TRACKER);
        Tracker global = app.getTracker(TrackerType.GLOBAL_TRACKER);
        Tracker ecommerce = app.getTracker(TrackerType.ECOMMERCE_TRACKER);
        // Only neighbouring pairs are compared, so the app and e-commerce trackers are not checked
        // against each other.
        assertNotSame(appTracker, global);
        assertNotSame(global, ecommerce);
        assertSame(appTracker, app.getTracker(TrackerType.APP_TRACKER));
        assertSame(global, app.getTracker(TrackerType.GLOBAL_TRACKER));
        assertSame(ecommerce, app.getTracker(TrackerType.ECOMMERCE_TRACKER));
    }
}
