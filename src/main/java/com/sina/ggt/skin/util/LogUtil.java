package com.sina.ggt.skin.util;

import android.util.Log;

/**
 * Logs of the skin package; off until the environment screen enables them.
 */
public class LogUtil {

    private static final String TAG = "Skin";
    private static boolean manualEnable = false;

    public static void setManualEnable(boolean enable) {
        manualEnable = enable;
    }

    public static void i(String msg) {
        if (manualEnable) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (manualEnable) {
            Log.e(TAG, msg);
        }
    }
}
