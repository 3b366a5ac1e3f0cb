/*
 * Stores the measured soft keyboard height in a private SharedPreferences file, with separate keys
 * for portrait and landscape so each orientation keeps its own height. Reads return 0 when nothing
 * is stored, and each write commits at once.
 */
package com.nortevio.ytxemotionkeyboard.util;

import android.content.Context;
import android.content.SharedPreferences;

public class EmotionPrefs {
    private static final String PREFERENCES_NAME                  = "EmotionKeyboard";
    private static final String SOFT_INPUT_HEIGHT_PORTRAIT        = "soft_input_height_portrait";
    private static final String SOFT_INPUT_HEIGHT_LAND            = "soft_input_height_land";

    public static int getStoredInt(Context context, String key) {
        SharedPreferences pref = getPreferences(context);
        // A missing key yields 0, which callers must treat as an unknown height.
        int share = pref.getInt(key, 0);
        return share;
    }

    public static int getSoftInputHeight(Context context, boolean isPortrait) {
        return getStoredInt(context, isPortrait ? SOFT_INPUT_HEIGHT_PORTRAIT : SOFT_INPUT_HEIGHT_LAND);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void saveSoftInputHeight(Context context, int softInputHeight, boolean isPortrait) {
        putInt(context, isPortrait ? SOFT_INPUT_HEIGHT_PORTRAIT : SOFT_INPUT_HEIGHT_LAND, softInputHeight);
    }

    public static void putInt(Context context, String key, int value) {
        // Opens a fresh editor each time. commit writes synchronously on the calling thread, and
        // its boolean result is ignored.
        getEditor(context).putInt(key, value).commit();
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }
}
