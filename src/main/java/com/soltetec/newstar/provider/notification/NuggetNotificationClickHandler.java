/*
 * Handles a tap on a notification. It reads the NuggetNotificationMessage from the intent,
 * rewrites the extras to carry its navigation message, and records a click event. It then either
 * restarts the app through its launcher intent or routes in place with NavigationRouter, and
 * finally decrements the red-dot count. A message that is missing, or has no navigation message,
 * is ignored.
 */
package com.soltetec.newstar.provider.notification;

import android.content.Context;
import android.content.Intent;

import com.nortevio.notification.IntentDispatcher;
import com.nortevio.notification.NotificationMessage;
import com.nortevio.support.core.utils.AppUtils;
import com.soltetec.newstar.provider.navigation.NavigationRouter;
import com.soltetec.newstar.provider.navigation.NuggetNavigationHandler;
import com.soltetec.newstar.provider.navigation.NuggetNavigationMessage;
import com.soltetec.plutostars.module.main.MainActivity;
import com.soltetec.plutostars.module.me.reddot.RedDotHelper;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

public class NuggetNotificationClickHandler implements IntentDispatcher {
  @Override
  public void dispatch(Context context, Intent intent) {
    NuggetNotificationMessage message = intent.getParcelableExtra(NuggetNotificationMessage.class.getSimpleName());
    if (message != null && message.navigationMessage != null) {
      // Swaps the extras so both branches below forward the navigation message under
      // NuggetNavigationMessage's simple name, which is the key parseNavigation and the launch
      // intent receive.
      intent.removeExtra(NotificationMessage.class.getSimpleName());
      intent.putExtra(NuggetNavigationMessage.class.getSimpleName(), message.navigationMessage);
      trackClick(context, message);
      // Cold-start path: the app is taken through its launcher only when it is not in the
      // foreground and MainActivity is not running. Otherwise the running task navigates directly.
      if (!AppUtils.isAppInForeground(context) && !AppUtils.isActivityRunning(context, MainActivity.class.getName())) {
        Intent launchIntent = createLaunchIntent(context, intent);
        context.startActivity(launchIntent);
      } else {
        NavigationRouter.navigate(context, NuggetNavigationHandler.getInstance().parseNavigation(context, intent));
      }
      // Runs once per handled click, on either branch.
      RedDotHelper.decreaseRedDot();
    }
  }

  /**
   * Tracks the type code as the message id, the title, and the click time in epoch milliseconds.
   */
  private void trackClick(Context context, NuggetNotificationMessage m) {
    // The message type is only tracked when navigationMessage has a route.
    SensorsDataHelper.SensorsDataBuilder builder = new SensorsDataHelper.SensorsDataBuilder().withEventName("click_push_massage")
            .withParam("push_massage_id", m.navigationMessage.getTypeCode())
            .withParam("push_massage_title", m.title);
    if (m.navigationMessage.route != null) {
      builder.withParam("push_massage_type", m.navigationMessage.route.getCode());
    }
    builder.withParam("push_massage_time", System.currentTimeMillis())
            .track();
  }

  private Intent createLaunchIntent(Context context, Intent intent) {
    String packageName = context.getPackageName();
    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
    // RESET_TASK_IF_NEEDED together with NEW_TASK brings the app's task up in its launch state.
    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    launchIntent.putExtra("is_notification_navigation", true);
    // Copies every extra of the incoming intent, including the navigation message added in
    // dispatch, onto the launcher intent.
    return launchIntent.putExtras(intent.getExtras());
  }
}
