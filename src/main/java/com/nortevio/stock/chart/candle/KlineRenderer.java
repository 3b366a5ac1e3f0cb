/*
 * Draws x-axis labels over a filled strip whose colour comes from the current ChartTheme, painting
 * the strip first and then delegating to the standard label drawing.
 */
package com.nortevio.stock.chart.candle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.stock.chart.theme.ChartTheme;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** 自定义KlineRenderer绘制数值点的背景色 **/

public class KlineRenderer extends XAxisRenderer {
    private Paint backgroundPaint = new Paint();

    public KlineRenderer(ViewPortHandler viewPortHandler, XAxis xAxis,
                            Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        updateColor();
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Re-reads the theme colour; the constructor reads it once, so this must be called again after
     * the theme changes.
     */
    public void updateColor(){
        backgroundPaint.setColor(ChartTheme.current.axis.labelBackgroundColor);
    }

    @Override
    protected void drawLabels(Canvas c, float x, MPPointF anchor) {
        //绘制背景色
        c.drawRect(0,x,mViewPortHandler.getChartWidth(),mViewPortHandler.getChartHeight(),backgroundPaint);
        // Runs after the rectangle so labels sit on top; the rectangle covers the full chart width
        // from the position passed as x down to the chart's bottom.
        super.drawLabels(c, x, anchor);
    }
}
