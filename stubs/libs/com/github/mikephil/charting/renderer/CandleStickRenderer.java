// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by a registry): only the
// members the app calls, written from its callers; draws for real on the Canvas.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * This build's candle renderer that charts of quotes extend: it labels the highest and lowest
 * candle, with a short line from the candle to the label when asked.
 */
public class CandleStickRenderer extends CandleStickChartRenderer {
    protected HighLowPainter mHighLowPainter;

    public CandleStickRenderer(CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mHighLowPainter = new HighLowPainter();
    }

    /** Whether the entry lies in the left half of the content, where its label goes to the right. */
    protected boolean isLeft(CandleEntry e) {
        MPPointD p = mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT)
                .getPixelForValues(e.getX(), e.getHigh());
        return p.x < mViewPortHandler.contentLeft() + mViewPortHandler.contentWidth() / 2f;
    }

    /** Draws the labels of the highest and lowest value. */
    public class HighLowPainter {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float lineLength = Utils.convertDpToPixel(12f);

        HighLowPainter() {
            paint.setTextSize(Utils.convertDpToPixel(9f));
        }

        public void setColor(int color) {
            paint.setColor(color);
        }

        /** The label with its bottom at y, starting at x. */
        public void drawHighValue(Canvas c, String value, float x, float y) {
            c.drawText(value, x, y - paint.descent(), paint);
        }

        /** The label with its top at y, starting at x. */
        public void drawLowValue(Canvas c, String value, float x, float y) {
            c.drawText(value, x, y - paint.ascent(), paint);
        }

        public void drawHighValueAndLine(Canvas c, String value, float x, float y, boolean toRight) {
            drawValueAndLine(c, value, x, y, toRight, -paint.ascent() / 2f);
        }

        public void drawLowValueAndLine(Canvas c, String value, float x, float y, boolean toRight) {
            drawValueAndLine(c, value, x, y, toRight, -paint.ascent() / 2f);
        }

        private void drawValueAndLine(Canvas c, String value, float x, float y, boolean toRight, float baseline) {
            float end = toRight ? x + lineLength : x - lineLength;
            paint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
            c.drawLine(x, y, end, y, paint);
            float width = paint.measureText(value);
            c.drawText(value, toRight ? end + 2 : end - width - 2, y + baseline, paint);
        }
    }
}
