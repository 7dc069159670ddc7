/*
 * Runs the start against the backend. A new device goes through help to MainActivity and reports
 * its installed packages once over two starts. An outdated version leads to the store, and a
 * device with no Google account stops on the splash screen. Backend.device sets the account the
 * app sees and returns the IMEI that keys the server's package record.
 */
package com.fenratra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.DialogInterface;

import com.fenratra.backend.RewardsBackend;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1: the start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private RewardsBackend server;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
    }

    @Test
    public void newDeviceGoesThroughHelpToMainAndSyncsItsPackagesOnce() throws Exception {
        // An accented account name takes more UTF-8 bytes than characters in the encrypted login.
        String imei = Backend.device("renée@rewards.example");
        // A package is installed in the shadow package manager, so the app has one to report.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.user.notes";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.uid = 10123;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);

        HelpActivity help = (HelpActivity) Backend.start();
        // The last index of helpImages is the last page, where next leaves help for MainActivity.
        help.viewPager.setCurrentItem(help.helpImages.length - 1);
        help.nextButton.performClick();
        assertTrue(Backend.follow(help) instanceof MainActivity);

        // A second start skips help, and the server still holds com.user.notes exactly once after
        // both starts.
        assertTrue(Backend.start() instanceof MainActivity);
        assertEquals(1, Collections.frequency(server.packagesOf(imei), "com.user.notes"));
    }

    @Test
    public void outdatedVersionOffersTheStoreUpdate() throws Exception {
        Backend.device("user@rewards.example");
        // The server is told that 1.0.2 is current, with the flag true. The finally block sets it
        // back to 1.0.1, so later tests start from that version even when an assertion fails.
        server.setCurrentVersion("1.0.2", true);
        try {
            Activity splash = Backend.start();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Version 1.0.2 is out. Update now?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Backend.settle();
            Intent market = shadowOf(splash).getNextStartedActivity();
            // The store intent's data ends with the app's package name.
            assertTrue(market.getDataString().endsWith("com.fenratra.app"));
            assertTrue(splash.isFinishing());
        } finally {
            server.setCurrentVersion("1.0.1", true);
        }
    }

    @Test
    public void deviceWithNoGoogleAccountIsToldSo() throws Exception {
        Backend.device(null);
        Activity splash = Backend.start();
        assertTrue(splash instanceof SplashActivity);
        assertEquals(splash.getString(R.string.msg_email_not_found),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
