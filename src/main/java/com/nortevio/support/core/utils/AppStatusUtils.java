/*
 * Decides whether the app is in the foreground by scanning the running processes that the
 * ActivityManager reports.
 */
package com.nortevio.support.core.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether the app is in front.
 */
public final class AppStatusUtils {

    private AppStatusUtils() {
    }

    /**
     * True while one of the app's processes runs in the foreground.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // No ActivityManager, or no process list, counts as not in front.
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // startsWith also counts the app's extra processes, whose names are the package name
            // plus a suffix such as ":remote"; any one of them in the foreground is enough.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName != null && process.processName.startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }
}
