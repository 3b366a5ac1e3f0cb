package com.nortevio.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the taps on the notifications that {@link NotificationSender} posts and hands them to
 * the center's {@link IntentDispatcher}.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationCenter.getInstance().dispatchIntent(context, intent);
    }
}
