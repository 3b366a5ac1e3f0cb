/*
 * Stand-in for TwinklingRefreshLayout 1.0x (com.lcodecore.tkrefreshlayout.utils.LogUtil): a debug log line.
 */
package com.lcodecore.tkrefreshlayout.utils;

import android.util.Log;

public class LogUtil {

    public static void i(String msg) {
        Log.i("TwinklingRefreshLayout", msg);
    }
}
