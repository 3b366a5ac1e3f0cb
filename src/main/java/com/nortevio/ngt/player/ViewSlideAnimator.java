/*
 * Slides a view vertically by its own height over 300 ms at a constant rate, either into its place
 * or out of it. Both methods set visibility at the start and end so that a hidden view is drawn
 * while it moves and a dismissed view ends invisible. The two methods differ only in the sign of
 * the offset.
 */
package com.nortevio.ngt.player;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class ViewSlideAnimator {

    /**
     * View从顶部滑入或者滑出
     */
    public static void slideFromTop(final View view, final boolean isShow) {
        if (view == null) {
            return;
        }
        // Cancels any animation still running on the view so that the new slide starts from this
        // call's offsets.
        view.clearAnimation();
        // Offsets are fractions of the view's own height. Showing moves from -1.0 (one full height
        // above its place) to 0, and hiding moves from 0 to -1.0.
        float fromYDelta = isShow ? -1.0f : 0.0f;
        float toYDelta = isShow ? 0.0f : -1.0f;
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setDuration(300);
        // With fill-after off, the view returns to its layout position when the animation ends, so
        // a hiding slide depends on the INVISIBLE set in onAnimationEnd to stay out of sight.
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at the start in both directions, so a view that was INVISIBLE or
                // GONE is drawn while it slides.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding leaves the view INVISIBLE rather than GONE, so it keeps its layout space.
                view.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    /**
     * View从底部滑入或者滑出
     */
    public static void slideFromBottom(final View view, final boolean isShow) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        // This mirrors slideFromTop with positive offsets: showing moves up from one height below
        // (1.0) to 0, and hiding moves down from 0 to 1.0.
        float fromYDelta = isShow ? 1.0f : 0.0f;
        float toYDelta = isShow ? 0.0f : 1.0f;
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);

        animation.setDuration(300);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }
}
