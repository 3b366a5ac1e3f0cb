package com.soltetec.newstar.support.widget;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Every callback is a no-op. Extend this and override only the events you need.
 */
public class EmptyPlayerListener implements Player.EventListener {
    @Override
    public void a(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void a(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void a(boolean isLoading) {
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void a(int repeatMode) {
    }

    @Override
    public void e(boolean shuffleModeEnabled) {
    }

    @Override
    public void a(ExoPlaybackException error) {
    }

    @Override
    public void b(int reason) {
    }

    @Override
    public void h() {
    }

    @Override
    public void a(PlaybackParameters playbackParameters) {
    }
}
