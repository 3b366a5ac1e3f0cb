package com.nortevio.support.core.utils;

import android.content.Context;

public final class ActivityStackUtils {

    private ActivityStackUtils() {
    }

    /**
     * True when an activity of that class is in one of the app's tasks.
     */
    public static boolean isActivityAlive(Context context, String activityClassName) {
        return AppUtils.isActivityRunning(context, activityClassName);
    }
}
