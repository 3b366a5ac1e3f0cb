/*
 * Keeps two boolean comment settings, a save-support flag and a guide flag, in one
 * shared-preferences group through SharedPrefsUtil. Each setter writes its key and the matching
 * getter reads that same key back, so the pairs share only the group name and nothing is cached
 * here.
 */
package com.soltetec.newstar.module.live.comments;

import android.content.Context;

import com.soltetec.newstar.support.util.SharedPrefsUtil;

public class CommentPrefs {
    private static String prefsName = "comment_support";
    private static String saveKey = "save";
    private static String guideKey = "guide";

    public static void setSaveSupport(Context context, boolean saved) {
        SharedPrefsUtil.putBoolean(context, prefsName, saveKey, saved);
    }

    public static boolean isSaveSupport(Context context) {
        return SharedPrefsUtil.getBoolean(context, prefsName, saveKey);
    }

    public static void setGuideEnabled(Context context, boolean enabled) {
        SharedPrefsUtil.putBoolean(context, prefsName, guideKey, enabled);
    }

    public static boolean isGuideEnabled(Context context) {
        return SharedPrefsUtil.getBoolean(context, prefsName, guideKey);
    }
}
