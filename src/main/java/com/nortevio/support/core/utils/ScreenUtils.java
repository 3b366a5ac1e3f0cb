/*
 * Gives screen width and height in pixels by passing through to ScreenUtil, the same answers
 * DeviceUtil gives.
 */
package com.nortevio.support.core.utils;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }
}
