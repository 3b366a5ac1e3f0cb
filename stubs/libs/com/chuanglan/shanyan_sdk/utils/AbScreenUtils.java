/*
 * Stand-in for the shanyan one-key login SDK (com.chuanglan.shanyan_sdk), which no registry serves. One-key login is a carrier sign-in service, so this is a plain stand-in: it answers that one-key login is not available: utils.AbScreenUtils, dp to pixels.
 */
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;

public class AbScreenUtils {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
