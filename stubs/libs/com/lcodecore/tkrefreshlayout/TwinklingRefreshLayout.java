/*
 * Stand-in for TwinklingRefreshLayout 1.0x (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout),
 * which no registry serves. A layout around one content view: pulled down while the content is at its
 * top it opens a header above the content, and released past the header's height it refreshes
 * (RefreshListenerAdapter.onRefresh) until finishRefreshing(); pulled up at the content's end (or, with
 * auto load-more, scrolled to it) it opens a footer and loads more (onLoadMore) until finishLoadmore().
 * Without setHeaderView the header is a plain empty view; the footer is always plain.
 */
package com.lcodecore.tkrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class TwinklingRefreshLayout extends RelativeLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING_DOWN = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_PULLING_UP = 3;
    private static final int STATE_LOADING = 4;

    private final FrameLayout mHeadLayout;
    private final FrameLayout mBottomLayout;
    private View mChildView;
    private IHeaderView mHeadView;
    private RefreshListenerAdapter mListener;

    private final float mMaxHeadHeight;
    private final float mHeadHeight;
    private final float mMaxBottomHeight;
    private final float mBottomHeight;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mAutoLoadMore = false;

    private int mState = STATE_IDLE;
    private float mOffset;
    private final int mTouchSlop;
    private float mTouchY;
    private float mTouchX;
    private boolean mDragging;
    private ValueAnimator mAnimator;
    private ViewTreeObserver.OnScrollChangedListener mAutoLoadWatcher;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet is ignored in this stub, so tr_ XML attributes such as tr_head_height or
     * tr_enable_loadmore change nothing and the heights stay at these fixed sizes;
     * TwinklingRefreshLayout reads them from the layout file.
     */
    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaxHeadHeight = dp2px(120);
        mHeadHeight = dp2px(80);
        mMaxBottomHeight = dp2px(120);
        mBottomHeight = dp2px(60);
        mHeadLayout = new FrameLayout(context);
        mBottomLayout = new FrameLayout(context);
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mChildView = getChildAt(0);
        }
        LayoutParams headParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        headParams.addRule(ALIGN_PARENT_TOP);
        addView(mHeadLayout, headParams);
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottomLayout, bottomParams);
        if (mHeadView == null) {
            setHeaderView(new PlainHeader(getContext()));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeadLayout.getParent() == null) {
            onFinishInflate();
        }
    }

    public void setHeaderView(IHeaderView headerView) {
        if (headerView == null) {
            return;
        }
        mHeadLayout.removeAllViews();
        mHeadLayout.addView(headerView.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHeadView = headerView;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        mListener = refreshListener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        mEnableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        mEnableLoadmore = enableLoadmore;
    }

    /** Loads more as soon as the content is scrolled to its end, without a pull. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
        if (autoLoadMore && mAutoLoadWatcher == null) {
            mAutoLoadWatcher = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (mAutoLoadMore && mEnableLoadmore && mState == STATE_IDLE && mChildView != null
                            && !mChildView.canScrollVertically(1) && mChildView.canScrollVertically(-1)) {
                        startLoading();
                    }
                }
            };
            getViewTreeObserver().addOnScrollChangedListener(mAutoLoadWatcher);
        }
    }

    // ---------------------------------------------------------------- moving

    private void setOffset(float offset) {
        mOffset = offset;
        if (offset >= 0) {
            setHeight(mHeadLayout, (int) offset);
            setHeight(mBottomLayout, 0);
        } else {
            setHeight(mHeadLayout, 0);
            setHeight(mBottomLayout, (int) -offset);
        }
        if (mChildView != null) {
            mChildView.setTranslationY(offset);
        }
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            view.requestLayout();
        }
    }

    private void animOffset(float to, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, to);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setOffset(value);
                if (value > 0 && mHeadView != null && mState != STATE_REFRESHING) {
                    mHeadView.onPullReleasing(value / mHeadHeight, mMaxHeadHeight, mHeadHeight);
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    private void startRefreshing() {
        mState = STATE_REFRESHING;
        animOffset(mHeadHeight, null);
        if (mHeadView != null) {
            mHeadView.startAnim(mMaxHeadHeight, mHeadHeight);
        }
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void startLoading() {
        mState = STATE_LOADING;
        animOffset(-mBottomHeight, null);
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    private void backToIdle() {
        animOffset(0, new Runnable() {
            @Override
            public void run() {
                mState = STATE_IDLE;
                if (mHeadView != null) {
                    mHeadView.reset();
                }
            }
        });
    }

    public void finishRefreshing() {
        if (mState != STATE_REFRESHING) {
            return;
        }
        if (mListener != null) {
            mListener.onFinishRefresh();
        }
        if (mHeadView == null) {
            backToIdle();
            return;
        }
        mHeadView.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                backToIdle();
            }
        });
    }

    public void finishLoadmore() {
        if (mState != STATE_LOADING) {
            return;
        }
        if (mListener != null) {
            mListener.onFinishLoadMore();
        }
        backToIdle();
    }

    // ---------------------------------------------------------------- touch

    private boolean canPullDown(float dy) {
        return dy > mTouchSlop && mEnableRefresh && mState == STATE_IDLE
                && mChildView != null && !mChildView.canScrollVertically(-1);
    }

    private boolean canPullUp(float dy) {
        return dy < -mTouchSlop && mEnableLoadmore && mState == STATE_IDLE
                && mChildView != null && !mChildView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (Math.abs(dy) > Math.abs(ev.getX() - mTouchX)) {
                    if (canPullDown(dy)) {
                        mState = STATE_PULLING_DOWN;
                        mDragging = true;
                    } else if (canPullUp(dy)) {
                        mState = STATE_PULLING_UP;
                        mDragging = true;
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mTouchY;
                if (!mDragging) {
                    if (canPullDown(dy)) {
                        mState = STATE_PULLING_DOWN;
                        mDragging = true;
                    } else if (canPullUp(dy)) {
                        mState = STATE_PULLING_UP;
                        mDragging = true;
                    } else {
                        return true;
                    }
                }
                if (mState == STATE_PULLING_DOWN) {
                    float offset = Math.min(mMaxHeadHeight, Math.max(0, dy / 2));
                    setOffset(offset);
                    if (mHeadView != null) {
                        mHeadView.onPullingDown(offset / mHeadHeight, mMaxHeadHeight, mHeadHeight);
                    }
                } else if (mState == STATE_PULLING_UP) {
                    setOffset(-Math.min(mMaxBottomHeight, Math.max(0, -dy / 2)));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                if (mState == STATE_PULLING_DOWN) {
                    if (mOffset >= mHeadHeight) {
                        startRefreshing();
                    } else {
                        backToIdle();
                    }
                } else if (mState == STATE_PULLING_UP) {
                    if (-mOffset >= mBottomHeight) {
                        startLoading();
                    } else {
                        backToIdle();
                    }
                }
                return true;
            default:
                return mDragging;
        }
    }

    /** The header used until setHeaderView gives one: an empty view. */
    private static final class PlainHeader extends FrameLayout implements IHeaderView {

        PlainHeader(Context context) {
            super(context);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        }

        @Override
        public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        }

        @Override
        public void startAnim(float maxHeadHeight, float headHeight) {
        }

        @Override
        public void onFinish(OnAnimEndListener animEndListener) {
            animEndListener.onAnimEnd();
        }

        @Override
        public void reset() {
        }
    }
}
