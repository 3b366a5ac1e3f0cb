/*
 * Pull-to-refresh header view that inflates a layout holding one image, grows that image with the
 * pull distance and runs its frame animation while refreshing. The refresh layout drives it
 * through the IHeaderView callbacks: pulling and releasing scale the image, and startAnim starts
 * the animation. onFinish stops the animation before telling the layout that the header is done.
 * Window focus changes stop and resume the animation, so it does not run while the window is
 * unfocused.
 */
package com.nortevio.ngt.refreshlayout;

import com.soltetec.plutostars.R;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

public class RefreshHeader extends FrameLayout implements IHeaderView {
    private ImageView imageView;

    public RefreshHeader(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_header, this, true);
        imageView = findViewById(R.id.iv_refresh);
    }

    @Override
    public void reset() {
        // Swaps in the loading drawable again, replacing whichever instance was shown or
        // animating.
        imageView.setImageResource(R.drawable.anim_drop_loading);
    }

    @Override
    public void startAnim(float max, float limit) {
        startLoadingAnimation();
    }

    @Override
    public void onPullReleasing(float fraction, float max, float limit) {
        setImageScale(fraction);
    }

    @Override
    public void onPullingDown(float fraction, float max, float limit) {
        setImageScale(fraction);
    }

    @Override
    public void onFinish(OnAnimEndListener handler) {
        stopLoadingAnimation();
        // The handler is called right after stopping so the layout can proceed; a null handler
        // throws here.
        handler.onAnimEnd();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            resumeLoadingAnimation();
        } else {
            stopLoadingAnimation();
        }
    }

    private void startLoadingAnimation() {
        imageView.setImageResource(R.drawable.anim_drop_loading);
        // The cast throws ClassCastException unless the loading resource is an animation drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        if (!animationDrawable.isRunning()) animationDrawable.start();
    }

    private void stopLoadingAnimation() {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) animationDrawable.stop();
        }
    }

    private void resumeLoadingAnimation() {
        // A zero measured height means the header has not been laid out, so the animation stays
        // stopped.
        if (getMeasuredHeight() == 0) return;
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || !(drawable instanceof AnimationDrawable)) return;
        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
        if (!animationDrawable.isRunning()) animationDrawable.start();
    }

    private void setImageScale(float fraction) {
        float scale;
        // The scale follows the pull fraction but is capped at 1.2: 0.5 stays 0.5, and 1.5 becomes
        // 1.2.
        if (fraction > 1.2f) {
            scale = 1.2f;
        } else {
            scale = fraction;
        }

        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }
}
