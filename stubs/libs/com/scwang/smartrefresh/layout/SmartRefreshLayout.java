/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
 * registry serves. A pull-to-refresh layout: it lays out a header above its one content view, lets the
 * finger pull the content down when the content is at its top, tells the header how far it is pulled
 * and which state it is in, calls the OnRefreshListener when released past the header's height, and
 * springs back on finishRefresh(). Load-more (a footer) is only kept as a flag: the app turns it off
 * and pages its lists with its adapters.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreater sHeaderCreater;

    private RefreshHeader mRefreshHeader;
    private View mRefreshContent;
    private RefreshState mState = RefreshState.None;
    private OnRefreshListener mRefreshListener;
    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    private int mSpinner;
    private int mHeaderHeight;
    private boolean mHeaderHeightFixed;
    private boolean mHeaderInitialized;
    private float mDragRate = 0.5f;
    private float mHeaderMaxDragRate = 2.5f;
    private int mReboundDuration = 250;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableHeaderTranslationContent = true;

    private final int mTouchSlop;
    private float mTouchX;
    private float mTouchY;
    private boolean mIsBeingDragged;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet is not read in this stub, so XML attributes such as srlHeaderHeight,
     * srlDragRate or srlEnableLoadmore have no effect and the drag rates, rebound time and enable
     * flags keep the defaults below; SmartRefreshLayout applies those attributes from the layout
     * file.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = DensityUtil.dp2px(100);
        setClipToPadding(false);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    // ---------------------------------------------------------------- parts

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no creator set, this stub adds no header at all, so a pull only moves the content
        // and nothing is drawn above it; SmartRefreshLayout falls back to a built-in header in
        // that case.
        if (mRefreshHeader == null && sHeaderCreater != null) {
            setRefreshHeader(sHeaderCreater.createRefreshHeader(getContext(), this));
        }
        if (mRefreshContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (mRefreshHeader == null || child != mRefreshHeader.getView()) {
                    mRefreshContent = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (header == null) {
            return this;
        }
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        mHeaderInitialized = false;
        View view = header.getView();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, 0, lp);
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderHeight(float dp) {
        mHeaderHeight = DensityUtil.dp2px(dp);
        mHeaderHeightFixed = true;
        mHeaderInitialized = false;
        requestLayout();
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    public boolean isEnableLoadmore() {
        return mEnableLoadmore;
    }

    /** Whether the content moves down with the header (true) or the header slides over it. */
    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        mEnableHeaderTranslationContent = enable;
        applySpinner();
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                measureHeader(child, widthMeasureSpec, hPad);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth());
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(
                resolveSize(Math.max(contentWidth + hPad, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(contentHeight + vPad, getSuggestedMinimumHeight()), heightMeasureSpec));
        if (mRefreshHeader != null && !mHeaderInitialized) {
            mHeaderInitialized = true;
            mRefreshHeader.onInitialized(mKernel, mHeaderHeight, (int) (mHeaderHeight * (mHeaderMaxDragRate - 1)));
        }
    }

    private void measureHeader(View header, int widthMeasureSpec, int hPad) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, hPad, lp.width);
        if (mHeaderHeightFixed) {
            header.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        } else if (lp.height > 0) {
            header.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            mHeaderHeight = header.getMeasuredHeight();
        } else {
            header.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (header.getMeasuredHeight() > 0) {
                mHeaderHeight = header.getMeasuredHeight();
            } else {
                header.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                int headerTop = mRefreshHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind
                        ? top : top - child.getMeasuredHeight();
                child.layout(left, headerTop, left + child.getMeasuredWidth(), headerTop + child.getMeasuredHeight());
            } else {
                int cl = left;
                int ct = top;
                if (child.getLayoutParams() instanceof MarginLayoutParams) {
                    MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
                    cl += mlp.leftMargin;
                    ct += mlp.topMargin;
                }
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            }
        }
        if (mRefreshHeader != null && mRefreshHeader.getView().getParent() == this) {
            mRefreshHeader.getView().bringToFront();
        }
        applySpinner();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---------------------------------------------------------------- the spinner

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.setTranslationY(mRefreshHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind ? 0 : mSpinner);
            } else {
                child.setTranslationY(mEnableHeaderTranslationContent ? mSpinner : 0);
            }
        }
    }

    /** Moves the header and content to spinner px; dragging says whether a finger does it. */
    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = Math.max(0, spinner);
        applySpinner();
        if (mRefreshHeader == null) {
            return;
        }
        int extendHeight = (int) (mHeaderHeight * (mHeaderMaxDragRate - 1));
        float percent = mHeaderHeight == 0 ? 0 : 1f * mSpinner / mHeaderHeight;
        if (dragging) {
            mRefreshHeader.onPullingDown(percent, mSpinner, mHeaderHeight, extendHeight);
        } else {
            mRefreshHeader.onReleasing(percent, mSpinner, mHeaderHeight, extendHeight);
        }
    }

    private void animSpinner(int to, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(mReboundDuration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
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

    private void notifyStateChanged(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
    }

    private void setStateRefreshing() {
        notifyStateChanged(RefreshState.Refreshing);
        animSpinner(mHeaderHeight, null);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, (int) (mHeaderHeight * (mHeaderMaxDragRate - 1)));
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void springBack() {
        animSpinner(0, new Runnable() {
            @Override
            public void run() {
                notifyStateChanged(RefreshState.None);
            }
        });
    }

    // ---------------------------------------------------------------- refresh

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None && mEnableRefresh) {
                    notifyStateChanged(RefreshState.PullDownToRefresh);
                    notifyStateChanged(RefreshState.ReleaseToRefresh);
                    setStateRefreshing();
                }
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // This stub asks for the finish at once on the next main-thread turn; SmartRefreshLayout's
        // no-argument finishRefresh instead delays it so the refreshing state shows for about a
        // second after it began.
        return finishRefresh(true);
    }

    public SmartRefreshLayout finishRefresh(final boolean success) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing) {
                    return;
                }
                int delay = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(SmartRefreshLayout.this, success);
                notifyStateChanged(RefreshState.RefreshFinish);
                if (delay < Integer.MAX_VALUE) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            springBack();
                        }
                    }, Math.max(0, delay));
                }
            }
        });
        return this;
    }

    // ---------------------------------------------------------------- touch

    private boolean canContentScrollUp(View view, float x, float y) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canContentScrollUp(child, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canPull() {
        return mEnableRefresh && isEnabled() && mRefreshContent != null
                && (mState == RefreshState.None || mState == RefreshState.PullDownToRefresh
                || mState == RefreshState.ReleaseToRefresh);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                float dx = ev.getX() - mTouchX;
                if (!mIsBeingDragged && dy > mTouchSlop && Math.abs(dy) > Math.abs(dx) && canPull()
                        && !canContentScrollUp(mRefreshContent, mTouchX - mRefreshContent.getLeft(),
                        mTouchY - mRefreshContent.getTop() - mRefreshContent.getTranslationY())) {
                    mIsBeingDragged = true;
                    mTouchY += mTouchSlop;
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float dy = ev.getY() - mTouchY;
                    if (dy > mTouchSlop && canPull()) {
                        mIsBeingDragged = true;
                        mTouchY += mTouchSlop;
                    } else {
                        return canPull();
                    }
                }
                int max = (int) (mHeaderHeight * mHeaderMaxDragRate);
                int spinner = (int) Math.min(max, Math.max(0, (ev.getY() - mTouchY) * mDragRate));
                if (mState != RefreshState.Refreshing) {
                    notifyStateChanged(spinner >= mHeaderHeight
                            ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                moveSpinner(spinner, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        setStateRefreshing();
                    } else if (mState == RefreshState.PullDownToRefresh) {
                        notifyStateChanged(RefreshState.PullDownCanceled);
                        springBack();
                    }
                    return true;
                }
                return false;
            default:
                return mIsBeingDragged;
        }
    }
}
