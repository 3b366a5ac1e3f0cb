/*
 * Builds and gates system notifications for NuggetNotificationMessage. buildNotification starts
 * from NotificationSender's builder, then raises the priority, sets the launcher icon and a
 * full-screen intent flag. canSend allows sending only when the message's route is enabled.
 */
package com.soltetec.newstar.provider.notification;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.nortevio.notification.NotificationSender;
import com.soltetec.newstar.R;

public class NuggetNotificationHandler extends NotificationSender<NuggetNotificationMessage> {
  public NuggetNotificationHandler(Context context) {
    super(context);
  }

  @Override
  protected NotificationCompat.Builder buildNotification(NuggetNotificationMessage message) {
    NotificationCompat.Builder builder = super.buildNotification(message);
    // setPriority is applied only on API 16 and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      builder.setPriority(NotificationCompat.PRIORITY_HIGH);
    }
    builder.setSmallIcon(R.mipmap.ic_launcher);
    // Passes no PendingIntent; only the high-priority flag is given.
    builder.setFullScreenIntent(null, true);
    return builder;
  }

  @Override
  public boolean canSend(NuggetNotificationMessage message) {
    // Throws NullPointerException if navigationMessage or its route is null.
    return message.navigationMessage.route.isEnabled();
  }
}
