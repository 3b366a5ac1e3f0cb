// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by a registry): only the
// members the app calls, written from its callers; draws for real on the Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Charts with x and y axes. This build adds: a window of a fixed number of x slots (see
 * Transformer), gestures that only report to the listener instead of zooming the view (custom
 * scale), and highlights driven from outside by touches (onHighlight and onReset).
 */
@SuppressWarnings("unchecked")
public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>>
        extends Chart<T> implements BarLineScatterCandleBubbleDataProvider {
    protected int mMaxVisibleCount;
    protected boolean mPinchZoomEnabled;
    protected boolean mDoubleTapToZoomEnabled;
    protected boolean mScaleXEnabled;
    protected boolean mScaleYEnabled;
    protected boolean mAutoPerformHighlight;
    protected boolean mCustomScaleEnable;
    protected Paint mGridBackgroundPaint;
    protected boolean mDrawGridBackground;
    protected boolean mCustomViewPortEnabled;
    protected float[] mCustomViewPortOffsets;
    protected float mMinOffset;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    protected OnChartGestureListener mGestureListener;
    protected BarLineChartTouchListener mChartTouchListener;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mMaxVisibleCount = 100;
        mScaleXEnabled = true;
        mScaleYEnabled = true;
        mAutoPerformHighlight = true;
        mDoubleTapToZoomEnabled = true;
        mMinOffset = 15f;
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mChartTouchListener = new BarLineChartTouchListener(this);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mLeftAxisTransformer.setAxes(mXAxis, mAxisLeft);
        mRightAxisTransformer.setAxes(mXAxis, mAxisRight);
        initRenderers();
    }

    /** The axis renderers; subclasses add their data renderer. */
    @Override
    protected void initRenderers() {
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        if (mAxisLeft.isEnabled()) {
            mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, mAxisLeft.isInverted());
        }
        if (mAxisRight.isEnabled()) {
            mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, mAxisRight.isInverted());
        }
        if (mXAxis.isEnabled()) {
            mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
        }
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        int clipRestoreCount = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
        }
        canvas.restoreToCount(clipRestoreCount);
        if (mRenderer != null) {
            // The highlight is drawn after the clip is restored, so it can reach outside the
            // content rectangle; MPAndroidChart draws highlights before restoring the clip, so
            // they are cut to the content area like the data.
            if (valuesToHighlight()) {
                mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
            }
            mRenderer.drawExtras(canvas);
        }
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        if (mRenderer != null) {
            mRenderer.drawValues(canvas);
        }
        drawOverlay(canvas);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        if (mRenderer != null) {
            mRenderer.initBuffers();
        }
        updateAxisRange();
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, mAxisLeft.isInverted());
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, mAxisRight.isInverted());
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
        calculateOffsets();
        updateData();
    }

    /** The axes' ranges from the data; with a visible count the x axis spans that many slots. */
    protected void updateAxisRange() {
        float xMin = mData.getXMin();
        float xMax = mData.getXMax();
        // Data with no entries gives a minimum above its maximum, and this stub then spans 0 to 0
        // (calculateY does the same for each y axis); MPAndroidChart hands those extremes to the
        // axes as they are.
        if (xMin > xMax) {
            xMin = 0f;
            xMax = 0f;
        }
        mXAxis.calculate(xMin, xMax);
        int count = mLeftAxisTransformer.getVisibleCount();
        if (count > 0) {
            mXAxis.mAxisMaximum = mXAxis.mAxisMinimum + count;
            mXAxis.mAxisRange = count;
        }
        calculateY(mAxisLeft, YAxis.AxisDependency.LEFT);
        calculateY(mAxisRight, YAxis.AxisDependency.RIGHT);
    }

    private void calculateY(YAxis axis, YAxis.AxisDependency dependency) {
        float min = mData.getYMin(dependency);
        float max = mData.getYMax(dependency);
        if (min > max) {
            min = 0f;
            max = 0f;
        }
        axis.calculate(min, max);
    }

    /** Called after the data or the size changed, once the axes and the content are laid out. */
    public void updateData() {
    }

    @Override
    protected void calculateOffsets() {
        if (mCustomViewPortEnabled) {
            mViewPortHandler.restrainViewPort(mCustomViewPortOffsets[0], mCustomViewPortOffsets[1],
                    mCustomViewPortOffsets[2], mCustomViewPortOffsets[3]);
        } else {
            float offsetLeft = getExtraLeftOffset();
            float offsetRight = getExtraRightOffset();
            float offsetTop = getExtraTopOffset();
            float offsetBottom = getExtraBottomOffset();
            Paint p = new Paint();
            if (mAxisLeft.needsOffset()) {
                offsetLeft += mAxisLeft.getRequiredWidthSpace(p);
            }
            if (mAxisRight.needsOffset()) {
                offsetRight += mAxisRight.getRequiredWidthSpace(p);
            }
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                // This stub reserves the labels' unrotated height; MPAndroidChart reserves
                // mLabelRotatedHeight, so rotated x labels get a different margin here than in the
                // library.
                float xLabelHeight = mXAxis.mLabelHeight + mXAxis.getYOffset();
                if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                    offsetBottom += xLabelHeight;
                } else if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                    offsetTop += xLabelHeight;
                } else if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                    offsetBottom += xLabelHeight;
                    offsetTop += xLabelHeight;
                }
            }
            float minOffset = Utils.convertDpToPixel(mMinOffset);
            mViewPortHandler.restrainViewPort(Math.max(minOffset, offsetLeft), Math.max(minOffset, offsetTop),
                    Math.max(minOffset, offsetRight), Math.max(minOffset, offsetBottom));
        }
        prepareOffsetMatrix();
        prepareValuePxMatrix();
    }

    protected void prepareValuePxMatrix() {
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
    }

    protected void prepareOffsetMatrix() {
        mRightAxisTransformer.prepareMatrixOffset(mAxisRight.isInverted());
        mLeftAxisTransformer.prepareMatrixOffset(mAxisLeft.isInverted());
    }

    /** Fixed offsets of the content from the chart's edges, in pixels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortEnabled = true;
        mCustomViewPortOffsets = new float[]{left, top, right, bottom};
        // The viewport changes at once, but the transformers' matrices are not rebuilt until
        // calculateOffsets runs, for example from notifyDataSetChanged; MPAndroidChart posts the
        // restrain to the view's queue and prepares both matrices in that same step.
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (mChartTouchListener == null || mData == null || !mTouchEnabled) {
            return false;
        }
        return mChartTouchListener.onTouch(this, event);
    }

    /** The value nearest to a touch at x, y of this chart, or null. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        float xVal = (float) mLeftAxisTransformer.getValuesByTouchPoint(x, y).x;
        List<BarLineScatterCandleBubbleData> datas = mData instanceof CombinedData
                ? ((CombinedData) mData).getAllData() : Collections.<BarLineScatterCandleBubbleData>singletonList(mData);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int di = 0; di < datas.size(); di++) {
            BarLineScatterCandleBubbleData data = datas.get(di);
            for (int si = 0; si < data.getDataSetCount(); si++) {
                IBarLineScatterCandleBubbleDataSet set = (IBarLineScatterCandleBubbleDataSet) data.getDataSetByIndex(si);
                if (set == null || !set.isHighlightEnabled() || set.getEntryCount() == 0) {
                    continue;
                }
                Entry e = set.getEntryForXValue(xVal, Float.NaN, DataSet.Rounding.CLOSEST);
                if (e == null) {
                    continue;
                }
                MPPointD px = getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
                float distance = Math.abs((float) px.x - x);
                // Only the horizontal pixel gap picks the winner here, and on a tie the first set
                // found keeps it; MPAndroidChart's highlighter measures the straight-line distance
                // from the touch and drops values farther away than the chart's max highlight
                // distance.
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), (float) px.x, (float) px.y, si, set.getAxisDependency());
                    if (mData instanceof CombinedData) {
                        best.setDataIndex(di);
                    }
                }
            }
        }
        return best;
    }

    /**
     * Highlights the value under a touch that may come from another chart of the same screen: the
     * cross follows the finger, shifted by the offset between the two views.
     */
    public void onHighlight(MotionEvent me) {
        int[] here = new int[2];
        getLocationOnScreen(here);
        float x = me.getRawX() - here[0];
        float y = me.getRawY() - here[1];
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h == null) {
            return;
        }
        h.setTouch(me.getX(), me.getY());
        h.setTouchOffset(me.getX() - x, me.getY() - y);
        highlightValue(h, true);
    }

    /** Ends the highlight. */
    public void onReset() {
        highlightValue(null, true);
    }

    /** Stops the parents from taking the touches, while a highlight is shown. */
    public void disableScroll() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public void enableScroll() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    /** The pixels between two neighbouring x values. */
    public float getDistanceBetweenData() {
        int count = mLeftAxisTransformer.getVisibleCount();
        float range = count > 0 ? count : mXAxis.mAxisRange;
        return range <= 0 ? mViewPortHandler.contentWidth() : mViewPortHandler.contentWidth() / range;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    @Override
    public boolean isInverted(YAxis.AxisDependency axis) {
        return getAxis(axis).isInverted();
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxisRenderer getRendererXAxis() {
        return mXAxisRenderer;
    }

    public void setXAxisRenderer(XAxisRenderer xAxisRenderer) {
        mXAxisRenderer = xAxisRenderer;
    }

    public void setRendererLeftYAxis(YAxisRenderer rendererLeftYAxis) {
        mAxisRendererLeft = rendererLeftYAxis;
    }

    /** The least and the most x values the content shows at once; this stand-in shows the most. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        mLeftAxisTransformer.setVisibleCount((int) maxXRange);
        mRightAxisTransformer.setVisibleCount((int) maxXRange);
    }

    /** This stand-in keeps the axes' range as it is. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
    }

    /** This stand-in does not scroll on after a fling. */
    public void setDragDecelerationEnabled(boolean enabled) {
    }

    /** The least offset of the content from each edge, in dp. */
    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mAxisRendererLeft;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        this.mGestureListener = l;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setMaxVisibleValueCount(int count) {
        this.mMaxVisibleCount = count;
    }

    @Override
    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    public void setScaleEnabled(boolean enabled) {
        this.mScaleXEnabled = enabled;
        this.mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /** true: a tap highlights the value under it by itself */
    public void setAutoPerformHighlight(boolean enabled) {
        mAutoPerformHighlight = enabled;
    }

    public boolean isAutoPerformHighlight() {
        return mAutoPerformHighlight;
    }

    /** true: a pinch is only reported to the gesture listener, which resizes the window itself */
    public void setCustomScaleEnable(boolean enabled) {
        mCustomScaleEnable = enabled;
    }

    public boolean isCustomScaleEnable() {
        return mCustomScaleEnable;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    @Override
    public float getLowestVisibleX() {
        float[] pts = new float[]{mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom()};
        mLeftAxisTransformer.pixelsToValue(pts);
        return Math.max(mXAxis.mAxisMinimum, pts[0]);
    }

    @Override
    public float getHighestVisibleX() {
        float[] pts = new float[]{mViewPortHandler.contentRight(), mViewPortHandler.contentBottom()};
        mLeftAxisTransformer.pixelsToValue(pts);
        return Math.min(mXAxis.mAxisMaximum, pts[0]);
    }

    @Override
    public float getYChartMax() {
        return Math.max(mAxisLeft.mAxisMaximum, mAxisRight.mAxisMaximum);
    }

    @Override
    public float getYChartMin() {
        return Math.min(mAxisLeft.mAxisMinimum, mAxisRight.mAxisMinimum);
    }
}
