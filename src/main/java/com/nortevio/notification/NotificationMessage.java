package com.nortevio.notification;

import android.app.Notification;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A message to show as a notification. It travels in the notification's intent, so each kind of
 * message is Parcelable.
 */
public abstract class NotificationMessage implements Parcelable {

    public String title;
    public String content;
    public String ticker;
    /** Play a sound: {@link #soundName} when given, else the default one. */
    public boolean soundEnabled = true;
    /** A sound's uri (android.resource://..., content://...). */
    public String soundName;

    public abstract int getNotificationId();

    public Bitmap getLargeIcon() {
        return null;
    }

    /**
     * 0: the app's icon.
     */
    public int getSmallIcon() {
        return 0;
    }

    public int getDefaults() {
        int defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
        if (soundEnabled && TextUtils.isEmpty(soundName)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        return defaults;
    }

    public boolean isAutoCancel() {
        return true;
    }

    public Uri getSoundUri() {
        return TextUtils.isEmpty(soundName) ? null : Uri.parse(soundName);
    }
}
