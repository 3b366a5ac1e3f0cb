/*
 * Draws the X-axis labels of an MPAndroidChart chart and gives each label a colour chosen by its
 * entry value. It places labels through the axis Transformer, skips those outside the view port,
 * and, when first/last clipping avoidance is on, shifts the end labels toward the inside.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.widget;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class ValueLabelRenderer extends XAxisRenderer {

    /**
     * Indexed by the entry value truncated to int. Values with no matching index fall back to the
     * axis text colour.
     */
    List<Integer> colors;

    public ValueLabelRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, List<Integer> colors) {
        super(viewPortHandler, xAxis, trans);
        this.colors = colors;
    }

    /**
     * An index that is negative or past the end of colors falls back to mXAxis.getTextColor() instead of
     * throwing.
     */
    private int colorAt(int index) {
        if (index >= colors.size()) return mXAxis.getTextColor();
        if (index < 0) return mXAxis.getTextColor();
        return colors.get(index);
    }

    @Override
    protected void drawLabels(Canvas c, float y, MPPointF anchor) {
        final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
        final boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

        // Pairs of x and y. Only the even slots are filled, because only the converted x values
        // are read.
        float[] positions = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            if (centeringEnabled) {
                // With centering on, the pixel position comes from the centred entries, but the
                // label text and colour still come from mEntries.
                positions[i] = mXAxis.mCenteredEntries[i / 2];
            } else {
                positions[i] = mXAxis.mEntries[i / 2];
            }
        }

        mTrans.pointValuesToPixel(positions);

        for (int index = 0; index < positions.length; index += 2) {
            float x = positions[index];
            if (mViewPortHandler.isInBoundsX(x)) {
                com.github.mikephil.charting.formatter.IAxisValueFormatter formatter = mXAxis.getValueFormatter();
                String label = formatter.getFormattedValue(mXAxis.mEntries[index / 2], mXAxis);
                // 按刻度值取对应的文字颜色
                int textColor = colorAt((int) mXAxis.mEntries[index / 2]);
                mAxisLabelPaint.setColor(textColor);

                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    // The last label moves left by half its width, but only if it is wider than
                    // twice the right offset and its end would pass the chart width.
                    if (index / 2 == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        if (width > mViewPortHandler.offsetRight() * 2
                                && x + width > mViewPortHandler.getChartWidth())
                            x -= width / 2;

                    } else if (index == 0) { // 将x轴第一个label显示在绘图区内
                        float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                        x += width / 2;
                    }
                }
                drawLabel(c, label, x, y, anchor, labelRotationAngleDegrees);
            }
        }
    }

}
