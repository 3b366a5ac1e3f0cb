/*
 * Drives an on-demand video control bar built from widget_ytx_media_controller. onInitialize binds
 * a play/pause button, a seek bar, current and total time labels and a speed label, then wires
 * their listeners. The base class's callbacks (play, pause, updateProgress, onPlaybackEnded)
 * repaint those views, and user actions go back through dispatchPlay, dispatchPause, seekTo,
 * startScrubbing and onScrubStop. The speed popup is created on the first tap and sets the
 * player's playback speed; while it shows, canHide keeps the bar up, and each completed hide
 * resyncs the speed label. Every other callback dereferences the views found in onInitialize, so
 * it must run first.
 */
package com.nortevio.ngt.player;

import com.soltetec.plutostars.R;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.PlaybackParameters;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class YtxControlView extends BaseControlView {

    private ImageView playPauseButton;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;

    private TextView speedView;
    private SpeedPopupWindow speedPopup;

    public YtxControlView(Context context) {
        this(context, null);
    }

    public YtxControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtxControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void updatePlaybackButtons() {
        // The seek bar only accepts drags while the base reports the media as seekable.
        seekBar.setEnabled(isSeekable());
    }

    @Override
    public void play() {
        // Shows the pause icon while playing, so the button offers the opposite action.
        playPauseButton.setImageResource(R.mipmap.ic_video_pause);
    }

    @Override
    protected void pause() {
        playPauseButton.setImageResource(R.mipmap.ic_video_play);
    }

    @Override
    protected void onPlayerError() {

    }

    @Override
    protected void onPlaybackEnded() {
        currentTimeView.setText(formatTime(0));
    }

    @Override
    protected void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    protected void updateProgress(long currentPosition, long bufferedPosition, long duration) {
        // While the user drags, the thumb and the current-time label are left to the drag listener
        // so updates don't fight the finger; buffered progress and total time still refresh.
        if (!isScrubbing()) {
            // Positions map one-to-one onto the bar: a duration of 90000 gives a max of 90000, and
            // a position of 45000 puts the thumb halfway.
            seekBar.setMax((int) duration);
            // Once playback has ended, the bar and label show the start, matching the rewind to 0
            // that the play button performs.
            if (isEnded()) {
                seekBar.setProgress(0);
                currentTimeView.setText(formatTime(0));
            } else {
                seekBar.setProgress((int) currentPosition);
                currentTimeView.setText(formatTime(currentPosition));
            }
        }
        seekBar.setSecondaryProgress((int) bufferedPosition);
        totalTimeView.setText(formatTime(duration));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_ytx_media_controller;
    }

    @Override
    protected void onInitialize() {
        playPauseButton = findViewById(R.id.media_controller_play_pause);
        seekBar = findViewById(R.id.media_controller_seek_bar);
        currentTimeView = findViewById(R.id.media_controller_current_time);
        totalTimeView = findViewById(R.id.media_controller_total_time);

        speedView = findViewById(R.id.media_controller_speed);

        // Placeholder max until the first updateProgress replaces it with the duration.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls made by updateProgress also arrive here; only drags preview
                // the target time in the label.
                if (!fromUser) {
                    return;
                }
                currentTimeView.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startScrubbing();
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The final thumb position goes to onScrubStop in the same units as the bar's max.
                onScrubStop(seekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (isPlaying()) {
                    dispatchPause();
                } else {
                    // Replaying after the end first rewinds to 0.
                    if (isEnded()) {
                        seekTo(0);
                    }
                    dispatchPlay();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        speedView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showSpeedPopup();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The speed label is only offered in landscape; going back to portrait also closes an open
        // speed popup, since its anchor is now gone.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            speedView.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            speedView.setVisibility(View.GONE);
            if (speedPopup != null) {
                if (speedPopup.isShowing()) {
                    speedPopup.dismiss();
                }
            }
        }
    }

    @Override
    protected boolean canHide() {
        // An open speed popup keeps the bar from hiding.
        return super.canHide() && (speedPopup == null || !speedPopup.isShowing());
    }

    @Override
    public void onHideComplete() {
        super.onHideComplete();
        // Every hide brings the label and the popup's selection in line with the player's speed.
        resetSpeed();
    }

    private void showSpeedPopup() {
        // Built once on first use, so its listeners are attached only once and later taps reuse
        // the same popup.
        if (speedPopup == null) {
            speedPopup = new SpeedPopupWindow(getContext());
            speedPopup.setSpeedSelectListener(new SpeedPopupWindow.SpeedSelectListener() {
                @Override
                public void onSpeedSelected(String speedTxt, float speedValue) {
                    // Pitch stays at 1.0; picking 1.5 sets speed 1.5 and labels the button "1.5X".
                    PlaybackParameters param = new PlaybackParameters(speedValue, 1.0f);
                    getPlayer().setPlaybackParameters(param);
                    speedView.setText(speedValue + "X");
                }
            });
            speedPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        // Show the popup above the speed button
        speedPopup.showAsDropDown(speedView,
                -ContextUtils.dipToPx(getContext(), 5.0f),
                -speedView.getHeight() - ContextUtils.dipToPx(getContext(), 125.0f));
    }

    private void resetSpeed() {
        // Falls back to 1.0 when no player is attached, so the label reads "1.0X".
        float speed = getPlayer() != null ? getPlayer().getPlaybackParameters().speed : 1.0f;
        speedView.setText(speed + "X");
        if (speedPopup != null) {
            speedPopup.setSpeed(speed);
        }
    }
}
