/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves here. ExoPlayer
 * is a media renderer, so this is a plain stand-in: SimpleExoPlayer keeps the player's state (idle,
 * buffering, ready), play/pause, repeat mode, speed, position and listeners, and decodes nothing. A
 * prepared source is one seekable window of unknown length; the position runs with the clock while
 * the player is ready and set to play. No video frame is ever rendered.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    /** Video size and first-frame events. */
    public interface VideoListener {

        default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        }

        default void onRenderedFirstFrame() {
        }
    }

    /**
     * Always the main looper here; ExoPlayer uses the creating thread's looper, falling back to
     * the main one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<TextRenderer.Output> textOutputs = new CopyOnWriteArraySet<>();
    private final ArrayList<Object> debugListeners = new ArrayList<>();
    private final RenderersFactory renderersFactory;
    private final TrackSelector trackSelector;

    private MediaSource mediaSource;
    private Timeline timeline = Timeline.EMPTY;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private long positionMs;
    private long positionSinceMs = -1;
    private Object videoOutput;
    private boolean released;

    SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        this.renderersFactory = renderersFactory;
        this.trackSelector = trackSelector;
    }

    // ---------------------------------------------------------------- listeners

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    public void addTextOutput(TextRenderer.Output output) {
        textOutputs.add(output);
    }

    public void removeTextOutput(TextRenderer.Output output) {
        textOutputs.remove(output);
    }

    public void addMetadataOutput(MetadataOutput output) {
        debugListeners.add(output);
    }

    public void addAudioDebugListener(AudioRendererEventListener listener) {
        debugListeners.add(listener);
    }

    public void addVideoDebugListener(VideoRendererEventListener listener) {
        debugListeners.add(listener);
    }

    // ---------------------------------------------------------------- video output (kept, never drawn on)

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        // Only kept; no frame is drawn, and video listeners are never called.
        videoOutput = surfaceView;
    }

    public void clearVideoSurfaceView(SurfaceView surfaceView) {
        if (videoOutput == surfaceView) {
            videoOutput = null;
        }
    }

    public void setVideoTextureView(TextureView textureView) {
        videoOutput = textureView;
    }

    public void clearVideoTextureView(TextureView textureView) {
        if (videoOutput == textureView) {
            videoOutput = null;
        }
    }

    // ---------------------------------------------------------------- state

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        this.mediaSource = mediaSource;
        if (resetPosition) {
            positionMs = 0;
            positionSinceMs = -1;
        }
        timeline = new SingleWindowTimeline();
        for (EventListener listener : listeners) {
            listener.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_PREPARED);
        }
        setState(STATE_BUFFERING);
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(true);
        }
        // Becomes ready on a later main-looper turn without loading anything; ExoPlayer reaches
        // ready only once the source has loaded media.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released || playbackState != STATE_BUFFERING || SimpleExoPlayer.this.mediaSource == null) {
                    return;
                }
                for (EventListener listener : listeners) {
                    listener.onLoadingChanged(false);
                }
                setState(STATE_READY);
            }
        });
    }

    private void setState(int state) {
        syncPosition();
        playbackState = state;
        positionSinceMs = isRunning() ? SystemClock.elapsedRealtime() : -1;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    private boolean isRunning() {
        return playWhenReady && playbackState == STATE_READY;
    }

    /** Folds the time played since the last change into positionMs. */
    private void syncPosition() {
        if (positionSinceMs >= 0) {
            long now = SystemClock.elapsedRealtime();
            // Position is wall-clock time scaled by speed here, not the time of rendered media as
            // in ExoPlayer.
            positionMs += (long) ((now - positionSinceMs) * playbackParameters.speed);
            positionSinceMs = now;
        }
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        syncPosition();
        this.playWhenReady = playWhenReady;
        positionSinceMs = isRunning() ? SystemClock.elapsedRealtime() : -1;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            for (EventListener listener : listeners) {
                listener.onRepeatModeChanged(repeatMode);
            }
        }
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public boolean getShuffleModeEnabled() {
        return false;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(getCurrentWindowIndex(), positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // Throws IndexOutOfBoundsException here, where ExoPlayer throws
        // IllegalSeekPositionException.
        if (!timeline.isEmpty() && (windowIndex < 0 || windowIndex >= timeline.getWindowCount())) {
            throw new IndexOutOfBoundsException("window " + windowIndex);
        }
        // TIME_UNSET seeks to 0 and negatives clamp to 0 here; ExoPlayer seeks to the window's
        // default position for TIME_UNSET.
        this.positionMs = positionMs == C.TIME_UNSET ? 0 : Math.max(0, positionMs);
        positionSinceMs = isRunning() ? SystemClock.elapsedRealtime() : -1;
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        // onSeekProcessed fires at once here, not after the seek has been handled on the playback
        // thread as in ExoPlayer.
        for (EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        syncPosition();
        this.playbackParameters = playbackParameters == null ? PlaybackParameters.DEFAULT : playbackParameters;
        for (EventListener listener : listeners) {
            listener.onPlaybackParametersChanged(this.playbackParameters);
        }
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public long getDuration() {
        // Always TIME_UNSET here, even once prepared; ExoPlayer gives the window's duration when
        // it is known.
        return C.TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        syncPosition();
        return positionMs;
    }

    @Override
    public long getBufferedPosition() {
        // Equals the play position here; ExoPlayer reports how far media has been loaded ahead.
        return getCurrentPosition();
    }

    public void stop() {
        syncPosition();
        mediaSource = null;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        syncPosition();
        released = true;
        mediaSource = null;
        playbackState = STATE_IDLE;
        positionSinceMs = -1;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        videoListeners.clear();
        textOutputs.clear();
        debugListeners.clear();
        videoOutput = null;
    }

    /** What a prepared source plays here: one seekable window of unknown length. */
    private static final class SingleWindowTimeline extends Timeline {

        @Override
        public int getWindowCount() {
            return 1;
        }

        @Override
        public Window getWindow(int windowIndex, Window window) {
            if (windowIndex != 0) {
                throw new IndexOutOfBoundsException();
            }
            window.isSeekable = true;
            window.isDynamic = false;
            window.durationUs = C.TIME_UNSET;
            return window;
        }
    }
}
