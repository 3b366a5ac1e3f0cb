/*
 * A FrameLayout that hosts ExoPlayer video: it builds a video surface inside an aspect-ratio
 * frame, stacks cover, error and loading overlays above it, and puts a control view where a layout
 * placeholder sits. setPlayer and release move the player's video output and one shared
 * PlayerEventListener between players. That listener's playback callbacks drive the overlays, the
 * controller's visibility, the guide view and the aspect ratio. Touches go through a
 * GestureDetector whose callback toggles the controller, plays or pauses on double tap, and maps
 * scrolls to volume, brightness or seeking. An attached manager is passed on to whichever
 * controller is current.
 */
package com.nortevio.ngt.player;

import com.soltetec.plutostars.R;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.util.Assertions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class YtxPlayerView extends FrameLayout {
    public interface BindPlayerListener {
        void onPlayerReleased();

        void onPlayerBound(SimpleExoPlayer player);
    }

    /**
     * A single instance is registered for player, text and video events, so the same reference
     * must be used when removing it from an outgoing player. It is null only in edit mode.
     */
    private final PlayerEventListener playerListener;
    /**
     * This view is shown on STATE_READY when GuideManager says the guide should appear, and it is
     * hidden by a click.
     */
    protected FrameLayout guideView;
    private View coverView;
    private View loadingView;
    private View errorView;
    @Nullable
    private final AspectRatioFrameLayout contentFrame;
    @Nullable
    private final View videoSurface;
    @Nullable
    private FrameLayout overlayFrame;

    private GestureDetector gestureDetector;
    private BaseControlView controller;
    private SimpleExoPlayer player;
    private YtxPlayerManager playerManager;
    private boolean gestureEnabled = true;
    private boolean bindToManager;
    private boolean pip;
    private boolean controllerHideOnTouch;
    private boolean live;
    /**
     * Holds the last ratio computed from the decoded video size.
     */
    private float videoAspectRatio;
    /**
     * Zero means the video's own ratio is used; any other value set by setVideoAspectRatio
     * replaces it on every video size change.
     */
    private float customAspectRatio;
    private int savedSurfaceType;
    private int defaultSurfaceType = 2;
    private boolean controllerAutoShow;
    /**
     * Called after a player is bound and after a real release, but not when setPlayer or release
     * returns early.
     */
    private BindPlayerListener onBindPlayerListener;

    public YtxPlayerView(Context context) {
        this(context, null);
    }

    public YtxPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtxPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        savedSurfaceType = defaultSurfaceType;
        // The layout editor shows only a launcher-icon placeholder, and the final fields are set
        // to null because no layout is inflated.
        if (isInEditMode()) {
            contentFrame = null;
            videoSurface = null;
            controller = null;
            playerListener = null;
            ImageView placeholderImageView = new ImageView(context, attrs);
            placeholderImageView.setImageResource(R.mipmap.ic_launcher);
            addView(placeholderImageView);
            return;
        }

        boolean useController = true;
        // 0: no surface, 1: SurfaceView, 2: TextureView
        int surfaceType = 1;
        int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
        int coverResId = 0;
        int errorResId = 0;
        int loadingResId = 0;
        boolean controllerHideOnTouch = true;
        boolean controllerAutoShow = true;
        // The defaults above apply when the view is created from code, and XML attributes override
        // each of them. live and pip fall back to their current field values, which are still
        // false at this point.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.YtxPlayerView, defStyleAttr, 0);
            try {
                useController = a.getBoolean(R.styleable.YtxPlayerView_ytx_use_controller, true);
                surfaceType = a.getInt(R.styleable.YtxPlayerView_ytx_surface_type, 1);
                resizeMode = a.getInt(R.styleable.YtxPlayerView_ytx_resize_mode, AspectRatioFrameLayout.RESIZE_MODE_FIT);
                controllerHideOnTouch = a.getBoolean(R.styleable.YtxPlayerView_ytx_hide_on_touch, true);
                controllerAutoShow = a.getBoolean(R.styleable.YtxPlayerView_ytx_auto_show, true);
                loadingResId = a.getResourceId(R.styleable.YtxPlayerView_ytx_loading_view, 0);
                errorResId = a.getResourceId(R.styleable.YtxPlayerView_ytx_error_view, 0);
                coverResId = a.getResourceId(R.styleable.YtxPlayerView_ytx_cover_view, 0);
                live = a.getBoolean(R.styleable.YtxPlayerView_ytx_is_live, live);
                pip = a.getBoolean(R.styleable.YtxPlayerView_ytx_is_pip, pip);
            } finally {
                // The TypedArray is recycled even if reading an attribute throws.
                a.recycle();
            }
        }

        // Inflating with this view as root makes the layout's children direct children, so the
        // findViewById calls below look inside it.
        LayoutInflater.from(context).inflate(R.layout.widget_ytx_simple_player_view, this);
        playerListener = new PlayerEventListener();
        contentFrame = (AspectRatioFrameLayout) findViewById(R.id.ytx_player_content_frame);
        if (contentFrame != null) {
            setResizeMode(resizeMode);
        }
        // A surfaceType of 2 gives a TextureView and any other non-zero value gives a SurfaceView.
        // Index 0 places the surface beneath the content frame's other children.
        if (contentFrame != null && surfaceType != 0) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoSurface = surfaceType == 2 ? new TextureView(context) : new SurfaceView(context);
            videoSurface.setLayoutParams(params);
            if (videoSurface instanceof SurfaceView) {
                SurfaceHolder holder = ((SurfaceView) videoSurface).getHolder();
                holder.setFormat(PixelFormat.TRANSPARENT);
            }
            contentFrame.addView(videoSurface, 0);
        } else {
            videoSurface = null;
        }

        overlayFrame = (FrameLayout) findViewById(R.id.ytx_player_overlay);
        if (overlayFrame != null) {
            // A cover layout is used when a resource id is given; otherwise a full-size ImageView
            // stretched with FIT_XY stands in. Either way, coverView is set whenever the overlay
            // frame exists.
            if (coverResId > 0) {
                coverView = LayoutInflater.from(context).inflate(coverResId, overlayFrame, false);
            } else {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                coverView = new ImageView(context, attrs);
                coverView.setLayoutParams(params);
                ImageView imageView = (ImageView) coverView;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            overlayFrame.addView(coverView);

            // The error and loading views exist only if their layouts are given, and they start as
            // GONE. They are added after the cover, so they draw above it.
            if (errorResId > 0) {
                errorView = LayoutInflater.from(context).inflate(errorResId, overlayFrame, false);
                errorView.setVisibility(View.GONE);
                overlayFrame.addView(errorView);
            }
            if (loadingResId > 0) {
                loadingView = LayoutInflater.from(context).inflate(loadingResId, overlayFrame, false);
                loadingView.setVisibility(View.GONE);
                overlayFrame.addView(loadingView);
            }
        }

        View controllerPlaceholder = findViewById(R.id.ytx_player_controller_placeholder);
        YtxControlView placeholderControllerView = (YtxControlView) findViewById(R.id.ytx_controller);
        // A controller declared in the layout takes priority. Otherwise a live or regular control
        // view is built from the same attributes and inserted at the placeholder's index with its
        // layout params, taking the placeholder's place in the stacking order. With useController
        // false and no declared controller, the controller stays null.
        if (placeholderControllerView != null) {
            this.controller = placeholderControllerView;
        } else if (controllerPlaceholder != null && useController) {
            this.controller = live ? new YtxLiveControlView(context, attrs) : new YtxControlView(context, attrs);
            this.controller.setPip(pip);
            this.controller.setLayoutParams(controllerPlaceholder.getLayoutParams());
            ViewGroup parent = (ViewGroup) controllerPlaceholder.getParent();
            int controllerIndex = parent.indexOfChild(controllerPlaceholder);
            parent.addView(controller, controllerIndex);
        } else {
            this.controller = null;
        }
        this.controllerHideOnTouch = controllerHideOnTouch;
        this.controllerAutoShow = controllerAutoShow;

        gestureDetector = new GestureDetector(getContext(), new PlayerGestureListener(this, new PlayerGestureListener.GestureCallback() {
            @Override
            public boolean onSingleTap() {
                // A single tap acts only when both a controller and a player exist. It hides a
                // visible controller if hide-on-touch is set, or force-shows a hidden one.
                if (controller != null) {
                    if (player != null) {
                        if (controller.isVisible()) {
                            if (getControllerHideOnTouch()) {
                                controller.hide();
                            }
                        } else {
                            showController(true);
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTapped() {
                if (controller == null) {
                    return false;
                }
                // Double tap toggles between pause and play. Resuming is skipped when NetworkUtils
                // reports no connection, and a stream that has ended is rewound to 0 before play.
                if (controller.isPlaying()) {
                    controller.pause();
                } else {
                    if (!com.nortevio.support.core.utils.NetworkUtils.isNetworkConnected(getContext())) {
                        return false;
                    }
                    if (controller.isEnded()) {
                        controller.seekTo(0);
                    }
                    controller.play();
                }
                return false;
            }

            @Override
            public boolean adjustVolume(float deltaPercent) {
                // When gestures are disabled, volume scrolls do nothing; otherwise the controller
                // decides the result.
                if (!gestureEnabled) {
                    return true;
                }
                return controller != null && controller.adjustVolume(deltaPercent);
            }

            @Override
            public boolean adjustBrightness(float deltaPercent) {
                if (!gestureEnabled) {
                    return false;
                }
                // deltaPercent is scaled to 255 steps and added to the current brightness, so
                // brightness 100 with a delta of 0.2 gives 100 + 51 = 151. No clamping happens
                // here.
                int oldBrightness = ScreenUtil.getBrightness(getContext());
                ScreenUtil.setBrightness(getContext(), (int) (oldBrightness + deltaPercent * 255));
                return false;
            }

            @Override
            public boolean seekByScroll(float deltaPercent) {
                if (getPlayer() == null || controller == null) {
                    return false;
                }
                // The seek offset is deltaPercent times getDuration(), added to getCurrentPosition(); with a duration of 600000 and
                // deltaPercent = 0.1 the target is the position + 60000.
                long duration = getPlayer().getDuration();
                // an unknown duration gives no offset to seek by
                if (duration == C.TIME_UNSET) {
                    return false;
                }
                long currentPosition = getPlayer().getCurrentPosition();
                // The target is not limited here to the range 0 to duration, so that range rule
                // rests with controller.seekTo.
                controller.seekTo(currentPosition + (long) (duration * deltaPercent));
                return false;
            }
        }));
        // The guide frame is used without a null check, so the inflated layout needs
        // fl_controller_guide.
        guideView = (FrameLayout) findViewById(R.id.fl_controller_guide);
        guideView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Records the guide as shown so that later shouldShowGuide calls can take it into
                // account, hides the guide, then reports the click to the analytics helper.
                GuideManager.getInstance().markGuideShown(getContext());
                guideView.setVisibility(GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The gentle flag is not read; this method only calls show on a controller if one exists.
     */
    private void showControllerNow(boolean gentle) {
        if (controller == null) {
            return;
        }

        controller.show();
    }

    /**
     * Without a player this answers true; otherwise auto-show must be enabled and getPlaybackState() must be idle
     * or ended, or getPlayWhenReady() must be false.
     */
    private boolean shouldAutoShowController() {
        if (player == null) {
            return true;
        }
        int state = player.getPlaybackState();
        return controllerAutoShow && (state == Player.STATE_IDLE || state == Player.STATE_ENDED || !player.getPlayWhenReady());
    }

    /**
     * Clears the manager here and on the controller, and resets bindToManager.
     */
    final void detachManager() {
        this.playerManager = null;
        this.bindToManager = false;
        if (controller != null) {
            controller.setYtxPlayerManager(null);
        }
    }

    /**
     * The stored manager is also handed to any controller installed later by setPlayer,
     * setController or setLive.
     */
    final void attachManager(YtxPlayerManager playerManager) {
        this.playerManager = playerManager;
        if (controller != null) {
            controller.setYtxPlayerManager(playerManager);
        }
        this.bindToManager = true;
    }

    /**
     * A null player and the player already bound are ignored, so a player is unbound only through
     * release. The outgoing player loses the listener and its hold on the surface before the new
     * player takes them.
     */
    public void setPlayer(SimpleExoPlayer player) {
        if (player == null || this.player == player) {
            return;
        }

        if (this.player != null) {
            this.player.removeListener((Player.EventListener) playerListener);
            this.player.removeTextOutput(playerListener);
            this.player.removeVideoListener((SimpleExoPlayer.VideoListener) playerListener);
            if (videoSurface instanceof TextureView) {
                this.player.clearVideoTextureView((TextureView) videoSurface);
            } else if (videoSurface instanceof SurfaceView) {
                this.player.clearVideoSurfaceView((SurfaceView) videoSurface);
            }
        }
        // Runs before the field changes, so its ended-state check reads the outgoing player. The
        // cover then stays up until the new player renders its first frame.
        updateCoverVisibility(true);

        this.player = player;
        if (controller != null) {
            controller.setPlayer(player);
            controller.setYtxPlayerManager(playerManager);
        }

        if (videoSurface instanceof TextureView) {
            player.setVideoTextureView((TextureView) videoSurface);
        } else if (videoSurface instanceof SurfaceView) {
            player.setVideoSurfaceView((SurfaceView) videoSurface);
        }
        player.addVideoListener((SimpleExoPlayer.VideoListener) playerListener);
        player.addTextOutput(playerListener);
        player.addListener((Player.EventListener) playerListener);
        // Shows the controller only if it is already showing with no timeout or if
        // shouldAutoShowController agrees, for example while the new player is still idle.
        showController(false);
        if (this.onBindPlayerListener != null) {
            this.onBindPlayerListener.onPlayerBound(this.player);
        }
    }

    /**
     * Shows the controller when gentle forces it, when it is already visible with a timeout of 0
     * or less, or when auto-show conditions hold. For example, gentle false with a player that is
     * playing and has playWhenReady true leaves a hidden controller hidden.
     */
    public void showController(boolean gentle) {
        if (controller != null) {
            boolean wasShowingIndefinitely = controller.isVisible() && controller.getShowTimeoutMs() <= 0;
            boolean shouldAutoShow = shouldAutoShowController();
            if (gentle || wasShowingIndefinitely || shouldAutoShow) {
                showControllerNow(shouldAutoShow);
            }
        }
    }

    void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Decided by the controller's type rather than the live field, so this is false when there is
     * no controller.
     */
    public boolean isLiveMode() {
        return controller != null && controller instanceof YtxLiveControlView;
    }

    /**
     * Mirrors the unbinding steps of setPlayer, but also clears the player, detaches and hides the
     * controller, and then notifies the bind listener. It does nothing when no player is bound.
     */
    public void release() {
        if (player == null) {
            return;
        }
        player.removeListener((Player.EventListener) playerListener);
        player.removeTextOutput(playerListener);
        player.removeVideoListener((SimpleExoPlayer.VideoListener) playerListener);
        if (videoSurface instanceof TextureView) {
            player.clearVideoTextureView((TextureView) videoSurface);
        } else if (videoSurface instanceof SurfaceView) {
            player.clearVideoSurfaceView((SurfaceView) videoSurface);
        }
        updateCoverVisibility(true);

        player = null;
        if (controller != null) {
            controller.setPlayer(null);
            controller.setYtxPlayerManager(null);
            controller.hide();
        }
        hideController();
        if (this.onBindPlayerListener != null) {
            this.onBindPlayerListener.onPlayerReleased();
        }
    }

    void setErrorVisible(boolean visible) {
        if (errorView != null) {
            errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void hideController() {
        if (controller != null) {
            controller.hide();
        }
    }

    /**
     * Called with true on binding, on release and when playback ends, and with false when the
     * first frame renders.
     */
    void updateCoverVisibility(boolean shouldShowCover) {
        if (coverView != null) {
            coverView.setVisibility(shouldShowCover ? VISIBLE : GONE);
        }
        // The background turns black with the cover and transparent without it, but is left alone
        // while getPlaybackState() reports Player.STATE_ENDED.
        if (overlayFrame != null && (player == null || player.getPlaybackState() != Player.STATE_ENDED)) {
            overlayFrame.setBackgroundColor(shouldShowCover ? Color.parseColor("#000000") : getContext().getResources().getColor(android.R.color.transparent));
        }
    }

    public BaseControlView getController() {
        return controller;
    }

    public boolean getControllerAutoShow() {
        return controllerAutoShow;
    }

    public boolean getControllerHideOnTouch() {
        return controllerHideOnTouch;
    }

    public View getCoverView() {
        return coverView;
    }

    public View getErrorView() {
        return errorView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than portrait and landscape, such as undefined, are ignored.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ScreenUtil.applyPortrait(getContext());
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ScreenUtil.applyLandscape(getContext());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every touch goes to the gesture detector, and its result decides whether the event is
        // consumed.
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Trackball input only forces the controller into view, and the event is never consumed.
        if (controller == null || player == null) {
            return false;
        }

        showController(true);
        return false;
    }

    void setBindToManager(boolean bindToManager) {
        // Changes only the flag; the stored manager and the controller are left as they are.
        this.bindToManager = bindToManager;
    }

    /**
     * The old controller is detached and hidden but left in the view hierarchy. The new one is not
     * added to any parent here, so the caller must place it. It then receives the current player
     * and manager and is force-shown.
     */
    public void setController(BaseControlView controller) {
        if (this.controller == controller) {
            return;
        }

        if (this.controller != null) {
            this.controller.setPlayer(null);
            this.controller.setYtxPlayerManager(null);
            this.hideController();
        }
        this.controller = controller;

        if (this.controller != null) {
            this.controller.setPlayer(player);
            this.controller.setYtxPlayerManager(playerManager);
            this.showController(true);
        }
    }

    public void setControllerAutoShow(boolean autoShow) {
        controllerAutoShow = autoShow;
    }

    public void setControllerHideOnTouch(boolean controllerHideOnTouch) {
        this.controllerHideOnTouch = controllerHideOnTouch;
    }

    public void setCoverView(View coverView) {
        this.coverView = coverView;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    public void setGestureEnable(boolean enable) {
        this.gestureEnabled = enable;
    }

    /**
     * Rebuilds the controller: the old one is detached and removed from its parent. A live or
     * regular control view built without XML attributes then takes the placeholder's index, pip
     * flag, player and manager. Without a placeholder, the method stops after the removal, and the
     * old, detached controller stays in the field.
     */
    public void setLive(boolean live) {
        if (this.live == live) return;
        this.live = live;
        if (this.controller != null) {
            this.controller.setPlayer(null);
            this.controller.setYtxPlayerManager(null);
        }
        if (this.controller != null && this.controller.getParent() != null) {
            ((ViewGroup) this.controller.getParent()).removeView(this.controller);
        }
        View placeholder = findViewById(R.id.ytx_player_controller_placeholder);
        if (placeholder == null) return;
        this.controller = live ? new YtxLiveControlView(getContext()) : new YtxControlView(getContext());
        this.controller.setPip(pip);
        this.controller.setLayoutParams(placeholder.getLayoutParams());
        this.controller.setPlayer(player);
        this.controller.setYtxPlayerManager(playerManager);
        ViewGroup parent = (ViewGroup) placeholder.getParent();
        int controllerIndex = parent.indexOfChild(placeholder);
        parent.addView(controller, controllerIndex);
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setOnBindPlayerListener(BindPlayerListener listener) {
        this.onBindPlayerListener = listener;
    }

    public void setResizeMode(int resizeMode) {
        // Requires the content frame, which is null in edit mode or when the layout lacks it.
        Assertions.checkState(contentFrame != null);
        contentFrame.setResizeMode(resizeMode);
    }

    public void setVideoAspectRatio(float aspectRatio) {
        Assertions.checkState(contentFrame != null);
        // The stored value replaces the video-derived ratio on later size changes; 0 brings back
        // the video's own ratio from the next size change.
        this.customAspectRatio = aspectRatio;
        contentFrame.setAspectRatio(aspectRatio);
    }

    /*
     * 事件转发器
     * */
    private final class PlayerEventListener implements Player.EventListener, SimpleExoPlayer.VideoListener, TextRenderer.Output {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            Log.i("YtxPlayerView", "----onTimelineChanged, duration: " + (player != null ? player.getDuration() : -1l));
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.i("YtxPlayerView", "----onTracksChanged");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.i("YtxPlayerView", "----onLoadingChanged: isLoading " + isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.i("YtxPlayerView", "----onPlayerStateChanged: playWhenReady " + playWhenReady + ", playbackState " + playbackState);
            // The loading view is visible only while buffering, and every other state hides it.
            setLoadingVisible(playbackState == Player.STATE_BUFFERING);
            // Any non-idle state calls showController(false), so the controller reappears when
            // auto-show conditions allow, for example on pause or at the end.
            if (playbackState != Player.STATE_IDLE) {
                YtxPlayerView.this.showController(false);
            }
            if (playbackState == Player.STATE_ENDED) {
                // The player already reports ended here, so the cover is shown but the overlay
                // background is left as it is.
                updateCoverVisibility(true);
            }
            // The guide's visibility follows GuideManager on every transition to ready.
            if (playbackState == Player.STATE_READY && guideView != null) {
                if (GuideManager.getInstance().shouldShowGuide(YtxPlayerView.this.getContext())) {
                    guideView.setVisibility(VISIBLE);
                } else {
                    guideView.setVisibility(GONE);
                }
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Log.i("YtxPlayerView", "----onRepeatModeChanged: " + repeatMode);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.i("YtxPlayerView", "----onPlayerError: " + (error != null ? error.getMessage() : ""));
            // Shows the error view; this listener never hides it again.
            setErrorVisible(true);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Log.i("YtxPlayerView", "----onPlaybackParametersChanged");
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Log.i("YtxPlayerView", "----onPositionDiscontinuity");
        }

        @Override
        public void onRenderedFirstFrame() {
            // The first rendered frame hides the cover and makes the overlay background
            // transparent.
            updateCoverVisibility(false);
            Log.i("YtxPlayerView", "----onRenderedFirstFrame");
        }

        @Override
        public void onVideoSizeChanged(int width, int height,
                      int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if (contentFrame != null) {
                // The ratio is width times pixel ratio over height. For example, 1440x1080 with a
                // pixel ratio of 1.3333 gives 1920 / 1080, about 1.78. A zero height falls back to
                // 1 so that nothing is divided by zero.
                float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
                videoAspectRatio = aspectRatio;
                if (customAspectRatio != 0) {
                    contentFrame.setAspectRatio(customAspectRatio);
                } else {
                    contentFrame.setAspectRatio(aspectRatio);
                }
            }
            Log.i("YtxPlayerView", "----onVideoSizeChanged");
        }

        @Override
        public void onCues(List<Cue> cues) {
            Log.i("YtxPlayerView", "----onCues");
        }

    }

}
