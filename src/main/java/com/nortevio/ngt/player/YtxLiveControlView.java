/*
 * Control bar for live streams, using widget_ytx_live_media_controller; every playback and
 * progress callback is empty, so it only shows and hides the base class's topBar and bottomBar. In
 * portrait, both bars follow the base show/hide behaviour. In landscape, bottomBar is kept gone
 * and only topBar slides in and out from the top.
 */
package com.nortevio.ngt.player;

import com.soltetec.plutostars.R;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

public class YtxLiveControlView extends BaseControlView {

    public YtxLiveControlView(Context context) {
        this(context, null);
    }

    public YtxLiveControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtxLiveControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void updatePlaybackButtons() {

    }

    @Override
    public void play() {

    }

    @Override
    protected void pause() {

    }

    @Override
    protected void onPlayerError() {

    }

    @Override
    protected void onPlaybackEnded() {

    }

    @Override
    protected void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    protected void updateProgress(long currentPosition, long bufferedPosition, long duration) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_ytx_live_media_controller;
    }

    @Override
    protected void onInitialize() {
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets bottomBar straight away on rotation, matching what showBars enforces on the next
        // show.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottomBar.setVisibility(VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomBar.setVisibility(GONE);
        }
    }

    @Override
    protected void hideBars() {
        // Skips animating before the view has been laid out, while its height is still 0.
        if (getHeight() == 0) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, the base class hides both bars.
            super.hideBars();
        } else {
            ViewSlideAnimator.slideFromTop(topBar, false);
        }
    }

    @Override
    protected void showBars() {
        if (getHeight() == 0) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottomBar.setVisibility(VISIBLE);
            super.showBars();
        } else {
            // Re-hides bottomBar in case it was made visible while in portrait, then slides in
            // only the top bar.
            bottomBar.setVisibility(GONE);
            ViewSlideAnimator.slideFromTop(topBar, true);
        }
    }
}
