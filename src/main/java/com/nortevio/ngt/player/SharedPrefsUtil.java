/*
 * Static helpers over Android SharedPreferences, where each call opens the private preferences
 * file named by its first string and reads or writes one boolean under the second.
 */
package com.nortevio.ngt.player;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {

    public static SharedPreferences getPrefs(Context ctx, String key) {
        return ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context ctx, String prefKey, String key, boolean value) {
        // commit writes synchronously and returns only after the value is stored.
        getEditor(ctx, prefKey).putBoolean(key, value).commit();
    }

    public static SharedPreferences.Editor getEditor(Context ctx, String key) {
        return getPrefs(ctx, key).edit();
    }

    public static boolean getBoolean(Context ctx, String prefKey, String key, boolean defaultValue) {
        return getPrefs(ctx, prefKey).getBoolean(key, defaultValue);
    }
}
