/*
 * Listens to the player and its media sources and writes what they report through LogUtil2, so
 * nothing appears unless that log is on. Loading and state changes become debug lines, and player
 * errors become error lines. stateName shortens the playback state constants so that each state
 * line stays compact.
 */
package com.nortevio.ngt.player;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.nortevio.logutil.LogUtil2;

/**
 * Logs what the player and its sources report (with the app's log switched on).
 */
public class EventLogger implements Player.EventListener, AudioRendererEventListener, VideoRendererEventListener,
        MetadataOutput, MediaSourceEventListener, ExtractorMediaSource.EventListener, DefaultDrmSessionEventListener {

    private static final String TAG = "EventLogger";

    @Override
    public void onLoadingChanged(boolean isLoading) {
        LogUtil2.d(TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // When playing while ready, this logs "state [true, R]".
        LogUtil2.d(TAG, "state [" + playWhenReady + ", " + stateName(playbackState) + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Only the exception's string form is appended; no stack trace is passed to the log.
        LogUtil2.e(TAG, "playerFailed " + error);
    }

    /**
     * Maps each Player state constant to one letter, and any other value shows as "?".
     */
    private static String stateName(int state) {
        switch (state) {
            case Player.STATE_BUFFERING:
                return "B";
            case Player.STATE_ENDED:
                return "E";
            case Player.STATE_IDLE:
                return "I";
            case Player.STATE_READY:
                return "R";
            default:
                return "?";
        }
    }
}
