/*
 * Push-messaging service that keeps the device's GCM registration id in sync with the server and
 * turns incoming messages into system notifications. Registration stores the id locally only after
 * the server accepts it, so a rejected or failed upload is tried again at the next registration
 * callback. Each incoming message is parsed for an action code that picks between two notification
 * layouts. Every callback also sends a text through MessageBroadcaster.
 */
package com.fenratra.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.fenrovex.fuckinglib.model.Tip;
import com.fenrovex.fuckinglib.network.RemoteServicesProvider;
import com.fenrovex.fuckinglib.network.params.RequestEncryptor;
import com.fenrovex.fuckinglib.network.params.ResponseParser;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.Logger;
import com.fenrovex.fuckinglib.util.UserPrefs;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Register and listen message from GCM server */
public class GCMIntentService extends GCMBaseIntentService
{
    public GCMIntentService()
    {
        // The same sender id is passed to GCMRegistrar.register when the library reports an empty
        // registration id.
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String regId)
    {
        Logger.logWarning("GCMIntentService", "Device registered: regId = " + regId);
        MessageBroadcaster.broadcastMessage(context, getString(R.string.gcm_registered));

        // An empty id means registration did not complete, so it is requested again instead of
        // being uploaded.
        if (regId.equals("")) {
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        } else {
            if (UserPrefs.isGcmRegistered(this)) {
                // Already registered: the id is uploaded only when a stored id exists and differs,
                // e.g. stored "a" with new "b"; an unchanged id causes no request.
                if ((UserPrefs.getGcmId(this) != null) && (!regId.equals(UserPrefs.getGcmId(this)))) {
                    try {
                        // NameNotFoundException comes from reading the app version; it is ignored,
                        // so no upload happens.
                        storeRegistrationId(regId);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            } else {
                try {
                    storeRegistrationId(regId);
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }

    }

    /** Sends the registration id to the server and stores it once the server accepts it */
    private void storeRegistrationId(final String regId) throws PackageManager.NameNotFoundException {
        // The user id is read from the "USER_ID" preference and encrypted together with regId.
        String data = RequestEncryptor.registerIdData(UserPrefs.getStringPref("USER_ID", this), regId);
        RemoteServicesProvider.obtainServices(false).updateRegId(AppUtils.getVersion(this), data, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                try {
                    // The id and the registered flag are saved only on a success response; a
                    // failure or a JSON error leaves the flag unset, so the next onRegistered
                    // uploads again.
                    if (ResponseParser.isSuccess(new Gson().toJson(o))) {
                        UserPrefs.setGcmId(GCMIntentService.this, regId);
                        UserPrefs.setGcmRegistered(GCMIntentService.this, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    protected void onUnregistered(Context context, String regId)
    {
        Logger.logWarning("GCMIntentService", "Device unregistered");
        MessageBroadcaster.broadcastMessage(context, getString(R.string.gcm_unregistered));
    }

    @Override
    protected void onMessage(Context context, Intent intent)
    {
        Logger.logWarning("GCMIntentService", "Received message");
        String action = intent.getAction();
        String msg = getString(R.string.gcm_msg);
        // Only a RECEIVE intent replaces the default text with the "message" extra.
        if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
            //mess is received in data string
            msg = intent.getExtras().getString("message");
        }

        Logger.logWarning("GCMIntentService", "Received message:" + msg);

        try {
            // The action code decides the layout: 2 shows an activity notification with hot false,
            // 3 and 4 with hot true, and any other code the announcement layout.
            int act = ResponseParser.getAction(msg);

            switch (act) {
                case 2:
                    showActivityNotification(context, msg, false);
                    break;

                case 3:
                    showActivityNotification(context, msg, true);
                    break;

                case 4:
                    showActivityNotification(context, msg, true);
                    break;

                default:
                    showMessageNotification(context, msg);
                    break;
            }
        } catch (JSONException e) {
            // On a parse error no notification is posted, but the raw text is still broadcast
            // below.
            e.printStackTrace();
        }

        MessageBroadcaster.broadcastMessage(context, msg);
    }

    @Override
    protected void onDeletedMessages(Context context, int total)
    {
        Logger.logWarning("GCMIntentService", "Received deleted messages notification");
        MessageBroadcaster.broadcastMessage(context, getString(R.string.gcm_deleted, total));
    }

    @Override
    public void onError(Context context, String errorId)
    {
        Logger.logWarning("GCMIntentService", "Received error: " + errorId);
        MessageBroadcaster.broadcastMessage(context, getString(R.string.gcm_error, errorId));
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId)
    {
        Logger.logWarning("GCMIntentService", "Received recoverable error: " + errorId);
        MessageBroadcaster.broadcastMessage(context,
                getString(R.string.gcm_recoverable_error, errorId));
        // Defers to the base class, whose result decides whether the library retries.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Posts the announcement with its own title and description; any parse or build failure is
     * printed and nothing is shown. While the app runs, a tap on it opens nothing.
     */
    private static void showMessageNotification(Context context, String msg)
    {
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            Tip tip = ResponseParser.parseAnnouncement(msg);

            Notification notification = new Notification(R.mipmap.ic_launcher,
                    tip.getDescription(),
                    when);

            Intent notificationIntent = new Intent(context, SplashActivity.class);

            // CLEAR_TOP with SINGLE_TOP reuses an existing SplashActivity instead of stacking a
            // new one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent;
            if (AppUtils.isAppRunning(context, context.getPackageName())) {
                notificationIntent = new Intent();
                intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
            } else {
                intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
            }

            notification.setLatestEventInfo(context, tip.getTitle(), tip.getDescription(), intent);

            // Auto-cancel removes the notification once it is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_SOUND;

            // Both notification helpers use id 0, so a new notification replaces the one already
            // shown instead of adding another.
            notificationManager.notify(0, notification);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the app name as title and the announcement title as text; failures are printed like
     * in showMessageNotification.
     */
    private static void showActivityNotification(Context context, String msg, boolean hot)
    {
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            Tip tip = ResponseParser.parseAnnouncement(msg);

            Notification notification = new Notification(R.mipmap.ic_launcher,
                    tip.getDescription(),
                    when);

            Intent notificationIntent = new Intent(context, SplashActivity.class);

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

            // The title comes from the app name, not from the announcement.
            notification.setLatestEventInfo(context, context.getString(R.string.app_name), tip.getTitle(), intent);

            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_SOUND;

            notificationManager.notify(0, notification);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
