/*
 * Indicator chart whose left axis is set up by chart type, such as VOLUME, KDJ, MACD, RSI or OBV.
 * It registers with a KlineGestureListener; on each range change it builds data for the new window
 * through the adapter and passes it to submitData, whose applyData call picks the axis formatter
 * and range. Styling comes from the current ChartTheme and can be applied again; the right axis is
 * disabled and x labels are hidden.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.nortevio.stock.chart.formatter.DecimalValueFormatter;
import com.nortevio.stock.chart.formatter.UnitValueFormatter;
import com.nortevio.stock.chart.gesture.KlineGestureListener;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.view.adapter.CombinedChartAdapter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * 图表技术指标展示区
 */
public class IndexChartView<T extends CombinedChartAdapter> extends ChartView<T> implements KlineGestureListener.KlineObserver {

    /**
     * Axis formatters that applyData chooses by chart type; the setters replace them, and the
     * change takes effect on the next applyData.
     */
    private IAxisValueFormatter defaultAxisFormatter = new DecimalValueFormatter(2);
    private IAxisValueFormatter macdValueFormatter = new DecimalValueFormatter(2);
    private IAxisValueFormatter percentValueFormatter = new PercentFormatter();
    private IAxisValueFormatter rsiValueFormatter = new DecimalValueFormatter(0);
    private IAxisValueFormatter kdjValueFormatter = new DecimalValueFormatter(0);
    /**
     * Shared by VOLUME and OBV; its unit is set again from the adapter's category on each
     * applyData.
     */
    private UnitValueFormatter volumeValueFormatter = new UnitValueFormatter();

    public IndexChartView(Context context) {
        super(context);
    }

    public IndexChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRangeChanged(int oldCount, int currentCount, int startIndex, String scrollTime) {
        // A positive oldCount is kept as the adapter's default count and as the x transformer's
        // visible count; then data for currentCount and startIndex is built and submitted.
        if (oldCount > 0) {
            adapter.setDefaultCount(oldCount);
            getRendererXAxis().getTransformer().setVisibleCount(oldCount);
        }

        CombinedData combinedData = adapter.buildChartDataForRange(currentCount, startIndex);
        submitData(combinedData);
    }

    @Override
    protected void applyData(CombinedData data) {
        // Axis settings depend on the adapter's chart type and category, so nothing changes until
        // the adapter is ready.
        if (adapter == null || !adapter.isReady()) return;

        YAxis leftAxis = this.getAxisLeft();
        adapter.getChartType().equals("MACD");
        // Restores the common defaults first, including clearing any fixed minimum and maximum, so
        // settings from the previous chart type do not carry over.
        leftAxis.setLabelCount(2, true);
        leftAxis.setSpaceTop(20f);
        leftAxis.setSpaceBottom(20f);
        leftAxis.resetAxisMaximum();
        leftAxis.resetAxisMinimum();

        // VOLUME starts at zero with no bottom space; the unit formatter takes the category's
        // volume unit.
        if (adapter.getChartType().equals("VOLUME")) {
            leftAxis.setStartAtZero(true);

            leftAxis.setSpaceBottom(0f);
            leftAxis.setValueFormatter(volumeValueFormatter);
            volumeValueFormatter.setUnit(adapter.getCategoryInfo().getVolumnUnit());
        } else if (adapter.getChartType().equals("KDJ")) {
            leftAxis.setValueFormatter(kdjValueFormatter);
        } else if (adapter.getChartType().equals("MACD")) {
            leftAxis.setValueFormatter(macdValueFormatter);
        } else if (adapter.getChartType().equals("RSI")) {
            // RSI is pinned to 0..100, which makes the custom-axis check below return before any
            // range padding.
            leftAxis.setAxisMinimum(0f);
            leftAxis.setAxisMaximum(100f);
            leftAxis.setValueFormatter(rsiValueFormatter);
        } else if (adapter.getChartType().equals("OBV")) {
            leftAxis.setSpaceBottom(0f);
            leftAxis.setValueFormatter(volumeValueFormatter);
            volumeValueFormatter.setUnit(adapter.getCategoryInfo().getVolumnUnit());
        } else {
            leftAxis.setValueFormatter(defaultAxisFormatter);
        }

        //判断左侧axis是否自定义
        if (leftAxis.isAxisMinCustom() ||
                leftAxis.isAxisMaxCustom()) {
            return;
        }


        // After the reset above, only the RSI branch sets a fixed bound, so every other type
        // reaches this point; unset extremes (Float.MAX_VALUE and -Float.MAX_VALUE) fall back to
        // -1 and 1.
        if (data != null) {
            float minValue = data.getYMin() == Float.MAX_VALUE ? -1f : data.getYMin();
            float maxValue = data.getYMax() == -Float.MAX_VALUE ? 1f : data.getYMax();
            // A flat series is padded by one unit each way, e.g. all values 3.2 give an axis of
            // 2.2 to 4.2; a range of exactly -1 to 1, which empty data yields, is pinned; any
            // other range stays automatic.
            if (Math.abs(minValue - maxValue) < 0.01) {
                leftAxis.setAxisMinimum(minValue - 1f);
                leftAxis.setAxisMaximum(maxValue + 1f);
            } else if (minValue == -1 && maxValue == 1) {
                leftAxis.setAxisMinimum(minValue);
                leftAxis.setAxisMaximum(maxValue);
            }
        }
    }

