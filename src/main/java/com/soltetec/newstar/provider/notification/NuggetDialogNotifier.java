/*
 * Shows a notification message as a dialog rather than a system notification. canHandle casts the
 * message and asks shouldShow, and handle starts NotificationDialogActivity with the message
 * attached. shouldShow returns false, so canHandle reports false for every message.
 */
package com.soltetec.newstar.provider.notification;

import android.content.Context;
import android.content.Intent;

import com.nortevio.notification.NotificationHandler;
import com.nortevio.notification.NotificationMessage;

public class NuggetDialogNotifier implements NotificationHandler {
  private Context context;

  public NuggetDialogNotifier(Context context) {
    this.context = context;
  }

  @Override
  public boolean canHandle(NotificationMessage message) {
    // The cast throws ClassCastException for any message that is not a NuggetNotificationMessage.
    return shouldShow((NuggetNotificationMessage)message);
  }

  @Override
  public void handle(NotificationMessage message) {
    showDialog((NuggetNotificationMessage)message);
  }

  public boolean shouldShow(NuggetNotificationMessage m) {
    return false;
  }

  public void showDialog(NuggetNotificationMessage m) {
    Intent intent = new Intent(context, NotificationDialogActivity.class);
    intent.putExtra(NuggetNotificationMessage.class.getSimpleName(), m);
    // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
