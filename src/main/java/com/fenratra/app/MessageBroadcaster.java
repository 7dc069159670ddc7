/*
 * Sends a broadcast with a fixed action, carrying the given text under the extra "message", to any
 * registered receiver.
 */
package com.fenratra.app;

import android.content.Context;
import android.content.Intent;

public final class MessageBroadcaster {

    static void broadcastMessage(Context context, String message) {
        final Intent intent = new Intent("com.vngame.imoney.app.DISPLAY_MESSAGE");
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }

}
