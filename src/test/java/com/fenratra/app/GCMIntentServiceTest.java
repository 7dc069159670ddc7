/*
 * Drives GCMIntentService directly with the two intents it handles and checks the results. A
 * pushed message becomes a notification, or only a broadcast when it can't be parsed. A
 * registration id is both sent to the backend and saved locally. Each intent runs synchronously
 * through a freshly built service, so assertions follow the call at once, except where the backend
 * must answer.
 */
package com.fenratra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenrovex.fuckinglib.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** J17: a registration reaches the server and is stored; a pushed message becomes a notification and is broadcast. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    @Test
    public void messageShowsNotificationAndIsBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Action 3 shows exactly one notification, and its body text is the message's title,
        // "Double coins today".
        receive("{\"action\":3,\"title\":\"Double coins today\",\"description\":\"All day\"}");
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Double coins today", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Clearing between steps keeps each read of the notification list to the notifications of
        // the next message alone.
        manager.cancelAll();
        // Reporting a task whose base activity is MainActivity makes the app look already running
        // for the next message, whose notification must then carry a content intent.
        ActivityManager.RunningTaskInfo running = new ActivityManager.RunningTaskInfo();
        running.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(running));
        receive("{\"action\":1,\"title\":\"Welcome\",\"description\":\"Thanks for joining.\"}");
        shown = shadowOf(manager).getAllNotifications();
        assertEquals("Welcome", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(shadowOf(shown.get(0).contentIntent).getSavedIntent());

        manager.cancelAll();
        // Unparseable text shows no notification but is still broadcast unchanged. Only the last
        // broadcast is read, since the list holds every broadcast of the test.
        receive("not json");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.vngame.imoney.app.DISPLAY_MESSAGE", last.getAction());
        assertEquals("not json", last.getStringExtra("message"));
    }

    @Test
    public void registrationIsSentToTheServerAndStored() throws Exception {
        MainActivity main = Backend.main(false);
        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42");
        Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();
        // The server's record is checked only after Backend.settle(), since the handler's call to
        // the server need not be done when handleIntent returns.
        Backend.settle();
        assertEquals("reg-42", Backend.server().regIdOf(UserPrefs.getUser(main).getUserId()));
        assertEquals("reg-42", UserPrefs.getGcmId(main));
    }

    /**
     * Wraps the text in the RECEIVE intent's "message" extra and runs the service's handler on it
     * at once.
     */
    private static void receive(String message) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message);
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
    }
}
