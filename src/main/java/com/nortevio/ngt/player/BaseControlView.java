/*
 * Abstract playback control overlay that binds to an ExoPlayer Player, sends user and media-key
 * commands through a replaceable ControlDispatcher, and manages auto-hide, progress refresh,
 * orientation switching and a volume/brightness settings panel. The constructor reads seek
 * increments and the hide timeout from styled attributes, inflates the subclass layout from
 * getLayoutId(), binds views in findViews() and then calls onInitialize(). setPlayer() attaches a
 * PlayerListener whose callbacks, like show() and onAttachedToWindow(), feed into refreshState()
 * and the self-rescheduling updateProgressNow(). Drawing is left to abstract hooks such as
 * updateProgress, updatePlaybackButtons and onRepeatModeChanged, and the refresh steps do nothing
 * while the view is hidden or detached.
 */
package com.nortevio.ngt.player;

import com.soltetec.plutostars.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;
import java.util.Locale;

public abstract class BaseControlView extends FrameLayout implements View.OnClickListener {

  protected LinearLayout topBar;
  protected LinearLayout bottomBar;
  protected ImageView orientationButton;
  protected ImageView settingsButton;
  protected ConstraintLayout settingsLayout;
  protected LinearLayout volumeLayout;
  protected LinearLayout lightLayout;
  protected SeekBar volumeSeekBar;
  protected SeekBar lightSeekBar;
  protected View statusBar;
  /**
   * Receives orientation, loading and shown/hidden notifications; every use is null-checked, so it
   * may stay unset.
   */
  protected PlayerEventListener controlViewListener;
  /**
   * Created lazily by showVolumeAndLight() or adjustVolume(); until then the volume seek bar
   * ignores user changes.
   */
  AudioManager audioManager;
  private Player player;
  /**
   * Never null: it starts as DEFAULT_CONTROL_DISPATCHER and setControlDispatcher() maps null back
   * to that default.
   */
  private ControlDispatcher controlDispatcher;
  /**
   * Defaults of 5000, 15000 and 5000 ms may be overridden by attributes; a value of zero or less
   * turns off rewind, fast forward or auto-hide respectively.
   */
  private int rewindIncrementMs;
  private int fastForwardIncrementMs;
  private int showTimeoutMs;
  /**
   * Mode last requested through setRepeatToggleModes(); this, not the player's mode, is what
   * onRepeatModeChanged receives during a refresh.
   */
  private int repeatMode;
  /**
   * Set by startScrubbing() and cleared by onScrubStop().
   */
  private boolean scrubbing;
  /**
   * Uptime in ms at which the pending hide is due, or C.TIME_UNSET when none is scheduled.
   */
  private long hideAtMs;
  /**
   * Tracks window attachment; refresh steps and the posting of hideAction are skipped while false.
   */
  private boolean attached;
  /**
   * Posted by updateProgressNow() to call itself again, so progress keeps ticking while playback
   * is active.
   */
  private final Runnable updateProgressAction = new Runnable() {
    @Override
    public void run() {
      updateProgressNow();
    }
  };
  private final Runnable hideAction = new Runnable() {
    @Override
    public void run() {
      hide();
    }
  };
  /**
   * The Formatter writes into formatBuilder; both are reused by formatTime() on every call instead
   * of being allocated each time.
   */
  final private StringBuilder formatBuilder;
  final private Formatter formatter;
  /**
   * Kept as one instance so setPlayer() can remove exactly the listener it added to the previous
   * player.
   */
  final private PlayerListener playerListener;
  /**
   * The {@link Timeline.Window} instance used internally.
   */
  private final Timeline.Window window;
  /**
   * Starts playback from the idle state and applies orientation changes; assigned only through the
   * package-private setter.
   */
  private YtxPlayerManager playerManager;
  /**
   * When true, onAttachedToWindow() hides the orientation button.
   */
  private boolean pip;

