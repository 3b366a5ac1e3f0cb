/*
 * Callbacks a player reports to its UI: preparation, progress, buffering, loading, play, pause,
 * end and error.
 */
package com.nortevio.ngt.player;

public interface PlayerControlListener {
    void onPrepare();
    void onProgress(long position);
    void onBuffering(boolean isBuffering);
    void onPlay();
    void onLoadingChanged(boolean loading);
    void onPause();
    void onEnded();
    void onError();
}
