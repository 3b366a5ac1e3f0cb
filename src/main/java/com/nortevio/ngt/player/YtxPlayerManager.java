package com.nortevio.ngt.player;

import android.app.Activity;

/**
 * What a player view's controls ask of the manager that owns the player.
 */
public interface YtxPlayerManager {

    /**
     * Starts (or resumes) playing what was set.
     */
    void play();

    /**
     * The full-screen button turned the screen: the activity takes the new orientation.
     */
    default void onOrientationChanged(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }
}
