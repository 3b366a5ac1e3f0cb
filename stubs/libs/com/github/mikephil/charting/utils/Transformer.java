// Stand-in for MPAndroidChart: see Utils.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Maps values to pixels and back. This build can fix the x axis to a number of slots (the visible
 * count), so that a window of bars keeps the same bar width whatever its length, and it formats
 * the labels of a highlight with the axes' formatters.
 */
public class Transformer {
    protected Matrix mMatrixValueToPx = new Matrix();
    protected Matrix mMatrixOffset = new Matrix();
    protected ViewPortHandler mViewPortHandler;
    private int mVisibleCount;
    private XAxis mXAxis;
    private YAxis mYAxis;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    /** The slots the x axis spans; 0 spans the data's own range. */
    public void setVisibleCount(int count) {
        mVisibleCount = count;
    }

    public int getVisibleCount() {
        return mVisibleCount;
    }

    /** The axes whose formatters label a highlight. */
    public void setAxes(XAxis xAxis, YAxis yAxis) {
        mXAxis = xAxis;
        mYAxis = yAxis;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        if (mVisibleCount > 0) {
            deltaX = mVisibleCount;
        }
        float scaleX = mViewPortHandler.contentWidth() / (deltaX == 0 ? 1f : deltaX);
        float scaleY = mViewPortHandler.contentHeight() / (deltaY == 0 ? 1f : deltaY);
        if (Float.isInfinite(scaleX)) {
            scaleX = 0;
        }
        if (Float.isInfinite(scaleY)) {
            scaleY = 0;
        }
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
    }

    public void prepareMatrixOffset(boolean inverted) {
        mMatrixOffset.reset();
        if (!inverted) {
            mMatrixOffset.postTranslate(mViewPortHandler.offsetLeft(),
                    mViewPortHandler.getChartHeight() - mViewPortHandler.offsetBottom());
        } else {
            mMatrixOffset.setTranslate(mViewPortHandler.offsetLeft(), -mViewPortHandler.offsetTop());
            mMatrixOffset.postScale(1.0f, -1.0f);
        }
    }

    public void pointValuesToPixel(float[] pts) {
        mMatrixValueToPx.mapPoints(pts);
        mViewPortHandler.getMatrixTouch().mapPoints(pts);
        mMatrixOffset.mapPoints(pts);
    }

    public void pixelsToValue(float[] pixels) {
        Matrix tmp = new Matrix();
        mMatrixOffset.invert(tmp);
        tmp.mapPoints(pixels);
        mViewPortHandler.getMatrixTouch().invert(tmp);
        tmp.mapPoints(pixels);
        mMatrixValueToPx.invert(tmp);
        tmp.mapPoints(pixels);
    }

    public MPPointD getPixelForValues(float x, float y) {
        float[] pts = new float[]{x, y};
        pointValuesToPixel(pts);
        return new MPPointD(pts[0], pts[1]);
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        float[] pts = new float[]{x, y};
        pixelsToValue(pts);
        return new MPPointD(pts[0], pts[1]);
    }

    /** x and high of each entry from..to, in pixels. */
    public float[] generateTransformedValuesCandle(ICandleDataSet data, float phaseX, float phaseY, int from, int to) {
        final int count = (int) ((to - from) * phaseX + 1) * 2;
        float[] valuePoints = new float[Math.max(count, 0)];
        for (int j = 0; j < valuePoints.length; j += 2) {
            CandleEntry e = data.getEntryForIndex(j / 2 + from);
            if (e != null) {
                valuePoints[j] = e.getX();
                valuePoints[j + 1] = e.getHigh() * phaseY;
            }
        }
        pointValuesToPixel(valuePoints);
        return valuePoints;
    }

    /** x and y of each entry from..to, in pixels. */
    public float[] generateTransformedValues(IDataSet<? extends Entry> data, float phaseX, float phaseY, int from, int to) {
        final int count = (int) ((to - from) * phaseX + 1) * 2;
        float[] valuePoints = new float[Math.max(count, 0)];
        for (int j = 0; j < valuePoints.length; j += 2) {
            Entry e = data.getEntryForIndex(j / 2 + from);
            if (e != null) {
                valuePoints[j] = e.getX();
                valuePoints[j + 1] = e.getY() * phaseY;
            }
        }
        pointValuesToPixel(valuePoints);
        return valuePoints;
    }

    /** The y axis' label for a value, as a highlight shows it. */
    public String getYLabel(float value) {
        if (mYAxis == null) {
            return String.valueOf(value);
        }
        return mYAxis.getValueFormatter().getFormattedValue(value, mYAxis);
    }

    /** The x axis' label for an entry, as a highlight shows it; empty without an entry formatter. */
    public String getXLabel(Entry entry) {
        if (mXAxis == null || mXAxis.getEntryFormatter() == null || entry == null) {
            return "";
        }
        return mXAxis.getEntryFormatter().getFormattedValue(entry, mXAxis);
    }
}
