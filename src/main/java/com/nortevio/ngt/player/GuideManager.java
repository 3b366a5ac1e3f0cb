/*
 * Keeps, in private shared preferences, whether the player's gesture guide was already marked as
 * shown; the single instance holds no state of its own.
 */
package com.nortevio.ngt.player;

import android.content.Context;

/**
 * The gesture guide over the player is shown until it is tapped once.
 */
final class GuideManager {

    private static final GuideManager INSTANCE = new GuideManager();
    private static final String PREFS = "ytx_player_guide";
    private static final String KEY_SHOWN = "guide_shown";

    private GuideManager() {
    }

    static GuideManager getInstance() {
        return INSTANCE;
    }

    boolean shouldShowGuide(Context context) {
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SHOWN, false);
    }

    /**
     * apply writes to disk later but updates the in-memory value at once, so the next check
     * already returns false.
     */
    void markGuideShown(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOWN, true).apply();
    }
}
