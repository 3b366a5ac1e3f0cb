package com.nortevio.stock.chart.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.nortevio.stock.chart.util.QuoteFormatter;

/**
 * The price axis of the minute chart. The range is centred on the previous close, so labels above
 * the middle are drawn in the rising colour, below it in the falling colour and the middle one
 * flat.
 */
public class LeftAxisRenderer extends YAxisRenderer {

    public LeftAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    protected int labelColor(int index) {
        float middle = (mYAxis.mAxisMaximum + mYAxis.mAxisMinimum) / 2f;
        return QuoteFormatter.signColorOfDiff(mYAxis.mEntries[index], middle);
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        float top = mViewPortHandler.contentTop() - mAxisLabelPaint.ascent();
        float bottom = mViewPortHandler.contentBottom() - mAxisLabelPaint.descent();
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            String text = mYAxis.getFormattedLabel(i);
            float y = Math.min(Math.max(positions[i * 2 + 1] + offset, top), bottom);
            mAxisLabelPaint.setColor(labelColor(i));
            c.drawText(text, fixedPosition, y, mAxisLabelPaint);
        }
    }
}
