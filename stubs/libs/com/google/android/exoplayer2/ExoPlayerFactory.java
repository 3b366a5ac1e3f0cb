/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves here. ExoPlayer is a media renderer, so this is a plain stand-in: the player keeps its state, position and listeners and decodes nothing: ExoPlayerFactory.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        return new SimpleExoPlayer(renderersFactory, trackSelector);
    }
}
