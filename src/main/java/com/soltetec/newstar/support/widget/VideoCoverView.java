/*
 * Overlays a video player with a play/pause button, a full-screen title and an error panel, and
 * gates playback on network state. A BaseControlView must be supplied through setControlView
 * before clicks or player events arrive, since those paths call it directly; the cover registers
 * itself as its listener and receives a SimpleExoPlayer through onPlayerBound, to which it
 * attaches an internal listener until onPlayerReleased. Play requests go through
 * checkNetworkAndPlay, which shows a load error when offline and a no-Wi-Fi warning on other
 * networks while the static PlayWithoutWifi flag is true. While attached, EventBus MarketMarker
 * events pause playback and show the same warning after a switch away from Wi-Fi.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.ngt.player.BaseControlView;
import com.nortevio.ngt.player.PlayWidgetView;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.support.core.utils.NetworkType;
import com.nortevio.support.core.utils.NetworkUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.event.MarketMarker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频封面
 */
public class VideoCoverView extends FrameLayout implements View.OnClickListener, YtxPlayerView.BindPlayerListener, PlayWidgetView {
    /**
     * Set only by the boolean constructor and setFullScreenCover; the XML constructors leave it
     * false.
     */
    private boolean fullScreen;
    private ImageView playPauseButton;
    private TextView fullScreenTitle;
    private TextView errorMessage;
    private ViewGroup errorLayout;
    private TextView actionButton;
    private TextView cancelButton;
    private CoverPlayListener coverPlayListener;
    private EmptyPlayerListener playerEventListener;
    private BaseControlView controlView;

    private YtxPlayerView playerView;
    private SimpleExoPlayer player;

    public VideoCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VideoCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public VideoCoverView(Context context, boolean fullScreen) {
        super(context);
        // Assigned before initViews so the button and title visibility set there follow
        // full-screen mode.
        this.fullScreen = fullScreen;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_chief_video_cover, this, true);

        playPauseButton = (ImageView) findViewById(R.id.btn_play_pause);
        playPauseButton.setOnClickListener(this);
        if (fullScreen) {
            playPauseButton.setVisibility(GONE);
        }

        fullScreenTitle = (TextView) findViewById(R.id.tv_full_screen_title);
        fullScreenTitle.setOnClickListener(this);

