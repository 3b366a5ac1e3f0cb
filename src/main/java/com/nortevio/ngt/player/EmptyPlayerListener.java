/*
 * Listener whose three playback callbacks all do nothing, for use where a listener is required but
 * its events are ignored.
 */
package com.nortevio.ngt.player;

public class EmptyPlayerListener implements PlayerEventListener {

    @Override
    public void onStateChanged(int playbackState) {
    }

    @Override
    public void onBufferingChanged(boolean buffering) {
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }


}
