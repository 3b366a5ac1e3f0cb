// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by a registry): only the
// members the app calls, written from its callers; draws for real on the Canvas.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/** A shadow from low to high and a body from open to close for each candle. */
public class CandleStickChartRenderer extends LineScatterCandleRadarRenderer {
    /**
     * Draws candles or open and close ticks for the visible entries of each candle set, their high
     * values above them, and highlight lines through the middle of a highlighted candle.
     */
    protected CandleDataProvider mChart;

    public CandleStickChartRenderer(CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        CandleData candleData = mChart.getCandleData();
        if (candleData == null) {
            return;
        }
        for (ICandleDataSet set : candleData.getDataSets()) {
            if (set.isVisible()) {
                drawDataSet(c, set);
            }
        }
    }

    private int pick(int color, ICandleDataSet dataSet, int j) {
        return color == ColorTemplate.COLOR_NONE ? dataSet.getColor(j) : color;
    }

    protected void drawDataSet(Canvas c, ICandleDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        float barSpace = dataSet.getBarSpace();
        mXBounds.set(mChart, dataSet);
        mRenderPaint.setStrokeWidth(dataSet.getShadowWidth());
        for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
            CandleEntry e = dataSet.getEntryForIndex(j);
            if (e == null) {
                continue;
            }
            float x = e.getX();
            float open = e.getOpen();
            float close = e.getClose();
            int color = open > close ? pick(dataSet.getDecreasingColor(), dataSet, j)
                    : open < close ? pick(dataSet.getIncreasingColor(), dataSet, j) : pick(dataSet.getNeutralColor(), dataSet, j);
            // When the candle bar is shown, the library splits the shadow into a high-to-body
            // piece and a body-to-low piece; this single high-to-low line also crosses the body,
            // so it shows through a hollow STROKE body.
            float[] shadow = new float[]{x, e.getHigh() * phaseY, x, e.getLow() * phaseY};
            trans.pointValuesToPixel(shadow);
            mRenderPaint.setColor(dataSet.getShadowColorSameAsCandle() ? color : pick(dataSet.getShadowColor(), dataSet, j));
            mRenderPaint.setStyle(Paint.Style.STROKE);
            if (dataSet.getShowCandleBar()) {
                c.drawLine(shadow[0], shadow[1], shadow[2], shadow[3], mRenderPaint);
                float[] body = new float[]{x - 0.5f + barSpace, close * phaseY, x + 0.5f - barSpace, open * phaseY};
                trans.pointValuesToPixel(body);
                mRenderPaint.setColor(color);
                if (open == close) {
                    c.drawLine(body[0], body[1], body[2], body[3], mRenderPaint);
                } else {
                    mRenderPaint.setStyle(open > close ? dataSet.getDecreasingPaintStyle() : dataSet.getIncreasingPaintStyle());
                    c.drawRect(body[0], Math.min(body[1], body[3]), body[2], Math.max(body[1], body[3]), mRenderPaint);
                }
            } else {
                float[] ticks = new float[]{x - 0.5f + barSpace, open * phaseY, x, open * phaseY,
                        x + 0.5f - barSpace, close * phaseY, x, close * phaseY};
                trans.pointValuesToPixel(ticks);
                mRenderPaint.setColor(color);
                c.drawLine(shadow[0], shadow[1], shadow[2], shadow[3], mRenderPaint);
                c.drawLine(ticks[0], ticks[1], ticks[2], ticks[3], mRenderPaint);
                c.drawLine(ticks[4], ticks[5], ticks[6], ticks[7], mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) {
            return;
        }
        List<ICandleDataSet> dataSets = mChart.getCandleData().getDataSets();
        for (int i = 0; i < dataSets.size(); i++) {
            ICandleDataSet dataSet = dataSets.get(i);
            if (!shouldDrawValues(dataSet)) {
                continue;
            }
            applyValueTextStyle(dataSet);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            mXBounds.set(mChart, dataSet);
            float[] positions = trans.generateTransformedValuesCandle(dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
            float yOffset = Utils.convertDpToPixel(5f);
            for (int j = 0; j < positions.length; j += 2) {
                float x = positions[j];
                float y = positions[j + 1];
                if (!mViewPortHandler.isInBoundsRight(x)) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y)) {
                    continue;
                }
                CandleEntry entry = dataSet.getEntryForIndex(j / 2 + mXBounds.min);
                drawValue(c, dataSet.getValueFormatter(), entry.getHigh(), entry, i, x, y - yOffset, dataSet.getValueTextColor(j / 2));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        CandleData candleData = mChart.getCandleData();
        for (Highlight high : indices) {
            ICandleDataSet set = candleData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            CandleEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            float y = (e.getLow() + e.getHigh()) / 2f * mAnimator.getPhaseY();
            MPPointD pix = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), y);
            high.setDraw((float) pix.x, (float) pix.y);
            drawHighlightLines(c, (float) pix.x, (float) pix.y, set);
        }
    }
}
