/*
 * Wraps Android SharedPreferences so that each call names its preferences file, opened in
 * MODE_PRIVATE, along with the key. Writers open a fresh editor and commit synchronously, ignoring
 * commit's boolean result. Readers fall back to a default when the key is absent.
 */
package com.soltetec.newstar.support.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {

    /**
     *
     * @param context
     * @param name sp的文件名
     * @return 返回SharedPreferences
     */
    public static SharedPreferences getPrefs(Context context,String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }


    public static void putInt(Context context, String name, String key, int value) {
        // commit writes to disk on the calling thread before returning, so each of these put
        // methods blocks until the write finishes.
        edit(context, name).putInt(key, value).commit();
    }

    public static void putLong(Context context, String name, String key, long value) {
        edit(context, name).putLong(key, value).commit();
    }

    public static void putString(Context context, String name, String key, String value) {
        edit(context, name).putString(key, value).commit();
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        edit(context, name).putBoolean(key, value).commit();
    }


    /**
     * A missing key reads as false here and as 0 in the two-argument getInt.
     */
    public static boolean getBoolean(Context context,String name, String key) {
        return getPrefs(context, name).getBoolean(key, false);
    }


    public static int getInt(Context context,String name, String key) {
        return getPrefs(context, name).getInt(key, 0);
    }

    public static int getInt(Context context,String name, String key, int defValue) {
        return getPrefs(context, name).getInt(key, defValue);
    }

    public static long getLong(Context context,String name, String key, long defValue) {
        return getPrefs(context, name).getLong(key, defValue);
    }


    /**
     * The returned editor holds no changes until the caller adds them and calls commit or apply,
     * as SearchHistoryCache does.
     */
    public static SharedPreferences.Editor edit(Context context,String name) {
        return getPrefs(context, name).edit();
    }

    public static String getString(Context context,String name, String key, String defValue) {
        return getPrefs(context, name).getString(key, defValue);
    }

    /**
     * A missing key comes back as the empty string rather than null.
     */
    public static String getStringOrEmpty(Context context, String name, String key) {
        return getString(context, name, key, "");
    }

}
