package com.nortevio.support.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;

/**
 * Facts about the app: whether it is in front, whether one of its activities runs, its key.
 */
public final class AppUtils {

    /** The meta-data of the application that holds its key. */
    public static final String META_APP_KEY = "APP_KEY";

    private AppUtils() {
    }

    public static boolean isAppInForeground(Context context) {
        return AppStatusUtils.isAppForeground(context);
    }

    /**
     * True when an activity of that class is in one of the app's tasks.
     */
    public static boolean isActivityRunning(Context context, String activityClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || activityClassName == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info == null) {
                continue;
            }
            if ((info.baseActivity != null && activityClassName.equals(info.baseActivity.getClassName()))
                    || (info.topActivity != null && activityClassName.equals(info.topActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The app key written in the manifest's meta-data, or null.
     */
    public static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || metaData.get(META_APP_KEY) == null) {
                return null;
            }
            return String.valueOf(metaData.get(META_APP_KEY));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
