/*
 * Turns a NotificationNavigation into explicit intents for this app's package and starts them. A
 * non-empty single class name becomes the first intent, then each non-empty entry of the name list
 * follows, taking its bundle by the same index and its flag from one index earlier. One intent is
 * started alone and several go through startActivities, so the last one ends up in front.
 */
package com.nortevio.notification.route;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the activities that a {@link NotificationNavigation} names.
 */
public class NotificationRouter {

    /**
     * @return false when the navigation leads nowhere
     */
    public static boolean navigate(Context context, NotificationNavigation navigation) {
        // A null context or navigation gives false, the same answer as a navigation that leads
        // nowhere.
        if (context == null || navigation == null) {
            return false;
        }
        List<Intent> intents = new ArrayList<>();
        if (!TextUtils.isEmpty(navigation.getClassName())) {
            intents.add(createIntent(context, navigation.getClassName(), navigation.getBundle(), navigation.getFlag()));
        }
        List<String> names = navigation.getClassNames();
        if (names != null) {
            List<Bundle> bundles = navigation.getBundles();
            List<Integer> flags = navigation.getFlags();
            for (int i = 0; i < names.size(); i++) {
                if (TextUtils.isEmpty(names.get(i))) {
                    continue;
                }
                // A null or shorter bundle list leaves the later activities without extras.
                Bundle bundle = bundles != null && i < bundles.size() ? bundles.get(i) : null;
                // flags are kept for the activities after the first one
                int flag = flags != null && i > 0 && i - 1 < flags.size() && flags.get(i - 1) != null ? flags.get(i - 1) : 0;
                // Trace: names [A, B, C] with flags [f1, f2] give A flag 0, B f1 and C f2, and a
                // null or missing flag entry gives 0. Empty names are skipped, but the indices
                // still count them.
                intents.add(createIntent(context, names.get(i), bundle, flag));
            }
        }
        if (intents.isEmpty()) {
            return false;
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as a receiver. Only the first intent gets it.
        if (!(context instanceof Activity)) {
            intents.get(0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intents.size() == 1) {
            context.startActivity(intents.get(0));
        } else {
            context.startActivities(intents.toArray(new Intent[0]));
        }
        return true;
    }

    /**
     * The same as {@link #navigate}.
     */
    public static boolean dispatchRoute(Context context, NotificationNavigation navigation) {
        return navigate(context, navigation);
    }

    private static Intent createIntent(Context context, String className, Bundle bundle, int flag) {
        Intent intent = new Intent();
        // The package is always the context's own, so each class name must be a fully qualified
        // activity of this app.
        intent.setComponent(new ComponentName(context.getPackageName(), className));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (flag != 0) {
            intent.addFlags(flag);
        }
        return intent;
    }
}
