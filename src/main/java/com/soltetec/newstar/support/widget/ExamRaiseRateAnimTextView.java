/*
 * Counts a percentage text up from 0 to a target value. setRaiseRate or setRaiseRateVal stores the
 * target, and animateRaiseRate cancels any running animator, then starts a ValueAnimator over
 * interval milliseconds. Each frame writes the value as text with two decimals and a percent sign.
 * A cancel writes the final value straight away. Start, cancel and end events are also passed on
 * to the optional animatorListener.
 */
package com.soltetec.newstar.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExamRaiseRateAnimTextView extends DigitalTextView {

    /**
     * The last animator started, or one set through setAnimator. animateRaiseRate cancels it
     * before replacing it.
     */
    @Nullable
    private ValueAnimator animator;

    /**
     * Target value, in percent, that the next animation ends at.
     */
    private float raiseRateVal;

    /**
     * Animation length in milliseconds. A change applies from the next animateRaiseRate call.
     */
    private long interval = 1600;

    /**
     * Optional observer that gets the animator's start, cancel and end events after this view's
     * own handling.
     */
    @Nullable
    private AnimatorListenerAdapter animatorListener;

    // 以动画方式把文本从 0 变到涨幅值
    public final void animateRaiseRate() {
        // Cancelling the old animator runs its cancel callback, which writes the current target
        // and tells the listener, before the new animator takes its place.
        if (this.animator != null) {
            ValueAnimator previous = this.animator;
            if (previous != null) {
                previous.cancel();
            }
        }

        // A negative target also works: for -2.5 the value runs from 0 down to -2.5.
        this.animator = ValueAnimator.ofFloat(0.0F, this.raiseRateVal).setDuration(this.interval);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator it) {
                ExamRaiseRateAnimTextView view = ExamRaiseRateAnimTextView.this;

                Object[] args = new Object[]{it.getAnimatedValue()};
                // For example, an animated value of 3.456 is shown as "3.46%".
                String text = String.format("%.2f%%", Arrays.copyOf(args, args.length));
                view.setText(text);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(@Nullable Animator animation) {
                super.onAnimationCancel(animation);
                ExamRaiseRateAnimTextView view = ExamRaiseRateAnimTextView.this;

                // Cancelling jumps the text to the target at once, so a stopped count-up never
                // leaves a value partway through.
                float raiseRate = ExamRaiseRateAnimTextView.this.getRaiseRateVal();
                Object[] args = new Object[]{raiseRate};
                String text = String.format("%.2f%%", Arrays.copyOf(args, args.length));

                view.setText(text);
                AnimatorListenerAdapter listener = ExamRaiseRateAnimTextView.this.getAnimatorListener();
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }

            }

            @Override
            public void onAnimationEnd(@Nullable Animator animation) {
                super.onAnimationEnd(animation);
                // Animator.cancel also calls onAnimationEnd after onAnimationCancel, so after a
                // cancel the listener sees both events.
                AnimatorListenerAdapter listener = ExamRaiseRateAnimTextView.this.getAnimatorListener();
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }

            }

            @Override
            public void onAnimationStart(@Nullable Animator animation) {
                super.onAnimationStart(animation);
                AnimatorListenerAdapter listener = ExamRaiseRateAnimTextView.this.getAnimatorListener();
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }

            }
        });

        animator.start();
    }

    public ExamRaiseRateAnimTextView(@NotNull Context context) {
        this(context, null);
    }

    public ExamRaiseRateAnimTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamRaiseRateAnimTextView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    public final ValueAnimator getAnimator() {
        return this.animator;
    }

    /**
     * Only the running animation uses the listeners added in animateRaiseRate. An animator set
     * here is only cancelled by the next animateRaiseRate or cancelAnimation call.
     */
    public final void setAnimator(@Nullable ValueAnimator animator) {
        this.animator = animator;
    }

    public final float getRaiseRateVal() {
        return this.raiseRateVal;
    }

    public final void setRaiseRateVal(float raiseRateVal) {
        this.raiseRateVal = raiseRateVal;
    }

    /**
     * A trailing "%" is dropped, so "5.2%" becomes 5.2. Text that does not parse leaves the old
     * value unchanged. The new value shows only when animateRaiseRate runs next.
     */
    public final void setRaiseRate(@NotNull String raiseRate) {
        try {
            if (raiseRate.endsWith("%")) {
                raiseRate = raiseRate.substring(0, raiseRate.length() - 1);
            }

            float value = Float.parseFloat(raiseRate);
            this.raiseRateVal = value;
            this.invalidate();
        } catch (Throwable ignored) {

        }

    }

    public final long getInterval() {
        return this.interval;
    }

    public final void setInterval(long interval) {
        this.interval = interval;
    }

    @Nullable
    public final AnimatorListenerAdapter getAnimatorListener() {
        return this.animatorListener;
    }

    public final void setAnimatorListener(@Nullable AnimatorListenerAdapter animatorListener) {
        this.animatorListener = animatorListener;
    }

    /**
     * Through the cancel callback, this sets the text to the target value straight away.
     */
    public final void cancelAnimation() {
        ValueAnimator current = this.animator;
        if (current != null) {
            current.cancel();
        }
    }
}
