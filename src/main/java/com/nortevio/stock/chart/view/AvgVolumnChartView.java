package com.nortevio.stock.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.nortevio.stock.chart.formatter.UnitValueFormatter;
import com.nortevio.stock.chart.gesture.HighlightGestureListener;
import com.nortevio.stock.chart.renderer.QuoteXAxisRenderer;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.view.adapter.VolumeChartAdapter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * Volume bar chart with a single visible left axis. Its labels go through one UnitValueFormatter
 * whose unit comes from the adapter's category info.
 */
public class AvgVolumnChartView<T extends VolumeChartAdapter> extends ChartView<T> implements HighlightGestureListener.HighlightObserver {
    private UnitValueFormatter volumeFormatter;

    public AvgVolumnChartView(Context context) {
        super(context);
    }

    public AvgVolumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvgVolumnChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void applyData(CombinedData data) {
        YAxis axisLeft = getAxisLeft();
        // data itself must not be null, since it is dereferenced directly. Without bar data sets
        // the left axis gets a fixed -1..1 so it still has a non-empty span.
        if (data.getBarData() == null || data.getBarData() == null || data.getBarData().getDataSets() == null || data.getBarData().getDataSets().isEmpty()) {
            axisLeft.d(-1f);
            axisLeft.e(1f);
        } else {
            axisLeft.y();
            axisLeft.w();
        }
    }

    @Override
    protected CombinedChart.DrawOrder[] getDrawOrder() {
        return new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR,
        };
    }

    @Override
    protected void initRenderers() {
        super.initRenderers();
        u = new QuoteXAxisRenderer(R, I, s);
    }

    @Override
    protected void initChart() {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        float xOffset3 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        setMaxVisibleValueCount(0);
        // Same side offsets as the price chart but no bottom offset.
        b(xOffset3, 0, xOffset3, 0);
        R.a(xOffset3, 0, xOffset3, 0);
        this.setDescription(null);
        setScaleYEnabled(false);
        setScaleXEnabled(true);
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
        setDrawGridBackground(true);
        setLogEnabled(false);
        setAutoPerformHighlight(false);
        setCustomScaleEnable(true);
        getRendererXAxis().c().a(66);
        ChartTheme.ChartColors colors = ChartTheme.ThemeHolder.chartColors;
        setGridBackgroundColor(colors.backgroundColor);
        setBackgroundColor(colors.backgroundColor);
        //X轴
        XAxis xAxis = getXAxis();
        xAxis.a(XAxis.XAxisPosition.BOTTOM);
        xAxis.g(0.5f);
        xAxis.d(-0.5f);
        xAxis.d(false);
        xAxis.a(true);
        xAxis.b(false);
        xAxis.b(0.5f);
        xAxis.a(1f);
        xAxis.a(colors.gridColor);
        xAxis.b(colors.axisLineColor);
        xAxis.e(colors.xAxisTextColor);


        //Y轴
        YAxis axisLeft = getAxisLeft();
        axisLeft.a(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft.e(colors.yAxisTextColor);
        axisLeft.a(colors.gridColor);
        axisLeft.b(0.5f);
        axisLeft.b(colors.gridColor);
        axisLeft.a(3, true);
        axisLeft.a(true);
        axisLeft.b(false);
        axisLeft.d(0f);
        axisLeft.k(10f);
        axisLeft.j(10f);
        axisLeft.l(0f);
        axisLeft.g(true);
        // Created once and kept, so updateData() can change the unit on the same instance the axis
        // holds.
        if (volumeFormatter == null) {
            volumeFormatter = new UnitValueFormatter();
        }
        axisLeft.a(volumeFormatter);
        axisLeft.f(true);
        axisLeft.h(0f);

        YAxis axisRight = this.getAxisRight();
        axisRight.e(false);
        Legend l = getLegend();
        l.e(false);
    }

    @Override
    public void updateData() {
        super.updateData();
        if (adapter != null) {
            ((QuoteXAxisRenderer) u).setXAxisValues(adapter.getXAxisValues(R.k()));
            if (volumeFormatter != null) {
                // adapter.getCategoryInfo() is used without a null check, so it must be set
                // whenever an adapter is.
                volumeFormatter.setUnit(adapter.getCategoryInfo().getVolumnUnit());
            }
        }
    }

    @Override
    protected void updateAxisRange() {
        // Runs after super so these values, 0 and the left-axis maximum of the combined data, are
        // the last applied.
        super.updateAxisRange();
        o.a(0f, ((CombinedData) C).getYMax(YAxis.AxisDependency.LEFT));
    }

    /**
     * Unlike the price chart, this does not call updateData() or refresh the x-axis renderer's
     * colors.
     */
    public void refreshTheme() {
        ChartTheme.ChartColors colors = ChartTheme.ThemeHolder.chartColors;
        setGridBackgroundColor(colors.backgroundColor);
        setBackgroundColor(colors.backgroundColor);
        XAxis xAxis = getXAxis();
        xAxis.a(colors.gridColor);
        xAxis.b(colors.axisLineColor);
        xAxis.e(colors.xAxisTextColor);
        YAxis axisLeft = getAxisLeft();
        axisLeft.e(colors.yAxisTextColor);
        axisLeft.a(colors.gridColor);
        axisLeft.b(colors.gridColor);
    }

    @Override
    public void setOnChartGestureListener(OnChartGestureListener l) {
        // Moves this view's observer registration from the old HighlightGestureListener to the new
        // one. Passing null only unregisters.
        if (this.getOnChartGestureListener() != null && this.getOnChartGestureListener() instanceof HighlightGestureListener) {
            ((HighlightGestureListener) this.getOnChartGestureListener()).removeObserver(this);
        }

        super.setOnChartGestureListener(l);

        if (l != null && l instanceof HighlightGestureListener) {
            ((HighlightGestureListener) l).addObserver(this);
        }
    }
}