    public void setDefaultAxisFormatter(IAxisValueFormatter defaultAxisFormatter) {
        this.defaultAxisFormatter = defaultAxisFormatter;
    }


    public void setMacdValueFormatter(IAxisValueFormatter macdValueFormatter) {
        this.macdValueFormatter = macdValueFormatter;
    }

    @Override
    public void setOnChartGestureListener(OnChartGestureListener onChartGestureListener) {
        // Unregisters from the previous gesture listener so its range changes no longer rebuild
        // this chart, then registers with the new one when it is a KlineGestureListener.
        if (getOnChartGestureListener() != null && getOnChartGestureListener() instanceof KlineGestureListener) {
            ((KlineGestureListener) getOnChartGestureListener()).removeObserver(this);
        }

        super.setOnChartGestureListener(onChartGestureListener);
        if (onChartGestureListener != null && onChartGestureListener instanceof KlineGestureListener) {
            ((KlineGestureListener) onChartGestureListener).addObserver(this);
        }
    }

    public void setPercentValueFormatter(IAxisValueFormatter percentValueFormatter) {
        this.percentValueFormatter = percentValueFormatter;
    }

    public void setVolumeValueFormatter(UnitValueFormatter volumeValueFormatter) {
        this.volumeValueFormatter = volumeValueFormatter;
    }

    @Override
    public CombinedChart.DrawOrder[] getDrawOrder() {
        // Candles are drawn first, then bars, with lines on top.
        return new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        };
    }

    /**
     * Runs from the ChartView constructor before this class's field initializers, so the formatter
     * fields are still null here and must not be used.
     */
    @Override
    protected void initChart() {
        // 6dp in pixels, used as left and right padding with no top or bottom inset.
        float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
        setMaxVisibleValueCount(0);
        setViewPortOffsets(density, 0, density, 0);
        mViewPortHandler.restrainViewPort(density, 0, density, 0);
        setDescription(null);
        setScaleYEnabled(false);
        setScaleXEnabled(true);
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
        setDrawGridBackground(true);
        setLogEnabled(false);
        setAutoPerformHighlight(false);
        setCustomScaleEnable(true);
        // Starts with 66 visible rows until a range change or the adapter's default count replaces
        // it.
        getRendererXAxis().getTransformer().setVisibleCount(66);
        applyIndexStyle();
        getLegend().setEnabled(false);
    }

    /**
     * Reads ChartTheme.current on every call, so calling it again after a theme change restyles
     * the chart; notifyDataSetChanged at the end recomputes with the new settings.
     */
    public void applyIndexStyle() {
        ChartTheme.TrendStyle style = ChartTheme.current.trendStyle;

        setGridBackgroundColor(style.background);
        setBackgroundColor(style.background);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceMax(0.5f);
        // Leaves half a unit before the first x and after the last, so the edge values are not cut
        // off.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setLabelCount(5, true);
        xAxis.setGridLineCount(5);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(1f);
        xAxis.setGridColor(style.strokeColor);
        xAxis.setAxisLineColor(style.fillColor);
        xAxis.setTextColor(style.textColor);

        YAxis leftAxis = getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(style.axisColor);
        leftAxis.setGridColor(style.strokeColor);
        leftAxis.setGridLineWidth(0.5f);
        // Two labels, top and bottom; applyData sets the same count again on each call.
        leftAxis.setLabelCount(2, true);
        leftAxis.setXOffset(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setGranularityEnabled(false);

        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);
        notifyDataSetChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
