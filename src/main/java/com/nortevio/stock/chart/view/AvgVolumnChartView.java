/*
 * Configures a volume bar chart on the same ChartView base and X-axis renderer as the price chart,
 * with no X labels and a single left axis anchored at zero. initChart sets layout, gestures and
 * styling once. applyData uses a fixed -1 to 1 range when there are no bar data sets and otherwise
 * lets the library compute it. updateAxisRange then recalculates the left axis from 0 to the
 * largest value. updateData feeds X values to the QuoteXAxisRenderer and the adapter's volume unit
 * to the reused UnitValueFormatter.
 */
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

public class AvgVolumnChartView<T extends VolumeChartAdapter> extends ChartView<T> implements HighlightGestureListener.HighlightObserver {
    /**
     * Created once in initChart and reused across updates; updateData sets its unit from the
     * adapter.
     */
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
        // Assumes data is non-null; a missing or empty bar data set gets a placeholder range,
        // otherwise both bounds go back to automatic.
        if (data.getBarData() == null || data.getBarData() == null || data.getBarData().getDataSets() == null || data.getBarData().getDataSets().isEmpty()) {
            axisLeft.setAxisMinimum(-1f);
            axisLeft.setAxisMaximum(1f);
        } else {
            axisLeft.resetAxisMinimum();
            axisLeft.resetAxisMaximum();
        }
    }

    @Override
    public CombinedChart.DrawOrder[] getDrawOrder() {
        return new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR,
        };
    }

    @Override
    protected void initRenderers() {
        super.initRenderers();
        mXAxisRenderer = new QuoteXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    }

    @Override
    protected void initChart() {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        float xOffset3 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        setMaxVisibleValueCount(0);
        // No bottom offset is needed because this chart draws no X labels.
        setViewPortOffsets(xOffset3, 0, xOffset3, 0);
        mViewPortHandler.restrainViewPort(xOffset3, 0, xOffset3, 0);
        this.setDescription(null);
        setScaleYEnabled(false);
        setScaleXEnabled(true);
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
        setDrawGridBackground(true);
        setLogEnabled(false);
        setAutoPerformHighlight(false);
        setCustomScaleEnable(true);
        getRendererXAxis().getTransformer().setVisibleCount(66);
        ChartTheme.ChartColors colors = ChartTheme.ThemeHolder.chartColors;
        setGridBackgroundColor(colors.backgroundColor);
        setBackgroundColor(colors.backgroundColor);
        //X轴
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceMax(0.5f);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(1f);
        xAxis.setGridColor(colors.gridColor);
        xAxis.setAxisLineColor(colors.axisLineColor);
        xAxis.setTextColor(colors.xAxisTextColor);


        //Y轴
        YAxis axisLeft = getAxisLeft();
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft.setTextColor(colors.yAxisTextColor);
        axisLeft.setGridColor(colors.gridColor);
        axisLeft.setGridLineWidth(0.5f);
        axisLeft.setAxisLineColor(colors.gridColor);
        // Three forced labels split the range evenly; 0 to 1000 gives 0, 500 and 1000.
        axisLeft.setLabelCount(3, true);
        axisLeft.setDrawGridLines(true);
        axisLeft.setDrawAxisLine(false);
        // The zero minimum here is cleared by applyData whenever bar data exists, so
        // updateAxisRange is what anchors the bottom at zero.
        axisLeft.setAxisMinimum(0f);
        axisLeft.setSpaceTop(10f);
        axisLeft.setTextSize(10f);
        axisLeft.setSpaceBottom(0f);
        axisLeft.setDrawTopYLabelEntry(true);
        if (volumeFormatter == null) {
            volumeFormatter = new UnitValueFormatter();
        }
        axisLeft.setValueFormatter(volumeFormatter);
        axisLeft.setGranularityEnabled(true);
        axisLeft.setXOffset(0f);

        YAxis axisRight = this.getAxisRight();
        axisRight.setEnabled(false);
        Legend l = getLegend();
        l.setEnabled(false);
    }

    @Override
    public void updateData() {
        super.updateData();
        if (adapter != null) {
            ((QuoteXAxisRenderer) mXAxisRenderer).setXAxisValues(adapter.getXAxisValues(mViewPortHandler.getContentRect()));
            // Assumes the adapter's category info is present whenever an adapter is set.
            if (volumeFormatter != null) {
                volumeFormatter.setUnit(adapter.getCategoryInfo().getVolumnUnit());
            }
        }
    }

    @Override
    protected void updateAxisRange() {
        super.updateAxisRange();
        // Passes 0 as the data minimum after the base calculation, so the left axis always starts
        // at zero while its top follows the largest left-side value.
        mAxisLeft.calculate(0f, mData.getYMax(YAxis.AxisDependency.LEFT));
    }

    /**
     * Only reapplies colors; unlike the price chart it does not call updateData or rebuild the X
     * renderer's colors.
     */
    public void refreshTheme() {
        ChartTheme.ChartColors colors = ChartTheme.ThemeHolder.chartColors;
        setGridBackgroundColor(colors.backgroundColor);
        setBackgroundColor(colors.backgroundColor);
        XAxis xAxis = getXAxis();
        xAxis.setGridColor(colors.gridColor);
        xAxis.setAxisLineColor(colors.axisLineColor);
        xAxis.setTextColor(colors.xAxisTextColor);
        YAxis axisLeft = getAxisLeft();
        axisLeft.setTextColor(colors.yAxisTextColor);
        axisLeft.setGridColor(colors.gridColor);
        axisLeft.setAxisLineColor(colors.gridColor);
    }

    @Override
    public void setOnChartGestureListener(OnChartGestureListener l) {
        // Detaches from the previous highlight listener before replacing it and attaches to the
        // new one, so exactly one listener notifies this view.
        if (this.getOnChartGestureListener() != null && this.getOnChartGestureListener() instanceof HighlightGestureListener) {
            ((HighlightGestureListener) this.getOnChartGestureListener()).removeObserver(this);
        }

        super.setOnChartGestureListener(l);

        if (l != null && l instanceof HighlightGestureListener) {
            ((HighlightGestureListener) l).addObserver(this);
        }
    }
}
