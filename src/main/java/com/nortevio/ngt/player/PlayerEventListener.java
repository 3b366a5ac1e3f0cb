/*
 * Callbacks for playback state, buffering and loading changes, each given the new value.
 */
package com.nortevio.ngt.player;

public interface PlayerEventListener {
    void onStateChanged(int playbackState);

    void onBufferingChanged(boolean buffering);

    void onLoadingChanged(boolean loading);
}
