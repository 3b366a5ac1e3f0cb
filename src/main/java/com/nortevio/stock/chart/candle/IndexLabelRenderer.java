package com.nortevio.stock.chart.candle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.nortevio.stock.chart.formatter.PriceValueFormatter;
import com.nortevio.stock.chart.model.IndexLabel;

import java.util.List;

/**
 * Draws the values of an indicator's lines in a row over the top of a chart, e.g. "MA5:10.25
 * MA10:10.11", each in its line's colour.
 */
public class IndexLabelRenderer {
    private final String chartType;
    private final YAxis axis;
    private final ViewPortHandler viewPortHandler;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private IndexLabelRenderer(String chartType, YAxis axis, ViewPortHandler viewPortHandler) {
        this.chartType = chartType;
        this.axis = axis;
        this.viewPortHandler = viewPortHandler;
        paint.setTextSize(Utils.convertDpToPixel(10f));
    }

    public static IndexLabelRenderer create(String chartType, YAxis axis, ViewPortHandler viewPortHandler) {
        return new IndexLabelRenderer(chartType, axis, viewPortHandler);
    }

    /** Volumes with the category's volume unit, any other line with two decimals. */
    public DefaultValueFormatter getValueFormatter(String label, String volumeUnit) {
        if ("VOL".equals(label)) {
            PriceValueFormatter formatter = new PriceValueFormatter();
            formatter.setSuffix(volumeUnit);
            return formatter;
        }
        return new DefaultValueFormatter(2);
    }

    public void draw(Canvas canvas, List<IndexLabel> labels) {
        float gap = Utils.convertDpToPixel(6f);
        float x = viewPortHandler.contentLeft() + Utils.convertDpToPixel(2f);
        // past the left axis' labels where they sit inside the chart, as the minute and volume charts draw them
        if (axis != null && axis.isEnabled() && axis.isDrawLabelsEnabled()
                && axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART) {
            Paint axisPaint = new Paint(paint);
            axisPaint.setTextSize(axis.getTextSize());
            x += axisPaint.measureText(axis.getLongestLabel()) + gap;
        }
        float y = viewPortHandler.contentTop() - paint.ascent() + Utils.convertDpToPixel(1f);
        for (IndexLabel label : labels) {
            if (label.text == null || label.text.isEmpty()) {
                continue;
            }
            paint.setColor(label.color);
            canvas.drawText(label.text, x, y, paint);
            x += paint.measureText(label.text) + gap;
        }
    }
}
