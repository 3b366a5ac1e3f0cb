// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by a registry): only the
// members the app calls, written from its callers; draws for real on the Canvas.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

/**
 * Turns the touches on a chart into the gesture listener's calls. In this build a pinch is
 * reported as a scale step with the chart, and every move with the chart, so that the listener
 * moves the window of data itself.
 */
@SuppressWarnings("rawtypes")
public class BarLineChartTouchListener extends ChartTouchListener<BarLineChartBase> {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int PINCH_ZOOM = 4;
    private int mTouchMode = NONE;
    private float mStartX;
    private float mStartY;
    private float mLastX;
    private float mLastY;
    private float mLastDist = 1f;
    private final float mDragTriggerDist;

    public BarLineChartTouchListener(BarLineChartBase chart) {
        super(chart);
        mDragTriggerDist = Utils.convertDpToPixel(3f);
    }

    /**
     * Unlike the library's listener, this one only reports gestures and never pans or zooms the
     * chart itself. It starts a drag without checking whether dragging is enabled, and it adds no
     * fling deceleration after the finger lifts.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = mLastX = event.getX();
                mStartY = mLastY = event.getY();
                mTouchMode = NONE;
                if (l != null) {
                    l.onChartGestureStart(event, mLastGesture);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    mLastDist = spacing(event);
                    if (mLastDist > 10f) {
                        mTouchMode = PINCH_ZOOM;
                        mChart.disableScroll();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == PINCH_ZOOM && event.getPointerCount() >= 2) {
                    float dist = spacing(event);
                    if (dist > 10f) {
                        float scale = dist / mLastDist;
                        mLastDist = dist;
                        mLastGesture = ChartGesture.PINCH_ZOOM;
                        // Only the horizontal scale is reported, with the vertical factor fixed at
                        // 1, whereas the library can also zoom on y.
                        if (l != null && mChart.isScaleXEnabled()) {
                            l.onChartScale(event, scale, 1f, mChart);
                        }
                    }
                } else {
                    if (mTouchMode == NONE && Math.abs(distance(event.getX(), mStartX, event.getY(), mStartY)) > mDragTriggerDist) {
                        mTouchMode = DRAG;
                        mLastGesture = ChartGesture.DRAG;
                    }
                    if (l != null) {
                        l.onChartMove(event, mChart);
                        if (mTouchMode == DRAG) {
                            l.onChartTranslate(event, event.getX() - mLastX, event.getY() - mLastY);
                        }
                    }
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mTouchMode = NONE;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = NONE;
                mChart.enableScroll();
                if (l != null) {
                    l.onChartGestureEnd(event, mLastGesture);
                }
                mLastGesture = ChartGesture.NONE;
                break;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartLongPressed(e);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        // The found highlight goes straight to highlightValue. The library's listener also reports
        // onChartSingleTapped, and it clears the highlight when the same value is tapped again.
        if (mChart.isAutoPerformHighlight()) {
            Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
            mChart.highlightValue(h, true);
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartFling(e1, e2, velocityX, velocityY);
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private static float distance(float eventX, float startX, float eventY, float startY) {
        float dx = eventX - startX;
        float dy = eventY - startY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
