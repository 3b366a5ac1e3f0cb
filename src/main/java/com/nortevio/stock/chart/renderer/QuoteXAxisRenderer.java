/*
 * Draws the minute chart's time axis from a list of XAxisValue set through setXAxisValues, in
 * place of the library's own computed entries. renderAxisLabels writes each non-empty label
 * centred on its x and clamped inside the content area, and renderGridLines draws a vertical line
 * only at values marked as boundaries. updateColors reads the axis text and grid colours from the
 * current theme; the constructor calls it once, so the colours change only when it is called
 * again.
 */
package com.nortevio.stock.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.nortevio.stock.chart.model.XAxisValue;
import com.nortevio.stock.chart.theme.ChartTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * The time axis of the minute charts: labels at the pixel positions the adapter computed (open,
 * breaks, close, or the days of the five-day chart) and a grid line at each boundary. A label is
 * kept inside the content, so the first and last ones do not stick out.
 */
public class QuoteXAxisRenderer extends XAxisRenderer {
    private List<XAxisValue> xAxisValues = new ArrayList<>();

    public QuoteXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        updateColors();
    }

    public void updateColors() {
        ChartTheme.ChartColors colors = ChartTheme.current.chartColors;
        mXAxis.setTextColor(colors.xAxisTextColor);
        mXAxis.setGridColor(colors.gridColor);
    }

    public void setXAxisValues(List<XAxisValue> values) {
        // null becomes an empty list, so the render loops need no null check; the given list is
        // kept as it is, so later changes to it show on the next draw.
        xAxisValues = values == null ? new ArrayList<XAxisValue>() : values;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        applyLabelPaint();
        // Left alignment makes x the label's left edge, which is what the centring and clamping
        // below compute.
        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        // Since the ascent is negative, subtracting it puts the top of the text at the axis offset
        // below the content bottom.
        float baseline = mViewPortHandler.contentBottom() + mXAxis.getYOffset() - fm.ascent;
        for (XAxisValue value : xAxisValues) {
            if (value.label == null || value.label.isEmpty()) {
                continue;
            }
            float width = Utils.calcTextWidth(mAxisLabelPaint, value.label);
            float x = value.x - width / 2f;
            // Example: with content 0..300 and a 40-pixel label, x 5 would start at -15 and is
            // moved to 0, and x 295 would start at 275 and is moved to 260.
            x = Math.max(mViewPortHandler.contentLeft(), Math.min(x, mViewPortHandler.contentRight() - width));
            c.drawText(value.label, x, baseline, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        // Clears any dash effect left on the shared grid paint, so boundary lines are drawn solid.
        mGridPaint.setPathEffect(null);
        for (XAxisValue value : xAxisValues) {
            if (value.boundary) {
                c.drawLine(value.x, mViewPortHandler.contentTop(), value.x, mViewPortHandler.contentBottom(), mGridPaint);
            }
        }
    }
}
