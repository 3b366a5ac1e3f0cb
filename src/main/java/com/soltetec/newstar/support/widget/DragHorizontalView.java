/*
 * Lets the user pull the first child (mainView) to the left once it can no longer scroll further
 * in that direction, with the second child (dragPanel) moved by the same offset so it slides in
 * beside it. dispatchTouchEvent records how far the finger has moved since ACTION_DOWN in
 * dragDiffX. onInterceptTouchEvent and dispatchTouchEvent read dragDiffX and the scroll state to
 * hand the gesture to a ViewDragHelper. The helper's callbacks limit the offset to maxDragDistance
 * and switch the panel's hint once the pull passes tipThreshold. On release the view animates back
 * to 0 through computeScroll, and a release made past the threshold calls OnDragListener.onDragged
 * 100 ms later.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetec.newstar.R;

public class DragHorizontalView extends FrameLayout {

    /**
     * Created with sensitivity 3, which divides the touch slop by 3, so a drag starts after a
     * shorter finger movement than with the default of 1.
     */
    private ViewDragHelper dragHelper;

    // 是否已显示释放提示
    private boolean tipShown;

    /**
     * X of the last ACTION_DOWN in this view's coordinates. Each move subtracts it to get
     * dragDiffX, which is negative when the finger has moved left.
     */
    private float touchDownX;

    private OnDragListener dragListener;

    // 按下后的横向移动距离
    private float dragDiffX;

    /**
     * The second child (index 1), translated by the same offset as mainView while it is dragged.
     */
    private View dragPanel;
    /**
     * The first child (index 0) and the only view the helper will capture.
     */
    private View mainView;
    // 最大距离
    private int maxDragDistance;
    // 显示提示的距离
    private int tipThreshold;
    // 拖到该位置以内时禁止父布局拦截
    private int interceptThreshold = 5;

    public DragHorizontalView(Context context) {
        this(context, null);
    }

    public DragHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both values convert dp to pixels. At density 2, tipThreshold is 100 px and
        // maxDragDistance is 200 px.
        tipThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getContext().getResources().getDisplayMetrics());
        maxDragDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getContext().getResources().getDisplayMetrics());
        initDragHelper();
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 3f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only mainView can be captured, so touches on the panel never start a drag
                // themselves.
                return child == mainView;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // Positions at or left of 0 reach the panel, which is shifted by the same offset
                // so it follows mainView.
                if (left <= 0) {
                    dragPanel.setTranslationX(left);
                    Log.d("DragHorizontalView", "onViewPositionChanged:" + left);
                    // For example, with tipThreshold 100 px, left -120 shows the tip and left -80
                    // hides it again.
                    updateTip(Math.abs(left) > tipThreshold);
                }
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                Log.d("DragHorizontalView", "clampViewPositionHorizontal:" + left);
                // The view never moves right of its rest position. At density 2, left 20 returns
                // 0, left -150 returns -150, and left -400 is held at -200 by maxDragDistance.
                if (left > 0) {
                    return 0;
                }
                if (left < interceptThreshold) {
                    // Stops ancestors from taking the gesture during the drag. onViewReleased
                    // lifts this.
                    requestDisallowInterceptTouchEvent(true);
                }
                return -Math.min(Math.abs(left), maxDragDistance);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                requestDisallowInterceptTouchEvent(false);
                // Settling to 0 only starts the animation. The invalidate makes computeScroll run
                // the frames, and resetDrag reads tipShown before any of those frames can change
                // it.
                dragHelper.settleCapturedViewAt(0, 0);
                invalidate();
                resetDrag();
            }
        });
    }

    private void updateTip(boolean isDragLeft) {
        // Views are changed only when the state flips, not on every position change during the
        // drag.
        if (isDragLeft != tipShown) {
            tipShown = isDragLeft;
            if (isDragLeft) {
                ((TextView) dragPanel.findViewById(R.id.tv_text)).setText("释\n放\n进\n入\n热\n股\n淘\n金\n池");
                ((ImageView) dragPanel.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.ic_choice_pull_right);
            } else {
                ((TextView) dragPanel.findViewById(R.id.tv_text)).setText("释\n放\n进\n入\n热\n股\n淘\n金\n池");
                ((ImageView) dragPanel.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.ic_choice_pull_left);
            }
        }
    }

    private void resetDrag() {
        // 松手时仍然没达到显示tip的距离，不拦截
        if (tipShown) {
            // Runs only if the drag was released with the tip showing. The 100 ms delay lets the
            // settle animation begin before onDragged fires.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipShown = false;
                    if (dragListener != null) {
                        dragListener.onDragged();
                        dragPanel.setTranslationX(0);
                    }
                }
            }, 100);
        }
    }

    @Override
    public void computeScroll() {
        // Moves the view one more step per frame while the settle animation runs, and schedules
        // the next frame until it ends.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get every event first. The drag bookkeeping below never changes the value
        // returned.
        boolean touchedByUser = super.dispatchTouchEvent(ev);

        if (!isEnabled()) {
            return touchedByUser;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            dragDiffX = ev.getX() - touchDownX;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // dragDiffX keeps its value after each ACTION_MOVE until ACTION_UP sets it back to 0.
            dragDiffX = 0;
        }

        boolean h1 = mainView.canScrollHorizontally(1);

        // A leftward drag while mainView cannot scroll further hands mainView to the helper. The
        // state check keeps it from being captured again while a drag is already running.
        if (dragDiffX < 0 && !h1) {
            if (dragHelper.getViewDragState() != ViewDragHelper.STATE_DRAGGING) {
                // 只有当mainView到达边界时，才拦截
                dragHelper.captureChildView(mainView, ev.getPointerId(0));
            }
        }

        return touchedByUser;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must declare at least two children: the scrolling content first and the panel
        // second.
        mainView = getChildAt(0);
        dragPanel = getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }

        // Keeps the helper's pointer tracking up to date. Whether to intercept is decided only by
        // dragDiffX and mainView's scroll state.
        dragHelper.shouldInterceptTouchEvent(ev);
        // canScrollHorizontally(-1)指是否能向左滚动(右边) canScrollHorizontally(1)指是否能向右滚动(左边)
        boolean h1 = mainView.canScrollHorizontally(1);

        Log.i("DragHorizontalView", "--onInterceptTouchEvent h1: " + h1 + ", diff: " + dragDiffX);
        // Takes the gesture away from the children only on a leftward move while mainView cannot
        // scroll further.
        if (dragDiffX < 0 && !h1) {
            return true;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Skips the layout pass while mainView is offset, since FrameLayout's layout would put it
        // back at its rest position in the middle of a drag.
        if (mainView != null && mainView.getLeft() >= 0) {
            super.onLayout(changed, left, top, right, bottom);
            Log.d("DragHorizontalView", "----onLayout");
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        // Once mainView is captured, this call moves it by the finger and fires the callbacks
        // above.
        dragHelper.processTouchEvent(event);

        boolean h1 = mainView.canScrollHorizontally(1);
        Log.i("DragHorizontalView", "--onTouchEvent h1: " + h1 + ", diff" + dragDiffX);

        // Returning true while mainView cannot scroll further keeps the rest of the gesture coming
        // to this view.
        if (!h1) {
            return true;
        }

        return false;
    }

    /**
     * The listener is called only from resetDrag's delayed runnable, after a release made with the
     * tip showing.
     */
    public void setOnDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public interface OnDragListener {
        void onDragged();
    }


}