  /**
   * Order matters: defaults are set before attributes are read so they act as fallbacks, the
   * formatter exists before inflation, and onInitialize() runs last so subclasses see bound views.
   * By Java rules, subclass field initializers have not run yet when onInitialize() is called.
   */
  public BaseControlView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    controlDispatcher = DEFAULT_CONTROL_DISPATCHER;
    window = new Timeline.Window();
    rewindIncrementMs = 5000;
    fastForwardIncrementMs = 15000;
    showTimeoutMs = 5000;
    if (attrs != null) {
      TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BaseControlView, defStyleAttr, 0);

      try {
        rewindIncrementMs = a.getInt(R.styleable.BaseControlView_ytx_rewind_increment, rewindIncrementMs);
        fastForwardIncrementMs = a.getInt(R.styleable.BaseControlView_ytx_fastforward_increment, fastForwardIncrementMs);
        showTimeoutMs = a.getInt(R.styleable.BaseControlView_ytx_show_timeout, showTimeoutMs);
      } finally {
        // Recycled in finally so the TypedArray is returned even if a read throws.
        a.recycle();
      }

    }

    formatBuilder = new StringBuilder();
    formatter = new Formatter(formatBuilder, Locale.getDefault());
    playerListener = new PlayerListener();
    LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    findViews();
    onInitialize();
  }


  /**
   * 显示亮度和音量控制条
   */
  private void showVolumeAndLight() {
    // Returns early when the panel is already open so the bars are not reset. The volume bar spans
    // 0 to the music stream maximum and the brightness bar 0 to 255.
    if (settingsLayout.getVisibility() == View.VISIBLE) return;
    if (audioManager == null) {
      audioManager = (AudioManager) getContext()
          .getSystemService(Context.AUDIO_SERVICE);
    }
    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    volumeSeekBar.setMax(maxVolume);
    volumeSeekBar.setProgress(currentVolume);

    lightSeekBar.setMax(255);
    lightSeekBar.setProgress(BrightnessUtil.getScreenBrightness(getContext()));
    settingsLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Called to process media key events. Any {@link KeyEvent} can be passed but only media key
   * events
   * will be handled (see {@link #isMediaKey(int)}).
   *
   * @param event A key event.
   * @return Whether the key event was handled.
   */
  public boolean handleKeyEvent(KeyEvent event) {
    // Once a player is set, any media key returns true, including ACTION_UP, so both halves of a
    // press are consumed while only the down event acts.
    int keyCode = event.getKeyCode();
    if (player == null || !isMediaKey(keyCode)) {
      return false;
    }
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (keyCode) {
        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
          fastForward();
          break;
        case KeyEvent.KEYCODE_MEDIA_REWIND:
          rewind();
          break;
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
          // Toggles by passing the negation of player.getPlayWhenReady() to the dispatcher.
          controlDispatcher.dispatchSetPlayWhenReady(player, !player.getPlayWhenReady());
          break;
        case KeyEvent.KEYCODE_MEDIA_PLAY:
          controlDispatcher.dispatchSetPlayWhenReady(player, true);
          break;
        case KeyEvent.KEYCODE_MEDIA_PAUSE:
          controlDispatcher.dispatchSetPlayWhenReady(player, false);
          break;
        case KeyEvent.KEYCODE_MEDIA_NEXT:
          next();
          break;
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
          previous();
          break;
        default:
          break;
      }
    }
    return true;
  }

  /**
   * @return The id of the layout to be inflated.
   */
  protected abstract int getLayoutId();

  /**
   * Called when scrubbing is stopped.
   *
   * @param position The position of the seek bar.
   */
  public void onScrubStop(long position) {
    // Cleared before seeking; the hide timer cancelled by startScrubbing() is restarted even when
    // there is no player.
    scrubbing = false;
    if (player != null) {
      seekTo(position);
    }

    resetHideTimer();
  }

  public void onHideComplete() {

  }

  /**
   * Format times
   *
   * @param timeMs time in ms
   * @return time text
   */
  protected String formatTime(long timeMs) {
    // Example: 65000 ms formats as "01:05".
    return Util.getStringForTime(formatBuilder, formatter, timeMs);
  }

  protected abstract void onInitialize();

  /**
   * The status bar, bars, settings panel, seek bars and settings button must exist in the inflated
   * layout; only the orientation button is optional. The panel starts gone and a click on its
   * background closes it.
   */
  protected final void findViews() {
    statusBar = findViewById(R.id.v_status_bar);
    topBar = (LinearLayout) findViewById(R.id.ll_top);
    bottomBar = (LinearLayout) findViewById(R.id.ll_bottom);
    settingsLayout = (ConstraintLayout) findViewById(R.id.cl_settings);
    volumeLayout = (LinearLayout) findViewById(R.id.ll_volumn);
    lightLayout = (LinearLayout) findViewById(R.id.ll_light);
    lightSeekBar = (SeekBar) findViewById(R.id.light_seek_bar);
    volumeSeekBar = (SeekBar) findViewById(R.id.volumn_seek_bar);
    settingsButton = (ImageView) findViewById(R.id.iv_settings);

    settingsLayout.setVisibility(GONE);
    settingsLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        settingsLayout.setVisibility(GONE);
      }
    });
    // Both rows route to this view's onClick(), which does nothing here unless a subclass
    // overrides it.
    lightLayout.setOnClickListener(this);
    volumeLayout.setOnClickListener(this);
    lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change brightness, so setProgress() in showVolumeAndLight() does not
        // write the value back.
        if (fromUser) BrightnessUtil.setScreenBrightness(getContext(), progress);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fromUser check keeps setProgress() in showVolumeAndLight() from re-applying the
        // current volume.
        if (audioManager != null && fromUser) {
          audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }
    });
    settingsButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        showVolumeAndLight();
      }
    });

    orientationButton = (ImageView) findViewById(R.id.media_controller_change_orientation);
    if (orientationButton != null) {
      orientationButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          toggleOrientation();
        }
      });
    }

    // Sizes the spacer view to the system status bar height.
    ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
    layoutParams.height = DensityUtils.getStatusBarHeight(getContext());
    statusBar.setLayoutParams(layoutParams);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Media keys are handled here before the rest of the view hierarchy sees them.
    return handleKeyEvent(event) || super.dispatchKeyEvent(event);
  }

  /**
   * Does nothing unless the context is an Activity. A requested orientation of landscape becomes
   * portrait, and any other value becomes landscape. The view does not set the orientation itself;
   * it hands the new value to the listener and the player manager.
   */
  protected void toggleOrientation() {
    if (getContext() instanceof Activity) {
      Activity activity = (Activity) getContext();
      int newOrientation = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ?
          ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
      if (controlViewListener != null) controlViewListener.onStateChanged(newOrientation);
      if (playerManager != null) playerManager.onOrientationChanged(activity, newOrientation);
    }
  }

  public boolean isEnded() {
    return player != null && player.getPlaybackState() == Player.STATE_ENDED;
  }

  public boolean isIdle() {
    return player == null || player.getPlaybackState() == Player.STATE_IDLE;
  }

  public boolean isPlaying() {
    // Counts as playing only if player.getPlayWhenReady() is true and the state is neither IDLE nor ENDED.
    return player != null && player.getPlayWhenReady()
        && player.getPlaybackState() != Player.STATE_IDLE && player.getPlaybackState() != Player.STATE_ENDED;
  }

  public Player getPlayer() {
    return player;
  }

  public int getShowTimeoutMs() {
    return showTimeoutMs;
  }

  /**
   * With no player or an idle one, the player manager is asked to start playback; otherwise
   * playWhenReady is set through the dispatcher. The listener is told onLoadingChanged(true)
   * either way.
   */
  public void dispatchPlay() {
    if (player == null || player.getPlaybackState() == Player.STATE_IDLE) {
      if (playerManager != null) playerManager.play();
    } else {
      controlDispatcher.dispatchSetPlayWhenReady(player, true);
    }
    if (controlViewListener != null) controlViewListener.onLoadingChanged(true);
  }


  public void dispatchPause() {
    controlDispatcher.dispatchSetPlayWhenReady(player, false);
    if (controlViewListener != null) controlViewListener.onLoadingChanged(false);
  }

  /**
   * Example: at 3000 ms with a 5000 ms increment the target is max(-2000, 0) = 0.
   */
  public void rewind() {
    if (rewindIncrementMs <= 0) {
      return;
    }
    seekTo(Math.max(player.getCurrentPosition() - rewindIncrementMs, 0));
  }

  /**
   * Example: at 50000 ms with a 15000 ms increment and a 60000 ms duration, 65000 is clamped to
   * 60000; an unknown duration skips this clamp.
   */
  public void fastForward() {
    if (fastForwardIncrementMs <= 0) {
      return;
    }
    long durationMs = player.getDuration();
    long seekPositionMs = player.getCurrentPosition() + fastForwardIncrementMs;
    if (durationMs != C.TIME_UNSET) {
      seekPositionMs = Math.min(seekPositionMs, durationMs);
    }
    seekTo(seekPositionMs);
  }

  /**
   * Goes to the previous window only within the first 3000 ms, or when window.isDynamic is set and
   * window.isSeekable is not. Otherwise the current window restarts from 0.
   */
  public void previous() {
    Timeline timeline = player.getCurrentTimeline();
    if (timeline.isEmpty()) {
      return;
    }
    int windowIndex = player.getCurrentWindowIndex();
    // The window is filled first because the isDynamic and isSeekable checks below read it.
    timeline.getWindow(windowIndex, window);
    int previousWindowIndex = timeline.getPreviousWindowIndex(windowIndex, player.getRepeatMode(), player.getShuffleModeEnabled());
    if (previousWindowIndex != C.INDEX_UNSET
        && (player.getCurrentPosition() <= 3000
        || (window.isDynamic && !window.isSeekable))) {
      // C.TIME_UNSET asks the player for the window's default position rather than a fixed offset.
      seekToWindow(previousWindowIndex, C.TIME_UNSET);
    } else {
      seekTo(0);
    }
  }

  /**
   * With no next window, a dynamic current window is re-entered at its default position; a
   * non-dynamic last window is left as is.
   */
  public void next() {
    Timeline timeline = player.getCurrentTimeline();
    if (timeline.isEmpty()) {
      return;
    }
    int windowIndex = player.getCurrentWindowIndex();
    int nextWindowIndex = timeline.getNextWindowIndex(windowIndex, player.getRepeatMode(), player.getShuffleModeEnabled());
    if (nextWindowIndex != C.INDEX_UNSET) {
      seekToWindow(nextWindowIndex, C.TIME_UNSET);
    } else if (timeline.getWindow(windowIndex, window, false).isDynamic) {
      seekToWindow(windowIndex, C.TIME_UNSET);
    }
  }

  /**
   * True only when the current window has isSeekable set and isDynamic clear. False with no player or an empty
   * timeline.
   */
  public boolean isSeekable() {
    Timeline timeline = player != null ? player.getCurrentTimeline() : null;
    boolean isSeekable = timeline != null && !timeline.isEmpty();
    if (isSeekable) {
      timeline.getWindow(player.getCurrentWindowIndex(), window);
      isSeekable = window.isSeekable && !window.isDynamic;
    }
    return isSeekable;
  }

  /**
   * A dynamic window counts as live; updateProgressNow() then reports zeros instead of real times.
   */
  protected final boolean isCurrentWindowLive() {
    Timeline timeline = player != null ? player.getCurrentTimeline() : null;
    return timeline != null && !timeline.isEmpty() && timeline
        .getWindow(player.getCurrentWindowIndex(), window).isDynamic;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Set before refreshState(), because each refresh step returns early while attached is false.
    attached = true;
    refreshState();
    if (orientationButton != null) orientationButton.setVisibility(isPip() ? GONE : VISIBLE);
  }

  @Override
  public void onClick(View view) {
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    // Without an orientation button nothing here runs, including the status bar update. Otherwise
    // any configuration change closes the settings panel, and the settings button is shown only in
    // landscape.
    if (orientationButton == null) return;
    settingsLayout.setVisibility(GONE);
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      orientationButton.setImageResource(R.mipmap.ic_video_shrink);
      settingsButton.setVisibility(VISIBLE);
    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      orientationButton.setImageResource(R.mipmap.ic_video_expand);
      settingsButton.setVisibility(GONE);
    }
    // The status bar spacer is visible only when the display flags report full screen.
    if (DensityUtils.isFullScreen(DensityUtils.getDisplayFlags(getContext()))) {
      statusBar.setVisibility(VISIBLE);
    } else {
      statusBar.setVisibility(GONE);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    attached = false;
    // Both pending runnables are removed so neither fires after detach.
    removeCallbacks(updateProgressAction);
    removeCallbacks(hideAction);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  public boolean isScrubbing() {
    return scrubbing;
  }

  /**
   * Starts a scrubbing gesture.
   */
  public void startScrubbing() {
    // The pending hide is cancelled so the controls stay up during the drag; onScrubStop()
    // restarts the timer.
    removeCallbacks(hideAction);
    scrubbing = true;
  }

  public boolean isVisible() {
    return getVisibility() == View.VISIBLE;
  }


  protected void hideBars() {
    // Skipped before the view has been laid out.
    if (getHeight() == 0) {
      return;
    }
    ViewSlideAnimator.slideFromTop(topBar, false);
    ViewSlideAnimator.slideFromBottom(bottomBar, false);
  }

  public void setControlDispatcher(ControlDispatcher controlDispatcher) {
    this.controlDispatcher =
        controlDispatcher == null ? DEFAULT_CONTROL_DISPATCHER : controlDispatcher;
  }

  final void setPip(boolean pip) {
    this.pip = pip;
  }

  final boolean isPip() {
    return pip;
  }

  /**
   * Passing the current player does nothing; otherwise the listener moves from the old player to
   * the new one and the state is refreshed.
   */
  public void setPlayer(Player player) {
    if (this.player == player) {
      return;
    } else if (this.player != null) {
      this.player.removeListener(playerListener);
    }
    this.player = player;
    if (player != null) {
      player.addListener(playerListener);
    }
    refreshState();
  }

  /**
   * Only narrows the player's current mode: OFF forces it off, ONE turns ALL into ONE, and ALL
   * turns ONE into ALL. Example: requesting ALL while the player is OFF leaves it OFF.
   */
  public void setRepeatToggleModes(int repeatMode) {
    this.repeatMode = repeatMode;
    if (player != null) {
      int currentMode = player.getRepeatMode();
      if (repeatMode == Player.REPEAT_MODE_OFF && currentMode != Player.REPEAT_MODE_OFF) {
        controlDispatcher.dispatchSetRepeatMode(player, Player.REPEAT_MODE_OFF);
      } else if (repeatMode == Player.REPEAT_MODE_ONE && currentMode == Player.REPEAT_MODE_ALL) {
        controlDispatcher.dispatchSetRepeatMode(player, Player.REPEAT_MODE_ONE);
      } else if (repeatMode == Player.REPEAT_MODE_ALL && currentMode == Player.REPEAT_MODE_ONE) {
        controlDispatcher.dispatchSetRepeatMode(player, Player.REPEAT_MODE_ALL);
      }
    }
  }

  public void setShowTimeoutMs(int showTimeoutMs) {
    this.showTimeoutMs = showTimeoutMs;
  }

  public void setYtxControlViewListener(PlayerEventListener listener) {
    this.controlViewListener = listener;
  }

  final void setYtxPlayerManager(YtxPlayerManager manager) {
    this.playerManager = manager;
  }

  protected void showBars() {
    if (getHeight() == 0) {
      return;
    }
    ViewSlideAnimator.slideFromTop(topBar, true);
    ViewSlideAnimator.slideFromBottom(bottomBar, true);
  }

  /**
   * Only hides when canHide() allows it; it then stops progress ticks and clears the hide
   * deadline.
   */
  public void hide() {
    if (canHide()) {
      setVisibility(GONE);
      hideBars();
      notifyHidden();
      removeCallbacks(updateProgressAction);
      removeCallbacks(hideAction);
      hideAtMs = C.TIME_UNSET;
    }
  }

  /**
   * The state is refreshed only when the view becomes visible, but the hide timer restarts on
   * every call, so repeated show() calls extend the timeout.
   */
  public void show() {
    if (!isVisible()) {
      setVisibility(VISIBLE);
      showBars();
      notifyShown();
      refreshState();
    }
    resetHideTimer();
  }

  protected boolean canHide() {
    // An open settings panel keeps the controls on screen.
    return isVisible() && settingsLayout.getVisibility() != VISIBLE;
  }

  protected void notifyShown() {
    // Shown and hidden states are reported through onBufferingChanged(true) and
    // onBufferingChanged(false).
    if (controlViewListener != null) controlViewListener.onBufferingChanged(true);
  }

  protected void notifyHidden() {
    if (controlViewListener != null) controlViewListener.onBufferingChanged(false);
  }

  /**
   * Each step returns early while the view is hidden or detached, so calling this then has no
   * effect.
   */
  private void refreshState() {
    togglePlayback();
    updateButtons();
    updateRepeatMode();
    updateProgressNow();
  }

  /**
   * Example: showTimeoutMs 5000 at uptime 10000 gives hideAtMs 15000 and posts hideAction 5000 ms
   * later. While detached, only the deadline is recorded.
   */
  private void resetHideTimer() {
    removeCallbacks(hideAction);
    if (showTimeoutMs > 0) {
      hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
      if (attached) postDelayed(hideAction, showTimeoutMs);
    } else {
      hideAtMs = C.TIME_UNSET;
    }
  }

  private void updateProgressNow() {
    if (!isVisible() || !attached) {
      return;
    }
    long duration = 0,position = 0,bufferedPosition = 0;
    if (player != null) {
       duration = player.getDuration();
       position = player.getCurrentPosition();
       bufferedPosition = 0 +player.getBufferedPosition();
    }
    // A live window is reported as position, buffer and duration of 0.
    if (isCurrentWindowLive()) {
      updateProgress(0,0,0);
    } else {
      updateProgress(position, bufferedPosition, duration);
    }

    // Cancel any pending updates and schedule a new one if necessary.
    removeCallbacks(updateProgressAction);
    // Ticks stop in the IDLE and ENDED states. Paused or buffering playback repolls every 1000 ms.
    // While playing and READY, the next tick is aligned to the next whole second, adding a second
    // if that is under 200 ms away. Example: position 12850 gives 150, so 1150 ms, landing at
    // 14000.
    int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
    if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
      boolean playing = player.getPlayWhenReady();
      long delayMs = 1000;
      if (playing && playbackState == Player.STATE_READY) {
        long mediaTimeDelayMs = 1000 - position % 1000;
        if (mediaTimeDelayMs < 200) {
          mediaTimeDelayMs += 1000;
        }
        delayMs = mediaTimeDelayMs;
      }
      postDelayed(updateProgressAction, delayMs);
    }
  }

  /**
   * Requires a player. The position is clamped to 0..player.getDuration() before seeking in the current
   * window; when the duration is unknown only the lower bound applies.
   */
  public void seekTo(long positionMs) {
    long durationMs = getPlayer().getDuration();
    long mediaPositionMs = Math.max(0, durationMs == C.TIME_UNSET ? positionMs : Math.min(durationMs, positionMs));
    seekToWindow(player.getCurrentWindowIndex(), mediaPositionMs);
  }

  public void seekToWindow(int windowIndex, long positionMs) {
    // The view refreshes its progress immediately only when the dispatcher returns false; the
    // default dispatcher always returns true.
    if (controlDispatcher.dispatchSeekTo(player, windowIndex, positionMs)) {
      return;
    }
    updateProgressNow();
  }

  public void togglePlayback() {
    if (!isVisible() || !attached) {
      return;
    }
    if (isPlaying()) {
      pause();
    } else {
      play();
    }
  }

  private void updateRepeatMode() {
    if (!isVisible() || !attached) {
      return;
    }
    onRepeatModeChanged(repeatMode);
  }

  private void updateButtons() {
    if (!isVisible() || !attached) {
      return;
    }
    updatePlaybackButtons();
  }

  protected abstract void updatePlaybackButtons();

  public abstract void play();

  protected abstract void pause();

  protected abstract void onPlayerError();

  protected abstract void onPlaybackEnded();

  protected abstract void onRepeatModeChanged(int mode);

  protected abstract void updateProgress(long position, long bufferedPosition, long duration);

  /**
   * Returns whether the specified {@code keyCode} is a media key handled by
   * {@link #handleKeyEvent(KeyEvent)}.
   *
   * @param keyCode The key code of the event to check.
   * @return True if the event is handled by the target, false otherwise.
   */
  @SuppressLint("InlinedApi")
  private static boolean isMediaKey(int keyCode) {
    return keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
        || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
        || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
        || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
        || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS;
  }

  /**
   * percent is a fraction of the stream maximum that is added to the current volume and truncated.
   * Example: max 15, current 7, percent 0.1 gives 7 + 1 = 8. Returns false when the truncated step
   * is zero, e.g. percent 0.05 gives 0.
   */
  public boolean adjustVolume(float percent) {
    if (audioManager == null) {
      audioManager = (AudioManager) getContext()
          .getSystemService(Context.AUDIO_SERVICE);
    }
    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    int newVolume = currentVolume + (int) (percent * maxVolume);
    if (newVolume == currentVolume) return false;
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_PLAY_SOUND);
    return true;
  }

  /**
   * Dispatches playback control operations to the player.
   */
  public interface ControlDispatcher {

    /**
     * The return value is ignored here; for dispatchSeekTo, true tells seekToWindow() to skip its
     * own progress refresh.
     */
    boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady);

    /**
     * Called when the value of {@link Player#getCurrentWindowIndex()} is about to be updated.
     *
     * @param player      The player.
     * @param windowIndex The index of the window.
     * @param positionMs  The seek position.
     */
    boolean dispatchSeekTo(Player player, int windowIndex, long positionMs);

    /**
     * Called when the value of {@link Player#getRepeatMode()} is about to be updated.
     *
     * @param player     The player.
     * @param repeatMode The repeat mode.
     */
    boolean dispatchSetRepeatMode(Player player, int repeatMode);
  }

  /**
   * Each method forwards to the player when it is non-null and returns true even when there is no
   * player.
   */
  public static final ControlDispatcher DEFAULT_CONTROL_DISPATCHER =
      new ControlDispatcher() {

        @Override
        public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
          if (player != null) {
            player.setPlayWhenReady(playWhenReady);
          }
          return true;
        }

        @Override
        public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
          if (player != null) {
            player.seekTo(windowIndex, positionMs);
          }
          return true;
        }

        @Override
        public boolean dispatchSetRepeatMode(Player player, int repeatMode) {
          if (player != null) {
            player.setRepeatMode(repeatMode);
          }
          return true;
        }

      };

  /**
   * Turns player events into the view's refresh steps; onPlaybackEnded() fires only when the new
   * state is STATE_ENDED.
   */
  private final class PlayerListener implements Player.EventListener {

    @Override
    public void onTimelineChanged(Timeline timeline, Object o, int reason) {
      updateButtons();
      updateProgressNow();
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      togglePlayback();
      updateProgressNow();
      if (playbackState == Player.STATE_ENDED) {
        onPlaybackEnded();
      }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
      updateButtons();
      updateProgressNow();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
      // The stack trace is printed before the subclass hook runs.
      if (error != null) error.printStackTrace();
      BaseControlView.this.onPlayerError();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
      updateRepeatMode();
      updateButtons();
    }
  }
}
