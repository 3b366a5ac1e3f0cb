/*
 * Sends each accepted message as a system notification. The constructor looks up the notification
 * service and, on Android O and later, registers a high-importance channel whose id and name are
 * both the package name. handle builds the notification from the message's texts, icons, defaults
 * and optional sound. It then attaches a broadcast to NotificationReceiver carrying the message
 * and posts the result under the message's notification id.
 */
package com.nortevio.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

public class NotificationSender<T extends NotificationMessage> implements NotificationHandler<T> {
    public String channelId = "";
    public String channelName = "";
    protected NotificationManager notificationManager;
    protected Context context;

    public NotificationSender(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id and name must be set before createChannel runs, because the channel is
        // built from them.
        channelId = context.getPackageName();
        channelName = context.getPackageName();
        // 创建渠道
        createChannel();
    }

    public void createChannel() {
        // Notification channels only exist from API 26, so older versions skip registration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(mChannel);
    }

    @Override
    public boolean canHandle(T message) {
        return message != null;
    }

    protected NotificationCompat.Builder buildNotification(T message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        try {
            Bitmap largeIconBitmap = message.getLargeIcon();
            // Without a message icon, the app icon is used only when it is a BitmapDrawable; any
            // other drawable type leaves the notification without a large icon.
            if (largeIconBitmap == null) {
                Drawable d = context.getPackageManager().getApplicationIcon(context.getPackageName());
                if (d instanceof BitmapDrawable) {
                    largeIconBitmap = ((BitmapDrawable) d).getBitmap();
                    builder.setLargeIcon(largeIconBitmap);
                }
            } else {
                builder.setLargeIcon(largeIconBitmap);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only logs the error, and the notification is still built.
            e.printStackTrace();
        }
        // A zero small icon from the message falls back to the application icon.
        builder.setSmallIcon(message.getSmallIcon() != 0 ? message.getSmallIcon() : context.getApplicationInfo().icon);
        builder.setContentTitle(message.title)
                .setContentText(message.content)
                .setTicker(message.ticker)
                .setContentIntent(createContentIntent(message))
                .setWhen(System.currentTimeMillis())
                .setDefaults(message.getDefaults())
                .setOnlyAlertOnce(true)
                .setAutoCancel(message.isAutoCancel());
        // sound only when enabled, named and resolvable
        if (message.soundEnabled && !TextUtils.isEmpty(message.soundName) && message.getSoundUri() != null) {
            builder.setSound(message.getSoundUri());
        }
        return builder;
    }

    protected PendingIntent createContentIntent(T message) {
        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        notificationIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The extra key is the message's simple class name, so the receiver must read it under
        // that name.
        notificationIntent.putExtra(message.getClass().getSimpleName(), message);
        // The request code is the low 32 bits of the current time, so pending intents made in
        // different milliseconds stay distinct; FLAG_UPDATE_CURRENT overwrites the extras on a
        // matching intent.
        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void handle(T message) {
        // Messages rejected by canSend are dropped without posting.
        if (!canSend(message)) {
            return;
        }
        NotificationCompat.Builder notification = buildNotification(message);
        if (notification != null) {
            // Posting with an id that is already shown replaces that notification instead of
            // adding another.
            notificationManager.notify(message.getNotificationId(), notification.build());
        }
    }
}
