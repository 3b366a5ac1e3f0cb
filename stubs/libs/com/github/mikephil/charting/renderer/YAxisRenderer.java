// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by a registry): only the
// members the app calls, written from its callers; draws for real on the Canvas.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {
    protected YAxis mYAxis;
    protected Paint mZeroLinePaint;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        this.mYAxis = yAxis;
        mAxisLabelPaint.setColor(0xff000000);
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(10f));
        mZeroLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mZeroLinePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        float[] positions = getTransformedPositions();
        applyLabelPaint();
        float xoffset = mYAxis.getXOffset();
        float yoffset = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2.5f + mYAxis.getYOffset();
        YAxis.AxisDependency dependency = mYAxis.getAxisDependency();
        YAxis.YAxisLabelPosition labelPosition = mYAxis.getLabelPosition();
        float xPos;
        if (dependency == YAxis.AxisDependency.LEFT) {
            if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                xPos = mViewPortHandler.offsetLeft() - xoffset;
            } else {
                mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
                xPos = mViewPortHandler.offsetLeft() + xoffset;
            }
        } else {
            if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
                xPos = mViewPortHandler.contentRight() + xoffset;
            } else {
                mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
                xPos = mViewPortHandler.contentRight() - xoffset;
            }
        }
        drawYLabels(c, xPos, positions, yoffset);
    }

    /**
     * The labels at their positions. Inside the chart, a label that would cross the top or the
     * bottom of the content is moved inside.
     */
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        final int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        final int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : (mYAxis.mEntryCount - 1);
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        boolean inside = mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        for (int i = from; i < to; i++) {
            String text = mYAxis.getFormattedLabel(i);
            float y = positions[i * 2 + 1] + offset;
            // The library draws each label at its position plus the offset, with no such clamping.
            if (inside) {
                y = Math.max(y, mViewPortHandler.contentTop() - fm.ascent);
                y = Math.min(y, mViewPortHandler.contentBottom() - fm.descent);
            }
            c.drawText(text, fixedPosition, y, mAxisLabelPaint);
        }
    }

    protected float[] getTransformedPositions() {
        float[] positions = new float[mYAxis.mEntryCount * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i + 1] = mYAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mYAxis.getAxisLineWidth());
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    /** The grid line at each label; the lines listed as dash lines are drawn dashed in their own colour. */
    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled()) {
            return;
        }
        if (mYAxis.isDrawGridLinesEnabled()) {
            float[] positions = getTransformedPositions();
            int[] dashLines = mYAxis.getDashLines();
            for (int i = 0; i < positions.length; i += 2) {
                boolean dashed = false;
                // Not in the library: dash lines {0, 2} over four entries dash the first and
                // third, the other two solid in the grid colour; with no list, each line takes the
                // grid colour and width, dashed only when a dash effect is set.
                if (dashLines != null) {
                    for (int d : dashLines) {
                        dashed |= d == i / 2;
                    }
                } else {
                    dashed = mYAxis.getGridDashPathEffect() != null;
                }
                if (dashed) {
                    mGridPaint.setPathEffect(mYAxis.getGridDashPathEffect());
                    mGridPaint.setColor(dashLines != null ? mYAxis.getGridDashColor() : mYAxis.getGridColor());
                    mGridPaint.setStrokeWidth(dashLines != null ? mYAxis.getGridDashLineWidth() : mYAxis.getGridLineWidth());
                } else {
                    mGridPaint.setPathEffect(null);
                    mGridPaint.setColor(mYAxis.getGridColor());
                    mGridPaint.setStrokeWidth(mYAxis.getGridLineWidth());
                }
                float y = positions[i + 1];
                // There is no clipping here, so lines outside the content are drawn too, where the
                // library clips to the content.
                c.drawLine(mViewPortHandler.offsetLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
            }
            mGridPaint.setPathEffect(null);
        }
        if (mYAxis.isDrawZeroLineEnabled()) {
            MPPointD pos = mTrans.getPixelForValues(0f, 0f);
            mZeroLinePaint.setColor(mYAxis.getZeroLineColor());
            mZeroLinePaint.setStrokeWidth(mYAxis.getZeroLineWidth());
            c.drawLine(mViewPortHandler.contentLeft(), (float) pos.y, mViewPortHandler.contentRight(), (float) pos.y, mZeroLinePaint);
        }
    }
}
