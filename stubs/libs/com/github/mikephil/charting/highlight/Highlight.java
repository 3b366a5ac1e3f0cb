// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by a registry): only the
// members the app calls, written from its callers; draws for real on the Canvas.
package com.github.mikephil.charting.highlight;

import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;

/**
 * A highlighted value. This build also keeps the touch that made it, and the offset between the
 * view the touch came from and this chart, so that the cross can follow the finger.
 */
public class Highlight {
    private float mX = Float.NaN;
    private float mY = Float.NaN;
    private float mXPx;
    private float mYPx;
    private int mDataIndex = -1;
    private int mDataSetIndex;
    private int mStackIndex = -1;
    private YAxis.AxisDependency axis;
    private float mDrawX;
    private float mDrawY;
    private float mTouchX = Float.NaN;
    private float mTouchY = Float.NaN;
    private float mOffsetX;
    private float mOffsetY;

    public Highlight(float x, float y, int dataSetIndex) {
        this.mX = x;
        this.mY = y;
        this.mDataSetIndex = dataSetIndex;
    }

    public Highlight(float x, float y, float xPx, float yPx, int dataSetIndex, YAxis.AxisDependency axis) {
        this.mX = x;
        this.mY = y;
        this.mXPx = xPx;
        this.mYPx = yPx;
        this.mDataSetIndex = dataSetIndex;
        this.axis = axis;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getXPx() {
        return mXPx;
    }

    public float getYPx() {
        return mYPx;
    }

    public int getDataIndex() {
        return mDataIndex;
    }

    public void setDataIndex(int mDataIndex) {
        this.mDataIndex = mDataIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getStackIndex() {
        return mStackIndex;
    }

    public YAxis.AxisDependency getAxis() {
        return axis;
    }

    public void setDraw(float x, float y) {
        this.mDrawX = x;
        this.mDrawY = y;
    }

    public float getDrawX() {
        return mDrawX;
    }

    public float getDrawY() {
        return mDrawY;
    }

    /** The touch, in the coordinates of the view it came from. */
    public void setTouch(float x, float y) {
        mTouchX = x;
        mTouchY = y;
    }

    /** The position of this chart's origin in the coordinates of the view the touch came from. */
    public void setTouchOffset(float offsetX, float offsetY) {
        mOffsetX = offsetX;
        mOffsetY = offsetY;
    }

    public float getTouchX() {
        return mTouchX;
    }

    public float getTouchY() {
        return mTouchY;
    }

    public float getTouchOffsetX() {
        return mOffsetX;
    }

    public float getTouchOffsetY() {
        return mOffsetY;
    }

    /** Whether the touch falls inside rect horizontally, in this chart's coordinates. */
    public boolean isTouchXInside(RectF rect) {
        float x = mTouchX - mOffsetX;
        return !Float.isNaN(mTouchX) && x >= rect.left && x <= rect.right;
    }

    /** Whether the touch falls inside rect vertically, in this chart's coordinates. */
    public boolean isTouchYInside(RectF rect) {
        float y = mTouchY - mOffsetY;
        return !Float.isNaN(mTouchY) && y >= rect.top && y <= rect.bottom;
    }

    public boolean equalTo(Highlight h) {
        return h != null && this.mDataSetIndex == h.mDataSetIndex && this.mX == h.mX
                && this.mStackIndex == h.mStackIndex && this.mDataIndex == h.mDataIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + mX + ", y: " + mY + ", dataSetIndex: " + mDataSetIndex;
    }
}
