package com.fenratra.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.fenratra.backend.RewardsBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: starts the backend stand-in once per JVM and points the app at it, plays the
 * device's part, follows the activities that the app starts, and runs the main looper until
 * Retrofit's callbacks have come.
 */
public final class Backend {
    private static RewardsBackend server;
    private static int devices;

    public static RewardsBackend server() throws Exception {
        if (server == null) {
            server = new RewardsBackend(0);
            server.start();
            System.setProperty("api.endpoint", server.endpoint());
        }
        return server;
    }

    /** A device with a new IMEI (READ_PHONE_STATE granted) and, unless email is null, a Google account. */
    public static String device(String email) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String imei = String.format("35%013d", ++devices);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        if (email != null) {
            shadowOf(AccountManager.get(app)).addAccount(new Account(email, "com.google"));
        }
        return imei;
    }

    /** Runs the main looper until no Retrofit call is open and nothing has run for a while. */
    public static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int quiet = 0, i = 0; quiet < 10 && i < 1000; i++) {
            boolean busy = !looper.isIdle();
            looper.idle();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                busy |= t.getName().startsWith("Retrofit-") && !t.getName().equals("Retrofit-Idle");
            }
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    /** The activity that the given one started, created and resumed, or null. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
