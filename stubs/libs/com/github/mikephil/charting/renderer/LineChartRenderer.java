// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by a registry): only the
// members the app calls, written from its callers; draws for real on the Canvas.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/** Straight segments between the values of each set, with an optional fill under them. */
public class LineChartRenderer extends LineRadarRenderer {
    protected LineDataProvider mChart;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        // Each visible, non-empty set is drawn straight onto the canvas given, where the library
        // draws through its own bitmap.
        LineData lineData = mChart.getLineData();
        if (lineData == null) {
            return;
        }
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }

    /**
     * The set's mode and colour list are ignored: points join with straight lines in getColor(),
     * unlike the library's stepped and cubic modes and per-segment colours.
     */
    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        float phaseY = mAnimator.getPhaseY();
        Path path = new Path();
        float firstX = 0, lastX = 0;
        boolean started = false;
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            Entry e = dataSet.getEntryForIndex(j);
            if (e == null) {
                continue;
            }
            float[] p = new float[]{e.getX(), e.getY() * phaseY};
            trans.pointValuesToPixel(p);
            if (!started) {
                path.moveTo(p[0], p[1]);
                firstX = p[0];
                started = true;
            } else {
                path.lineTo(p[0], p[1]);
            }
            lastX = p[0];
        }
        if (!started) {
            return;
        }
        if (dataSet.isDrawFilledEnabled()) {
            Path filled = new Path(path);
            // Filled down to the content bottom, not to the line the library's fill formatter
            // gives.
            filled.lineTo(lastX, mViewPortHandler.contentBottom());
            filled.lineTo(firstX, mViewPortHandler.contentBottom());
            filled.close();
            if (dataSet.getFillDrawable() != null) {
                drawFilledPath(c, filled, dataSet.getFillDrawable());
            } else {
                drawFilledPath(c, filled, dataSet.getFillColor(), dataSet.getFillAlpha());
            }
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setPathEffect(dataSet.getDashPathEffect());
        mRenderPaint.setColor(dataSet.getColor());
        c.drawPath(path, mRenderPaint);
        mRenderPaint.setPathEffect(null);
        if (dataSet.isDrawCirclesEnabled()) {
            // Solid circles without holes, drawn here rather than in drawExtras as the library
            // does.
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
                Entry e = dataSet.getEntryForIndex(j);
                if (e == null) {
                    continue;
                }
                MPPointD p = trans.getPixelForValues(e.getX(), e.getY() * phaseY);
                mRenderPaint.setColor(dataSet.getCircleColor(j));
                c.drawCircle((float) p.x, (float) p.y, dataSet.getCircleRadius(), mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) {
            return;
        }
        List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();
        for (int i = 0; i < dataSets.size(); i++) {
            ILineDataSet dataSet = dataSets.get(i);
            if (!shouldDrawValues(dataSet)) {
                continue;
            }
            applyValueTextStyle(dataSet);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            mXBounds.set(mChart, dataSet);
            float[] positions = trans.generateTransformedValues(dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
            for (int j = 0; j < positions.length; j += 2) {
                float x = positions[j];
                float y = positions[j + 1];
                if (!mViewPortHandler.isInBoundsRight(x)) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y)) {
                    continue;
                }
                Entry entry = dataSet.getEntryForIndex(j / 2 + mXBounds.min);
                // The offset is half the text size, not the library's offset from the circle
                // radius, and icons are never drawn.
                drawValue(c, dataSet.getValueFormatter(), entry.getY(), entry, i, x, y - mValuePaint.getTextSize() / 2, dataSet.getValueTextColor(j / 2));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        for (Highlight high : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            MPPointD pix = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            float xPos = (float) pix.x;
            float yPos = (float) pix.y;
            // Unlike the library, the cross may follow the touch, and NaN hides a line when the
            // touch is outside the content.
            if (set.isXHighlightFollowMotionEvent()) {
                xPos = high.isTouchXInside(mViewPortHandler.getContentRect()) ? high.getTouchX() - high.getTouchOffsetX() : Float.NaN;
            }
            high.setDraw(xPos, yPos);
            if (set.isYHighlightFollowMotionEvent()) {
                yPos = high.isTouchYInside(mViewPortHandler.getContentRect()) ? high.getTouchY() - high.getTouchOffsetY() : Float.NaN;
            }
            drawHighlightLines(c, xPos, yPos, set);
            drawHighlightValueLabels(c, mChart, e, set, xPos, yPos);
        }
    }
}
