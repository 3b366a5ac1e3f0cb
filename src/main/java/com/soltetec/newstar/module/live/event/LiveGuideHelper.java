package com.soltetec.newstar.module.live.event;

import android.content.Context;

import com.soltetec.newstar.support.util.SharedPrefsUtil;

/**
 * The live room's guide to the question entry: whether it was shown (kept in the "live_guide"
 * preferences). QuestionFragment also subscribes to it as an event.
 */
public class LiveGuideHelper {
    private static final String PREFS = "live_guide";
    private static final String KEY_QUESTION_ENTER = "question_enter";

    public static boolean isGuideShown(Context context) {
        return SharedPrefsUtil.getBoolean(context, PREFS, KEY_QUESTION_ENTER);
    }

    public static void setGuideShown(Context context, boolean shown) {
        SharedPrefsUtil.putBoolean(context, PREFS, KEY_QUESTION_ENTER, shown);
    }
}
