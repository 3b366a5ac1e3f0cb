/*
 * Lets the user drag a vertical list upward once it is scrolled to its end, and reports how far it
 * has been pulled. Every touch goes through dispatchTouchEvent into a ViewDragHelper.
 * onInterceptTouchEvent takes the gesture away from the list on a downward move or a release while
 * the list is pulled up. The helper's vertical clamp allows only offsets of 0 or below, and only
 * while the list cannot scroll down or is already offset. Position callbacks compare the offset
 * with upThreshold (-48 dp) and notify OnDragUpListener. A release settles the list back to 0,
 * which computeScroll animates.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nortevio.support.core.utils.ScreenUtil;

public class DragLayout extends FrameLayout {

    private ViewDragHelper dragHelper;

    /**
     * Top of the dragged child in pixels: 0 at rest, negative when pulled up. The clamp and
     * position callbacks write it, onMeasure resets it, and onViewReleased reads it.
     */
    public int currentOffset;
    /**
     * Always replaced in initDragHelper by -48 dp. A more negative value means a longer pull is
     * needed.
     */
    public int upThreshold = -100;

    /**
     * Shared state: dispatchTouchEvent sets it on ACTION_DOWN and onInterceptTouchEvent moves it
     * on each ACTION_MOVE, so the intercept check compares each move with the one before.
     */
    private float lastTouchY;
    private float dragDeltaY;

    /**
     * Public and also set through setOnDragUpListener. Every callback checks it for null.
     */
    public OnDragUpListener dragUpListener;
    // 是否强制禁止拖拽
    private boolean forceNoDrag = false;

    public DragLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    private void initDragHelper() {
        // For example, at density 3 this gives -144 px.
        upThreshold = -ScreenUtil.dp2px(getContext(), 48);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                Log.d("DragLayout", "tryCaptureView");
                // Any child can be captured, but the vertical clamp casts it to RecyclerView, so
                // every draggable child must be one.
                return true;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A positive vertical range is what lets the helper's touch-slop check start a
                // vertical drag on the child.
                return getMeasuredHeight();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                currentOffset = top;
                Log.d("DragLayout", "onViewPositionChanged:" + currentOffset);
                // With upThreshold -144, top -150 calls onDragUpArea and top -100 calls
                // onDragBackArea. Both fire on every position change, settle frames included, so
                // the listener gets repeated calls.
                if (currentOffset < upThreshold) {
                    if (dragUpListener != null) {
                        dragUpListener.onDragUpArea();
                    }
                }

                if (currentOffset >= upThreshold && dragUpListener != null) {
                    dragUpListener.onDragBackArea();
                }
            }


            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                if (forceNoDrag) {
                    // Returning 0 keeps the child at its rest position for every move.
                    return 0;
                }
                Log.d("DragLayout", "clampViewPositionVertical: -----------" + top);
                // At the list's end only upward offsets pass: top -30 stays -30, top 12 becomes 0.
                if (!canRecyclerScrollDown(child, top)) {
                    currentOffset = (top < 0 ? top : 0);
                    Log.d("DragLayout", "clampViewPositionVertical: ==========" + top);
                    return currentOffset;
                }

                // A list that is already pulled up keeps following the finger, including back down
                // toward 0, even if it can now scroll again.
                if (contentView.getTop() < 0) {
                    currentOffset = (top < 0 ? top : 0);
                    Log.d("DragLayout", "clampViewPositionVertical: ==========" + top);
                    return currentOffset;
                }

                Log.d("DragLayout", "clampViewPositionVertical: " + super.clampViewPositionVertical(child, top, dy));
                // The base callback returns 0, so the child does not move while the list can still
                // scroll down.
                return super.clampViewPositionVertical(child, top, dy);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);

                // A release at rest triggers no settle and no onDragUpReleased.
                if (contentView.getTop() == 0) {
                    return;
                }

                Log.d("DragLayout", "onViewReleased:" + currentOffset);
                // onDragUpReleased needs both the tracked offset and the real top to be past the
                // threshold.
                if (currentOffset < upThreshold && contentView.getTop() < upThreshold) {
                    if (dragUpListener != null) {
                        dragUpListener.onDragUpReleased();
                    }
                }
                // Every release away from 0 animates the child back. The invalidate starts
                // computeScroll, which runs the frames.
                dragHelper.settleCapturedViewAt(0, 0);
                invalidate();
            }
        });
    }

    public void setForceNoDrag(boolean forceNoDrag) {
        this.forceNoDrag = forceNoDrag;
    }

    public void setOnDragUpListener(OnDragUpListener dragUpListener) {
        this.dragUpListener = dragUpListener;
    }

    /**
     * 判断列表是否还能向下滚动
     */
    private boolean canRecyclerScrollDown(View child, int top) {
        // The child must be a RecyclerView with a LinearLayoutManager, or these casts throw.
        RecyclerView recyclerView = (RecyclerView) child;
        // True while more content lies below the visible area.
        boolean canScrollVertical = recyclerView.canScrollVertically(1);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        Log.d("DragLayout", "top: " + top + "   " + canScrollVertical + "    " + layoutManager.findLastCompletelyVisibleItemPosition());
        return canScrollVertical;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation by one step and asks for another frame until it finishes.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getY();
        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            dragDeltaY = ev.getY() - lastTouchY;
        }

        // The helper sees every event, including ones the children will consume, before they are
        // dispatched to the children.
        dragHelper.processTouchEvent(ev);

        super.dispatchTouchEvent(ev);

        // Always reports the event as handled, so this view keeps getting the whole gesture
        // whatever the children return.
        return true;
    }

    private View contentView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // contentView is the first child. onLayout, onInterceptTouchEvent and onViewReleased read
        // it without a null check, so the layout needs at least one child.
        contentView = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 松手时若仍处于拖拽状态则拦截
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // A release or cancel while pulled up more than 5 px is intercepted, which sends
            // ACTION_CANCEL to the children, so the list does not also treat the release as its
            // own.
            if (contentView.getTop() < -5) {
                return true;
            }
        }

        float diff;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = ev.getY();
                // Difference from the previous event only. A positive diff means the finger moved
                // down.
                diff = currentY - lastTouchY;
                lastTouchY = currentY;
                if (diff > 0) {
                    Log.d("DragLayout", "onInterceptTouchEvent: " + "ACTION_MOVE " + diff + ", top: " + contentView.getTop());
                    // A downward move while the content is pulled up goes to this layout, so the
                    // helper drags it back instead of the list scrolling.
                    if (contentView.getTop() < 0 && diff > 0) {
                        Log.d("DragLayout", "onInterceptTouchEvent: " + ev.getAction());
                        return true;
                    }
                }
                break;
        }

        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.d("DragLayout", "onLayout before " + contentView.getTop());
        // Skips layout while the content is pulled up, so a relayout does not snap it back in the
        // middle of a drag.
        if (contentView.getTop() >= 0) {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("DragLayout", "onMeasure");
        // Each measure pass sets the tracked offset back to rest, whatever the child's actual top
        // is.
        currentOffset = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public interface OnDragUpListener {
        void onDragUpReleased();

        void onDragUpArea();

        void onDragBackArea();
    }
}
