// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by a registry): only the
// members the app calls, written from its callers; draws for real on the Canvas.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/** A bar from 0 to each value, bar width wide, in the entry's colour when it has one. */
public class BarChartRenderer extends BarLineScatterCandleBubbleRenderer {
    /**
     * Draws one bar per entry straight from the entries, along with value labels and highlights,
     * taking colour and style from the entry, from increase and decrease colours or from the set.
     */
    protected BarDataProvider mChart;
    protected Paint mBarBorderPaint;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mBarBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarBorderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The library allocates a bar buffer for each data set here; this stub keeps none and computes
     * each rectangle in barRect.
     */
    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        BarData barData = mChart.getBarData();
        if (barData == null) {
            return;
        }
        for (int i = 0; i < barData.getDataSetCount(); i++) {
            IBarDataSet set = barData.getDataSetByIndex(i);
            if (set.isVisible()) {
                drawDataSet(c, set, i);
            }
        }
    }

    /**
     * The library starts every bar at 0; here the base is the larger of 0 and the chart's y
     * minimum, so with a minimum of 10 a bar of 25 spans 10 to 25.
     */
    protected RectF barRect(Transformer trans, float x, float y, float barWidth) {
        float base = Math.max(0f, axisMinimum());
        float[] pts = new float[]{x - barWidth / 2f, Math.max(y, base) * mAnimator.getPhaseY(), x + barWidth / 2f, Math.min(y, base) * mAnimator.getPhaseY()};
        trans.pointValuesToPixel(pts);
        return new RectF(pts[0], pts[1], pts[2], pts[3]);
    }

    private float axisMinimum() {
        return mChart.getYChartMin();
    }

    /**
     * Unlike the library, this draws no bar shadows and no separate border over a filled bar; the
     * border width only sets the stroke of bars whose entry asks for STROKE.
     */
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float barWidth = mChart.getBarData().getBarWidth();
        float borderWidth = Utils.convertDpToPixel(dataSet.getBarBorderWidth());
        for (int j = 0; j < dataSet.getEntryCount(); j++) {
            BarEntry e = dataSet.getEntryForIndex(j);
            RectF r = barRect(trans, e.getX(), e.getY(), barWidth);
            if (!mViewPortHandler.isInBoundsLeft(r.right)) {
                continue;
            }
            if (!mViewPortHandler.isInBoundsRight(r.left)) {
                break;
            }
            int color = e.getColor() != ColorTemplate.COLOR_NONE ? e.getColor() : barColor(dataSet, j);
            Paint.Style style = e.getPaintStyle() != null ? e.getPaintStyle() : Paint.Style.FILL;
            mRenderPaint.setColor(color);
            mRenderPaint.setStyle(style);
            if (style == Paint.Style.STROKE) {
                mRenderPaint.setStrokeWidth(Math.max(1f, borderWidth));
                float inset = mRenderPaint.getStrokeWidth() / 2f;
                c.drawRect(r.left + inset, r.top + inset, r.right - inset, r.bottom - inset, mRenderPaint);
            } else {
                c.drawRect(r, mRenderPaint);
            }
        }
    }

    private int barColor(IBarDataSet dataSet, int j) {
        if (dataSet instanceof BarDataSet) {
            BarDataSet set = (BarDataSet) dataSet;
            BarEntry e = set.getEntryForIndex(j);
            BarEntry prev = j > 0 ? set.getEntryForIndex(j - 1) : null;
            if (prev != null && set.getIncreaseColor() != ColorTemplate.COLOR_NONE && e.getY() >= prev.getY()) {
                return set.getIncreaseColor();
            }
            if (prev != null && set.getDecreaseColor() != ColorTemplate.COLOR_NONE && e.getY() < prev.getY()) {
                return set.getDecreaseColor();
            }
        }
        return dataSet.getColor(j);
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) {
            return;
        }
        List<IBarDataSet> dataSets = mChart.getBarData().getDataSets();
        float valueOffsetPlus = Utils.convertDpToPixel(4.5f);
        for (int i = 0; i < dataSets.size(); i++) {
            IBarDataSet dataSet = dataSets.get(i);
            if (!shouldDrawValues(dataSet)) {
                continue;
            }
            applyValueTextStyle(dataSet);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            float textHeight = Utils.calcTextHeight(mValuePaint, "8");
            for (int j = 0; j < dataSet.getEntryCount(); j++) {
                BarEntry e = dataSet.getEntryForIndex(j);
                RectF r = barRect(trans, e.getX(), e.getY(), mChart.getBarData().getBarWidth());
                float x = r.centerX();
                // The library also skips a label whose bar edge lies outside the content
                // vertically; this stub checks only x.
                if (!mViewPortHandler.isInBoundsRight(x)) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(x)) {
                    continue;
                }
                boolean negative = e.getY() < 0;
                float y;
                if (mChart.isDrawValueAboveBarEnabled()) {
                    y = negative ? r.bottom + valueOffsetPlus + textHeight : r.top - valueOffsetPlus;
                } else {
                    y = negative ? r.bottom - valueOffsetPlus : r.top + valueOffsetPlus + textHeight;
                }
                drawValue(c, dataSet.getValueFormatter(), e.getY(), e, i, x, y, dataSet.getValueTextColor(j));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData barData = mChart.getBarData();
        for (Highlight high : indices) {
            IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            if (set.isCustomHighLight()) {
                MPPointD pix = trans.getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
                float xPos = (float) pix.x;
                float yPos = (float) pix.y;
                if (set.isXHighlightFollowMotionEvent()) {
                    xPos = high.isTouchXInside(mViewPortHandler.getContentRect()) ? high.getTouchX() - high.getTouchOffsetX() : Float.NaN;
                }
                high.setDraw(xPos, yPos);
                if (set.isYHighlightFollowMotionEvent()) {
                    yPos = high.isTouchYInside(mViewPortHandler.getContentRect()) ? high.getTouchY() - high.getTouchOffsetY() : Float.NaN;
                }
                mHighlightPaint.setStyle(Paint.Style.STROKE);
                mHighlightPaint.setColor(set.getHighLightColor());
                mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
                if (!Float.isNaN(xPos)) {
                    c.drawLine(xPos, mViewPortHandler.contentTop(), xPos, mViewPortHandler.contentBottom(), mHighlightPaint);
                }
                if (!Float.isNaN(yPos)) {
                    c.drawLine(mViewPortHandler.contentLeft(), yPos, mViewPortHandler.contentRight(), yPos, mHighlightPaint);
                }
            } else {
                mHighlightPaint.setStyle(Paint.Style.FILL);
                mHighlightPaint.setColor(set.getHighLightColor());
                mHighlightPaint.setAlpha(set.getHighLightAlpha());
                RectF r = barRect(trans, e.getX(), e.getY(), mChart.getBarData().getBarWidth());
                high.setDraw(r.centerX(), r.top);
                c.drawRect(r, mHighlightPaint);
            }
        }
    }
}
