/*
 * Gives the eight control callbacks empty bodies, so an instance ignores every event until a
 * subclass overrides one. Because the class is not abstract, any method added to
 * PlayerControlListener needs a body here too.
 */
package com.nortevio.ngt.player;

/**
 * No-op PlayerControlListener, so a screen overrides only the callbacks it needs.
 */
public class PlayerControlAdapter implements PlayerControlListener {

    @Override
    public void onPrepare() {
    }

    @Override
    public void onProgress(long position) {
    }

    @Override
    public void onBuffering(boolean isBuffering) {
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onEnded() {
    }

    @Override
    public void onError() {
    }
}