        errorLayout = (ViewGroup) findViewById(R.id.rl_error_layout);
        errorMessage = (TextView) findViewById(R.id.tv_message);
        actionButton = (TextView) findViewById(R.id.tv_action);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        actionButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        fullScreenTitle.setVisibility(fullScreen ? VISIBLE : GONE);
        initPlayerListener();
    }

    private void updateNoWifiFlag(boolean value) {
        String noWifiMessage = getContext().getString(R.string.live_without_wifi);
        // The flag only changes when the panel is showing the no-Wi-Fi warning, so dismissing a
        // load error leaves it as it was.
        if (errorMessage.getText().equals(noWifiMessage)) {
            PlayWithoutWifi.setAllowed(value);
        }
    }

    private void initPlayerListener() {
        playerEventListener = new EmptyPlayerListener() {

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                showLoadError();
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Any state change refreshes the icon from the control view; ready or buffering
                // means playback is under way, so the cover button and error panel are hidden.
                setPlayBtnState(controlView.isPlaying());
                switch (playbackState) {
                    case Player.STATE_READY:
                    case Player.STATE_BUFFERING:
                        setPlayOrPauseBtnVisibility(GONE);
                        errorLayout.setVisibility(GONE);
                        break;
                    case Player.STATE_ENDED:
                        controlView.setVisibility(GONE);
                        break;
                }
            }
        };
    }


    private void onCoverPlayClicked() {
        // Without a CoverPlayListener the cover starts playback itself; with one, the listener
        // decides how to start.
        if (coverPlayListener == null) {
            controlView.dispatchPlay();
        } else {
            coverPlayListener.onPlayClicked();
        }
    }

    private void showWifiWarning() {
        errorMessage.setText(R.string.live_without_wifi);
        actionButton.setText(R.string.live_continue_watch);
        cancelButton.setVisibility(VISIBLE);
        showErrorLayout();
    }

    private void showLoadError() {
        errorMessage.setText(R.string.live_load_error);
        actionButton.setText(R.string.click_to_retry);
        cancelButton.setVisibility(GONE);
        showErrorLayout();
    }

    private void showErrorLayout() {
        errorLayout.setVisibility(VISIBLE);
        // Showing an error also hides the control view and the cover button so the panel is the
        // only overlay.
        pauseAndHideButton();
    }

    private void pauseAndHideButton() {
        controlView.hide();
        setPlayOrPauseBtnVisibility(GONE);
    }

    /**
     * 设置播放或暂停按钮显示与隐藏。
     */
    private void setPlayOrPauseBtnVisibility(int visibility) {
        if (playPauseButton == null) {
            return;
        }

        // In full screen the cover button stays hidden whatever visibility is requested.
        if (fullScreen) {
            playPauseButton.setVisibility(GONE);
        } else {
            playPauseButton.setVisibility(visibility);
        }
    }

    @Override
    public void onPlayerReleased() {
        hideErrorLayout();
        playPauseButton.setImageResource(R.mipmap.icon_video_play);
        // The listener is removed before the reference is dropped so the released player no longer
        // calls back into this view.
        if (player != null) {
            player.removeListener(playerEventListener);
            player = null;
        }
    }

    @Override
    public void onPlayerBound(SimpleExoPlayer player) {
        this.player = player;
        this.player.addListener(playerEventListener);
        setPlayBtnState(controlView.isPlaying());
        setPlayOrPauseBtnVisibility(GONE);
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onBufferingChanged(boolean isBuffering) {
        // The cover button is shown while buffering and hidden otherwise; in full screen the title
        // follows the same visibility while the button stays hidden.
        int visibility = isBuffering ? VISIBLE : GONE;
        setPlayOrPauseBtnVisibility(visibility);

        if (fullScreen) {
            fullScreenTitle.setVisibility(visibility);
        }
        if (coverPlayListener != null) {
            coverPlayListener.onVisibilityChanged(isBuffering);
        }
    }

    /**
     * 播放之前需要检查网络。
     */
    public void checkNetworkAndPlay() {
        if (controlView == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showLoadError();
        } else {
            // A true PlayWithoutWifi flag means the warning is still shown on non-Wi-Fi networks;
            // once the user continues, the flag is false and later plays on any network start
            // directly.
            if (NetworkUtils.getNetworkType(getContext()) != NetworkType.TYPE_WIFI && PlayWithoutWifi.isAllowed()) {
                showWifiWarning();
            } else {
                onCoverPlayClicked();
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    /**
     * 隐藏错误信息框，并显示播放按钮。
     */
    public void hideErrorLayout() {
        if (errorLayout == null) {
            return;
        }
        errorLayout.setVisibility(GONE);
        setPlayOrPauseBtnVisibility(VISIBLE);
    }

    public boolean isCoverShowing() {
        return errorLayout.getVisibility() == VISIBLE || playPauseButton.getVisibility() == VISIBLE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!fullScreen) {
            return super.dispatchTouchEvent(ev);
        }

        // In full screen, events that no child of the cover consumes are passed on to the player
        // view, which must have been set through setPlayerView; returning true keeps the rest of
        // the gesture coming here.
        boolean handled = super.dispatchTouchEvent(ev);
        if (!handled) {
            playerView.dispatchTouchEvent(ev);
        }
        return true;
    }

    @Subscribe
    public void networkChangeEvent(MarketMarker event) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }

        // The pause and warning happen only when a network is available, it is not Wi-Fi, the
        // warning flag is still true, a control view is set and playback is running.
        if (NetworkUtils.getNetworkType(getContext()) == NetworkType.TYPE_WIFI
                || !PlayWithoutWifi.isAllowed()
                || controlView == null) {
            return;
        }

        if (controlView.isPlaying()) {
            controlView.dispatchPause();
            showWifiWarning();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregister in onDetachedFromWindow, so network events reach
        // only attached covers.
        EventBus.getDefault().register(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            // The cover button toggles: pause when playing, otherwise go through the network
            // check.
            case R.id.btn_play_pause:
            case R.id.rl_video_cover:
                if (controlView.isPlaying()) {
                    controlView.dispatchPause();
                } else {
                    checkNetworkAndPlay();
                }
                break;
            // Continue on the warning clears the flag for all covers, since it is static, then
            // retries play; on a load error the same button just retries.
            case R.id.tv_action:
                hideErrorLayout();
                updateNoWifiFlag(false);
                checkNetworkAndPlay();
                break;
            // Cancel keeps the flag set, so the warning appears again on the next non-Wi-Fi play.
            case R.id.tv_cancel:
                if (controlView.isPlaying()) {
                    controlView.dispatchPause();
                }
                hideErrorLayout();
                updateNoWifiFlag(true);
                break;
            case R.id.tv_full_screen_title:
                if (coverPlayListener != null) {
                    coverPlayListener.onFullScreenClicked();
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Resetting on detach leaves the error panel hidden when the view is next attached.
        hideErrorLayout();

        playerView = null;
    }

    public void setControlView(BaseControlView controlView) {
        this.controlView = controlView;
        this.controlView.setYtxControlViewListener(this);
        // The controls start hidden, and the error panel is reset so the cover shows its play
        // button.
        this.controlView.setVisibility(GONE);

        hideErrorLayout();
    }

    public void setCoverPlayListener(CoverPlayListener coverPlayListener) {
        this.coverPlayListener = coverPlayListener;
    }

    public void setFullScreenCover(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
        // Turning full screen on hides the button at once; turning it off changes nothing until
        // the next visibility update.
        if (playPauseButton != null && fullScreen) {
            playPauseButton.setVisibility(GONE);
        }
    }

    public void setFullScreenTitle(String title) {
        fullScreenTitle.setText(title);
    }

    public void setPlayBtnState(boolean isPlaying) {
        int playIconId = isPlaying ? R.mipmap.icon_video_pause : R.mipmap.icon_video_play;
        playPauseButton.setImageResource(playIconId);
    }

    public void setPlayerView(YtxPlayerView playerView) {
        this.playerView = playerView;
    }

    public interface CoverPlayListener {
        void onPlayClicked();

        void onVisibilityChanged(boolean visible);

        void onFullScreenClicked();
    }

    public static class PlayWithoutWifi {
        /**
         * Static, so shared by every cover in the process; starts true so the first non-Wi-Fi play
         * shows the warning.
         */
        private static boolean allowed = true;

        public static void setAllowed(boolean isAllowed) {
            allowed = isAllowed;
        }

        public static boolean isAllowed() {
            return allowed;
        }
    }
}
