/*
 * Shows short toasts through one shared Toast, cancelling the previous one so messages do not
 * queue up.
 */
package com.nortevio.support.core.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; the one shown last replaces the one before.
 */
public final class ToastUtils {

    /**
     * The last toast shown, kept so the next call can cancel it.
     */
    private static Toast toast;

    private ToastUtils() {
    }

    public static void showToast(Context context, String message) {
        // A null context, or null or empty text, shows nothing and keeps the current toast.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the stored toast from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }
}
