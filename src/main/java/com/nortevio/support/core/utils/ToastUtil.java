/*
 * Passes toasts to ToastUtils, so they share its single toast: a new message cancels the one still
 * showing.
 */
package com.nortevio.support.core.utils;

import android.content.Context;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(Context context, String message) {
        ToastUtils.showToast(context, message);
    }

    public static void showToast(Context context, int resId) {
        ToastUtils.showToast(context, resId);
    }
}
