// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by a registry): only the
// members the app calls, written from its callers; draws for real on the Canvas.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the cross of a highlight. This build also draws its labels: the value on a box at the
 * left or right edge and the time on a box under the content.
 */
public abstract class LineScatterCandleRadarRenderer extends BarLineScatterCandleBubbleRenderer {
    private Path mHighlightLinePath = new Path();
    protected Paint mHighlightLabelPaint;
    /** the height of a highlight label's box */
    protected float mHighlightLabelHeight;
    protected float mHighlightLabelPadding;

    public LineScatterCandleRadarRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mHighlightLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightLabelPaint.setTextSize(Utils.convertDpToPixel(10f));
        mHighlightLabelPadding = Utils.convertDpToPixel(3f);
        mHighlightLabelHeight = Utils.getLineHeight(mHighlightLabelPaint) + mHighlightLabelPadding;
    }

    protected void drawHighlightLines(Canvas c, float x, float y, ILineScatterCandleRadarDataSet set) {
        mHighlightPaint.setColor(set.getHighLightColor());
        mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
        mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());
        if (set.isVerticalHighlightIndicatorEnabled() && !Float.isNaN(x)) {
            mHighlightLinePath.reset();
            mHighlightLinePath.moveTo(x, mViewPortHandler.contentTop());
            mHighlightLinePath.lineTo(x, mViewPortHandler.contentBottom());
            c.drawPath(mHighlightLinePath, mHighlightPaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled() && !Float.isNaN(y)) {
            mHighlightLinePath.reset();
            mHighlightLinePath.moveTo(mViewPortHandler.contentLeft(), y);
            mHighlightLinePath.lineTo(mViewPortHandler.contentRight(), y);
            c.drawPath(mHighlightLinePath, mHighlightPaint);
        }
    }

    /** The width of a value label's box. */
    protected float getHighlightYLabelWidth(String label) {
        return Utils.calcTextWidth(mHighlightLabelPaint, label) + 2 * mHighlightLabelPadding;
    }

    /** The width of a time label's box. */
    protected float getHighlightXLabelWidth(String label) {
        return Utils.calcTextWidth(mHighlightLabelPaint, label) + 2 * mHighlightLabelPadding;
    }

    /** A value label's box with its top left corner at x, top. */
    protected void drawHighlightYLabel(Canvas c, String label, float x, float top, IBarLineScatterCandleBubbleDataSet set) {
        drawHighlightLabel(c, label, x, top, getHighlightYLabelWidth(label), set);
    }

    /** A time label's box with its top left corner at x, top. */
    protected void drawHighlightXLabel(Canvas c, String label, float x, float top, IBarLineScatterCandleBubbleDataSet set) {
        drawHighlightLabel(c, label, x, top, getHighlightXLabelWidth(label), set);
    }

    /**
     * The labels of a highlight at x, y: the value at y on the side away from the finger, and the
     * entry's time under the content. Both come from the left axis' transformer.
     */
    protected void drawHighlightValueLabels(Canvas c, BarLineScatterCandleBubbleDataProvider chart, Entry e,
                                            IBarLineScatterCandleBubbleDataSet set, float xPos, float yPos) {
        Transformer trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
        if (!Float.isNaN(yPos)) {
            float[] points = new float[]{xPos, yPos};
            trans.pixelsToValue(points);
            String yLabel = trans.getYLabel(points[1]);
            float width = getHighlightYLabelWidth(yLabel);
            float xStart = xPos > mViewPortHandler.contentWidth() / 2f ? mViewPortHandler.offsetLeft() : mViewPortHandler.contentRight() - width;
            drawHighlightYLabel(c, yLabel, xStart, yPos - mHighlightLabelHeight / 2f, set);
        }
        String xLabel = trans.getXLabel(e);
        if (xLabel != null && !xLabel.isEmpty() && !Float.isNaN(xPos)) {
            float width = getHighlightXLabelWidth(xLabel);
            float xStart = Math.min(Math.max(xPos - width / 2, 0.0f), mViewPortHandler.getChartWidth() - width);
            drawHighlightXLabel(c, xLabel, xStart, mViewPortHandler.contentBottom(), set);
        }
    }

    private void drawHighlightLabel(Canvas c, String label, float x, float top, float width, IBarLineScatterCandleBubbleDataSet set) {
        if (label == null || label.isEmpty() || Float.isNaN(top)) {
            return;
        }
        mHighlightLabelPaint.setStyle(Paint.Style.FILL);
        mHighlightLabelPaint.setColor(set.getHighlightLabelBgColor());
        c.drawRect(new RectF(x, top, x + width, top + mHighlightLabelHeight), mHighlightLabelPaint);
        mHighlightLabelPaint.setColor(set.getHighlightLabelColor());
        Paint.FontMetrics fm = mHighlightLabelPaint.getFontMetrics();
        c.drawText(label, x + mHighlightLabelPadding, top + mHighlightLabelHeight / 2f - (fm.ascent + fm.descent) / 2f, mHighlightLabelPaint);
    }
}
