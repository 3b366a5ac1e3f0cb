/*
 * Looks up the application's current activity and, unless it is the splash screen, asks an
 * NBBaseActivity to show its alert dialog; NBSubscriber calls this on session expiry.
 */
package com.soltetec.newstar.provider.framework;

import android.app.Activity;

import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.splash.SplashActivity;

public class NBActivityHelper {
    public static void finishCurrentActivity() {
        if (!isSplashShowing()) {
            NBBaseActivity activity = getCurrentNBActivity();
            if (activity != null) activity.showAlertDialog();
        }
    }

    /**
     * Null when there is no current activity or it is not an NBBaseActivity.
     */
    private static NBBaseActivity getCurrentNBActivity() {
        Activity activity = NBApplication.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof NBBaseActivity) return (NBBaseActivity) activity;
        return null;
    }

    private static boolean isSplashShowing() {
        Activity activity = NBApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            return activity instanceof SplashActivity;
        }
        return false;
    }
}
