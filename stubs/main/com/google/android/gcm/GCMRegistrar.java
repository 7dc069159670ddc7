package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the GCM client library's GCMRegistrar (the push service can't be had here).
 * Nothing is sent anywhere: the registration id is the one a delivered REGISTRATION intent
 * carried to GCMBaseIntentService, kept in SharedPreferences.
 */
public final class GCMRegistrar {
    private static final String PREFS = "gcm_stand_in";
    private static final String KEY = "registration_id";

    private GCMRegistrar() {
    }

    /** Every device is accepted: there is no push service to look for. */
    public static void checkDevice(Context context) {
    }

    /** The manifest entries are not checked. */
    public static void checkManifest(Context context) {
    }

    /** The stored registration id, or "" until one is stored. */
    public static String getRegistrationId(Context context) {
        // The id is kept across app updates here, whereas the GCM library returns "" once the app
        // version changes.
        return prefs(context).getString(KEY, "");
    }

    /** Reaches no push service; a registration arrives only as a REGISTRATION intent. */
    public static void register(Context context, String... senderIds) {
    }

    static void setRegistrationId(Context context, String regId) {
        prefs(context).edit().putString(KEY, regId).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
