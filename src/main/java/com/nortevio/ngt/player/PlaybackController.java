package com.nortevio.ngt.player;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Follows the one video that plays, across the screens it moves through: which activity shows
 * it, with which player, and who wants to hear when it changes activity or leaves full screen.
 */
public final class PlaybackController {

    /** The activity given is the one the video plays in now. */
    public static final int STATE_ACTIVE = 0;

    /**
     * A manager or screen that follows the playing video.
     */
    public interface PlaybackControllerListener {
        /** The player is to be shown in the listener's own view again. */
        default void attachPlayer() {
        }

        default void onActivityChanged(Activity activity, int state) {
        }
    }

    /**
     * A screen that shows the video in full screen.
     */
    public interface PlayerFullScreenListener {
        void onEnterFullScreen(FrameLayout container, YtxPlayerView playerView, int position);

        void onExitFullScreen();
    }

    private static final PlaybackController INSTANCE = new PlaybackController();

    private final List<PlaybackControllerListener> listeners = new ArrayList<>();
    private final List<PlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private SimpleExoPlayer player;
    private int playerId = -1;

    private PlaybackController() {
    }

    public static PlaybackController getInstance() {
        return INSTANCE;
    }

    public void registerActivity(Activity activity, SimpleExoPlayer player, int playerId) {
        this.activity = new WeakReference<>(activity);
        this.player = player;
        this.playerId = playerId;
    }

    public void registerListener(PlaybackControllerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addListener(PlaybackControllerListener listener) {
        registerListener(listener);
    }

    public void addPlaybackControllerListener(PlaybackControllerListener listener) {
        registerListener(listener);
    }

    public void setPlaybackControllerListener(PlaybackControllerListener listener) {
        registerListener(listener);
    }

    public void addFullScreenListener(PlayerFullScreenListener listener) {
        if (listener != null && !fullScreenListeners.contains(listener)) {
            fullScreenListeners.add(listener);
        }
    }

    public void setPlayerFullScreenListener(PlayerFullScreenListener listener) {
        addFullScreenListener(listener);
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
        fullScreenListeners.remove(listener);
    }

    /**
     * The video now plays in this activity: the listeners hand it the player.
     */
    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        for (PlaybackControllerListener listener : new ArrayList<>(listeners)) {
            listener.onActivityChanged(activity, STATE_ACTIVE);
        }
    }

    /**
     * Leaves full screen: back to portrait, the full-screen screens are told, and the player goes
     * back to the listeners' views.
     */
    public void exitFullScreen(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ScreenUtil.applyPortrait(activity);
        }
        for (PlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
            listener.onExitFullScreen();
        }
        for (PlaybackControllerListener listener : new ArrayList<>(listeners)) {
            listener.attachPlayer();
        }
    }

    public void release() {
        player = null;
        playerId = -1;
        activity = new WeakReference<>(null);
        listeners.clear();
        fullScreenListeners.clear();
    }
}
