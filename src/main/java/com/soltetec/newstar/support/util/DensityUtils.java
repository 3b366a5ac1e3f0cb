package com.soltetec.newstar.support.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small stores of values, each a SharedPreferences file of its own name.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static SharedPreferences getPrefs(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context, String prefName) {
        return getPrefs(context, prefName).edit();
    }

    /**
     * The int under key in the file prefName, 0 when absent.
     */
    public static int getInt(Context context, String key, String prefName) {
        return getPrefs(context, prefName).getInt(key, 0);
    }

    public static void putInt(Context context, String key, String prefName, int value) {
        getEditor(context, prefName).putInt(key, value).apply();
    }

    /**
     * The string under key in the file prefName, "" when absent.
     */
    public static String getStringOrEmpty(Context context, String prefName, String key) {
        return getPrefs(context, prefName).getString(key, "");
    }

    public static void putString(Context context, String prefName, String key, String value) {
        getEditor(context, prefName).putString(key, value).apply();
    }
}
