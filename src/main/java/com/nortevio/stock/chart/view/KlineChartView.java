package com.nortevio.stock.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.nortevio.stock.chart.candle.KlineRenderer;
import com.nortevio.stock.chart.candle.KlineXAxisRenderer;
import com.nortevio.stock.chart.formatter.DecimalValueFormatter;
import com.nortevio.stock.chart.gesture.KlineGestureListener;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.ChartUtil;
import com.nortevio.stock.chart.view.adapter.CandleChartAdapter;
import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.h;
import com.github.mikephil.charting.components.i;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;

import org.joda.time.DateTime;

public class KlineChartView<T extends CandleChartAdapter> extends ChartView<T> implements KlineGestureListener.KlineObserver {
    /**
     * There is deliberately no initializer. initChart runs inside the base constructor, before
     * field initializers, and an initializer would replace the instance created there.
     */
    private DecimalValueFormatter klineAxisFormatter;


    public KlineChartView(Context context) {
        this(context, null);
    }

    public KlineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KlineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override public void onRangeChanged(int oldCount, int currentCount, int startIndex, String scrollTime) {
        if (oldCount > 0) {
            adapter.setDefaultCount(oldCount);
            getRendererXAxis().c().a(oldCount);
        }
        CombinedData combinedData = adapter.buildChartDataForRange(currentCount, startIndex);
        submitData(combinedData);
    }

    /**
     * Date labels are refreshed only when both axis checks pass. A flat range is widened by 1 each
     * way. For example, min = max = 8 gives 7 to 9.
     */
    @Override protected void applyData(CombinedData combinedData) {
        h xAxis = this.getXAxis();
        if (xAxis.F() && xAxis.h()) xAxis.a(adapter.getDateLabels());
        if (combinedData != null) {
            com.github.mikephil.charting.components.i axis = this.getAxisLeft();
            float minValue = combinedData.getYMin() == Float.MAX_VALUE ? -1f : combinedData.getYMin();
            float maxValue = combinedData.getYMax() == -Float.MAX_VALUE ? 1f : combinedData.getYMax();
            if (Math.abs(minValue - maxValue) < 0.01) {
                axis.d(minValue - 1f);
                axis.e(maxValue + 1f);
            } else {
                axis.y();
                axis.w();
            }
        }
        // Created in applyKlineStyle during construction, so it is non-null here.
        klineAxisFormatter.setDecimals(adapter.getDecimalDigits());
    }

    @Override protected CombinedChart.a_2[] getDrawOrder() {
        return new CombinedChart.a_2[] {
                CombinedChart.a_2.CANDLE, CombinedChart.a_2.LINE
        };
    }

    /**
     * The renderers are assigned after super.c() returns, so these assignments are the ones left
     * in place.
     */
    @Override protected void c() {
        super.c();
        setDrawMarkerViews(true);
        u = new KlineRenderer(R, I, s);
        P = new KlineXAxisRenderer(this, S,
                getViewPortHandler()); //bottom label的绘制
    }

    @Override protected void initChart() {
        // 20dp of bottom offset, used for the date labels.
        float bottomOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics());
        float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
        setMaxVisibleValueCount(0);
        b(density, 0, density, bottomOffset);
        R.a(density, 0, density, bottomOffset);
        setDescription(null);
        //关闭Y轴的缩放
        setScaleYEnabled(false);
        //允许X轴缩放
        setScaleXEnabled(true);
        setPinchZoom(false);
        //禁止双击缩放图表
        setDoubleTapToZoomEnabled(false);
        setDrawGridBackground(true);
        setLogEnabled(false);
        setAutoPerformHighlight(false);
        setCustomScaleEnable(true);
        getRendererXAxis().c().a(66);
        // The k-line view draws only VOL values on the canvas; the others go to the listener.
        setDrawLineLabel(false);
        applyKlineStyle();
        getLegend().e(false);
    }

    public void applyKlineStyle() {
        // u may still be unset when this runs from initChart; the instanceof check also covers
        // null.
        if (u != null && u instanceof KlineRenderer) {
            ((KlineRenderer) u).applyTheme();
        }
        ChartTheme.TrendStyle style = ChartTheme.current.trendStyle;

        setGridBackgroundColor(style.background);
        setBackgroundColor(style.background);

        h xAxis = getXAxis();
        xAxis.a(h.a_2.BOTTOM);
        xAxis.i(0);
        xAxis.g(0.5f);
        xAxis.d(-0.5f);
        xAxis.a(true);
        xAxis.a(5, true);
        xAxis.f(5);
        xAxis.a(style.strokeColor);
        xAxis.b(0.5f);
        xAxis.a(1f);
        xAxis.j(11f);
        xAxis.b(false);
        xAxis.b(style.fillColor);
        xAxis.e(style.textColor);

        // Entry data must be a QuoteData or null. Returns an empty string without data, adapter or
        // line type; minute lines include the time.
        xAxis.a(new d() {
            @Override public String a(Entry value, com.github.mikephil.charting.components.a_2 axis) {
                QuoteData quoteData = (QuoteData) value.getData();
                if (quoteData != null && adapter != null && adapter.getLineType() != null) {
                    DateTime tradeDate;
                    String formatterString;
                    if (ChartUtil.isMinuteLine(adapter.getLineType())) {
                        tradeDate = quoteData.tradeDate;
                        formatterString = "yyyy-MM-dd HH:mm";
                    } else {
                        tradeDate = quoteData.tradeDate;
                        formatterString = "yyyy-MM-dd";
                    }
                    return tradeDate.toString(formatterString);
                } else {
                    return "";
                }
            }
        });

        com.github.mikephil.charting.components.i leftAxis = getAxisLeft();
        leftAxis.a(com.github.mikephil.charting.components.i.b_2.INSIDE_CHART);
        leftAxis.e(style.axisColor);
        leftAxis.a(style.strokeColor);
        leftAxis.b(0.5f);
        leftAxis.a(5, true);
        leftAxis.j(10f);
        leftAxis.m(3f);
        leftAxis.a(true);
        leftAxis.h(0f);
        leftAxis.b(true);
        leftAxis.g(true);
        leftAxis.f(true);
        // Keeps one instance across repeated style calls, so decimals set in applyData are not
        // reset.
        if (klineAxisFormatter == null) {
            klineAxisFormatter = new DecimalValueFormatter(2);
        }
        leftAxis.a(klineAxisFormatter);

        i rightAxis = getAxisRight();
        rightAxis.e(false);
        e();
    }

    /**
     * Registration moves from the old KlineGestureListener to the new one, so only the current
     * listener drives onRangeChanged.
     */
    @Override public void setOnChartGestureListener(com.github.mikephil.charting.f.c onChartGestureListener) {
        if (getOnChartGestureListener() != null && getOnChartGestureListener() instanceof KlineGestureListener) {
            ((KlineGestureListener) getOnChartGestureListener()).removeObserver(this);
        }

        super.setOnChartGestureListener(onChartGestureListener);
        if (onChartGestureListener != null && onChartGestureListener instanceof KlineGestureListener) {
            ((KlineGestureListener) onChartGestureListener).addObserver(this);
        }
    }
}
