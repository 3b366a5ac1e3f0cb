/*
 * Takes the application from NBApplication.getInstance(), so callers can show a toast without a
 * Context.
 */
package com.soltetec.newstar.support.utils;

import com.soltetec.newstar.module.NBApplication;

/**
 * A toast on the application's context.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(String message) {
        com.nortevio.support.core.utils.ToastUtils.showToast(NBApplication.getInstance(), message);
    }
}
