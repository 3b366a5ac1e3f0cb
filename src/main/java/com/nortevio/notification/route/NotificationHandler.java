package com.nortevio.notification.route;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Turns the intent of a notification (or a link) into the {@link NotificationNavigation} that
 * {@link NotificationRouter#navigate} follows.
 */
public abstract class NotificationHandler {

    public abstract NotificationNavigation createNavigation(Context context, Intent intent);

    /**
     * The navigation of the intent; one that can't be built leads nowhere.
     */
    public NotificationNavigation resolveNavigation(Context context, Intent intent) {
        try {
            return createNavigation(context, intent);
        } catch (RuntimeException e) {
            Log.w("NotificationHandler", "resolveNavigation", e);
            return new NotificationNavigation("", null);
        }
    }

    public NotificationNavigation parseNavigation(Context context, Intent intent) {
        return resolveNavigation(context, intent);
    }

    public NotificationNavigation buildNotificationResult(Context context, Intent intent) {
        return resolveNavigation(context, intent);
    }
}
