/*
 * Configures and drives an intraday price line chart built on the MPAndroidChart CombinedChart
 * through the ChartView base. initChart sets viewport offsets, gestures, theme colors and axis
 * formatters once. applyData then fixes both Y axes to a range centred on the adapter's previous
 * close whenever that close is positive, and the right axis formats the same values against that
 * close. updateData pushes the adapter's X-axis values into the QuoteXAxisRenderer installed by
 * initRenderers, and refreshTheme reapplies theme colors before calling updateData. Touches go
 * first to a marker overlay created lazily in drawOverlay, and the view observes any
 * HighlightGestureListener set as its gesture listener.
 */
package com.nortevio.stock.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.nortevio.stock.chart.formatter.DecimalValueFormatter;
import com.nortevio.stock.chart.gesture.HighlightGestureListener;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.renderer.LeftAxisRenderer;
import com.nortevio.stock.chart.renderer.QuoteXAxisRenderer;
import com.nortevio.stock.chart.renderer.RightAxisRenderer;
import com.nortevio.stock.chart.marker.MarkerView2;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.DecimalUtil;
import com.nortevio.stock.chart.util.QuoteFormatter;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.github.mikephil.charting.formatter.IAxisEntryFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class AvgChartView<T extends AvgChartAdapter> extends ChartView<T> implements HighlightGestureListener.HighlightObserver {

    /**
     * Static, so shared by every instance; at 0 the axes span exactly preClose ± delta, while 0.1
     * would widen each side by 10%.
     */
    private static float yPaddingRatio = 0f;
    /**
     * Stays null until a draw finds at least one adapter marker; once created it is kept for the
     * life of the view.
     */
    private MarkerView2 overlayRenderer;

    public AvgChartView(Context context) {
        super(context);
    }

    public AvgChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvgChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawOverlay(Canvas c) {
        super.drawOverlay(c);
        // Assumes an adapter is set before the first draw, since getAdapter() is dereferenced
        // here.
        if (overlayRenderer == null && getAdapter().getMarkers().size() > 0) {
            overlayRenderer = new MarkerView2(this);
        }
        if (overlayRenderer != null) {
            overlayRenderer.draw(c);
        }
    }

    @Override
    protected void applyData(CombinedData data) {
        if (data != null) {
            float preClose = adapter.getPreClose();
            float high = adapter.getHigh();
            float low = adapter.getLow();
            YAxis axisLeft = getAxisLeft();
            YAxis axisRight = getAxisRight();
            // Rebuilt on every apply so a change in the adapter's decimal digits shows on the left
            // labels.
            axisLeft.setValueFormatter(new DecimalValueFormatter(adapter.getDecimalDigits()));
            if (preClose > 0f) {
                // MAX_VALUE and -MAX_VALUE are the library's "no entries" markers; replacing them
                // with 0 keeps delta finite.
                float yMin = data.getYMin() == Float.MAX_VALUE ? 0f : data.getYMin();
                float yMax = data.getYMax() == -Float.MAX_VALUE ? 0f : data.getYMax();
                // A high or low of 0 is treated as unknown and ignored.
                if (low != 0f) {
                    yMin = Math.min(yMin, low);
                }
                if (high != 0f) {
                    yMax = Math.max(yMax, high);
                }
                // Example: preClose 10, data 9.6 to 10.3, high 10.5, low 9.8 gives yMin 9.6, yMax
                // 10.5, up 0.5, down 0.4, delta 0.5, so both axes run 9.5 to 10.5 with the close
                // in the middle.
                float upDelta = yMax - preClose;
                float downDelta = preClose - yMin;
                float delta = Math.max(upDelta, downDelta);
                // Keeps the range non-zero when every price equals the close; a flat 10 gives 9.99
                // to 10.01.
                if (delta < 0.01f) {
                    delta = 0.01f;
                }
                axisLeft.setAxisMinimum(preClose - (1f + yPaddingRatio) * delta);
                axisLeft.setAxisMaximum(preClose + (1f + yPaddingRatio) * delta);
                axisRight.setAxisMinimum(preClose - (1f + yPaddingRatio) * delta);
                axisRight.setAxisMaximum(preClose + (1f + yPaddingRatio) * delta);
            } else {
                // Without a previous close the axes just follow the data, and an empty data set
                // falls back to -1 to 1.
                float yMin = data.getYMin() == Float.MAX_VALUE ? -1f : data.getYMin();
                float yMax = data.getYMax() == -Float.MAX_VALUE ? 1f : data.getYMax();
                axisLeft.setAxisMinimum(yMin);
                axisLeft.setAxisMaximum(yMax);
                axisRight.setAxisMinimum(yMin);
                axisRight.setAxisMaximum(yMax);
            }
        }

    }

    @Override
    public CombinedChart.DrawOrder[] getDrawOrder() {
        return new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.LINE
        };
    }

    @Override
    protected void initRenderers() {
        // Runs after the base setup so the renderers assigned below replace the default ones.
        super.initRenderers();
        setDrawMarkerViews(true);
        mXAxisRenderer = new QuoteXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mAxisRendererRight = new RightAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mAxisRendererLeft = new LeftAxisRenderer(mViewPortHandler, mAxisLeft, mRightAxisTransformer);
    }

    @Override
    protected void initChart() {
        // The 20dp bottom offset leaves room for the time labels under the content area; 6dp pads
        // left and right.
        float xOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        float xOffset3 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        // The library draws value labels only while the entry count is below this maximum, so 0
        // hides them.
        setMaxVisibleValueCount(0);
        setViewPortOffsets(xOffset3, 0, xOffset3, xOffset);
        mViewPortHandler.restrainViewPort(xOffset3, 0, xOffset3, xOffset);
        this.setDescription(null);
        setScaleYEnabled(false);
        setScaleXEnabled(true);
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
        setDrawGridBackground(true);
        setLogEnabled(false);
        // Taps do not highlight entries on their own.
        setAutoPerformHighlight(false);
        setCustomScaleEnable(true);
        getRendererXAxis().getTransformer().setVisibleCount(66);
        ChartTheme.ChartColors colors = ChartTheme.ThemeHolder.chartColors;
        setGridBackgroundColor(colors.backgroundColor);
        setBackgroundColor(colors.backgroundColor);
        //X轴
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // With the minimum at -0.5 and 0.5 extra space at the end, the first and last entries sit
        // half a slot in from the edges.
        xAxis.setSpaceMax(0.5f);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setGridColor(colors.gridColor);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(colors.gridColor);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setYOffset(0f);
        xAxis.setTextSize(11f);
        xAxis.setAxisLineColor(colors.axisLineColor);
        xAxis.setTextColor(colors.xAxisTextColor);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setEntryFormatter(new IAxisEntryFormatter() {
            @Override
            public String getFormattedValue(Entry value, AxisBase axis) {
                // Labels come from the entry's QuoteData trade time as HH:mm; they are blank when
                // the entry has no data or the adapter or its category info is missing.
                QuoteData q = (QuoteData) value.getData();
                if (q != null && adapter != null && adapter.getCategoryInfo() != null) {
                    return q.tradeDate.toString("HH:mm");
                }
                return "";
            }
        });


        //left
        YAxis axis = getAxisLeft();
        axis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axis.setTextColor(colors.yAxisTextColor);
        axis.setGridColor(colors.gridColor);
        axis.setGridLineWidth(0.5f);
        axis.enableGridDashedLine(com.github.mikephil.charting.utils.Utils.convertDpToPixel(3f),
                com.github.mikephil.charting.utils.Utils.convertDpToPixel(4f), 0f);
        axis.setDashLines(new int[]{2});
        axis.setGridDashColor(colors.gridDashColor);
        axis.setGridDashLineWidth(1f);
        axis.setZeroLineWidth(3f);
        // Five forced labels split the range evenly; for 9.5 to 10.5 they are 9.5, 9.75, 10,
        // 10.25, 10.5, the middle one being the close.
        axis.setLabelCount(5, true);
        axis.setDrawGridLines(true);
        axis.setAxisLineColor(colors.gridColor);
        axis.setDrawAxisLine(false);
        axis.setValueFormatter(new DecimalValueFormatter(adapter != null ? adapter.getDecimalDigits() : 2));
        axis.setDrawTopYLabelEntry(true);
        axis.setGranularityEnabled(true);
        axis.setXOffset(0f);
        // Zero spacing keeps the bounds set in applyData from being padded.
        axis.setSpaceBottom(0f);
        axis.setSpaceTop(0f);

        //right
        axis = this.getAxisRight();
        axis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axis.setTextColor(colors.yAxisTextColor);
        axis.setGridColor(colors.gridColor);
        axis.setGridLineWidth(0.5f);
        axis.setLabelCount(5, true);
        axis.setDrawGridLines(false);
        axis.setDrawAxisLine(false);
        axis.setXOffset(0f);
        axis.setTextSize(11f);
        axis.setDrawTopYLabelEntry(true);
        axis.setGranularityEnabled(true);
        // Gets the raw axis value despite the parameter name, rounds it to two decimals and hands
        // it with the previous close to QuoteFormatter. It returns blank with no adapter, a zero
        // close or NaN.
        axis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float percent, AxisBase axisBase) {
                if (getAdapter() == null) {
                    return "";
                }
                if (getAdapter().getPreClose() == 0f) {
                    return "";
                }
                if (Float.isNaN(percent)) {
                    return "";
                }
                float changePercent = (float) DecimalUtil.round(percent, 2);
                return QuoteFormatter.formatChangePercentPlain(changePercent, getAdapter().getPreClose(), 2);
            }
        });
        axis.setEnabled(true);
        axis.setSpaceBottom(0f);
        axis.setSpaceTop(0f);


        getLegend().setEnabled(false);
    }


    /**
     * Reapplies theme colors to the renderer and the axes, then calls updateData so the chart is
     * rebuilt with them.
     */
    public void refreshTheme() {
        if (mXAxisRenderer != null && mXAxisRenderer instanceof QuoteXAxisRenderer) {
            ((QuoteXAxisRenderer) mXAxisRenderer).updateColors();
        }
        ChartTheme.ChartColors colors = ChartTheme.ThemeHolder.chartColors;
        setGridBackgroundColor(colors.backgroundColor);
        setBackgroundColor(colors.backgroundColor);
        XAxis xAxis = getXAxis();
        xAxis.setGridColor(colors.gridColor);
        xAxis.setAxisLineColor(colors.gridColor);
        xAxis.setAxisLineColor(colors.axisLineColor);
        xAxis.setTextColor(colors.xAxisTextColor);
        YAxis axisLeft = getAxisLeft();
        axisLeft.setTextColor(colors.yAxisTextColor);
        axisLeft.setGridColor(colors.gridColor);
        axisLeft.setAxisLineColor(colors.gridColor);
        axisLeft.setGridDashColor(colors.gridDashColor);
        YAxis axisRight = this.getAxisRight();
        axisRight.setTextColor(colors.yAxisTextColor);
        axisRight.setGridColor(colors.gridColor);
        updateData();
    }

    @Override
    public void updateData() {
        super.updateData();

        if (adapter != null) {
            ((QuoteXAxisRenderer) mXAxisRenderer).setXAxisValues(adapter.getXAxisValues(mViewPortHandler.getContentRect()));
        }
    }


    @Override
    public T getAdapter() {
        // Unchecked cast to the adapter type this view was declared with.
        return (T) super.getAdapter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The overlay sees each event first, but the return value always comes from the chart's
        // own handling.
        if (overlayRenderer != null) {
            overlayRenderer.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnChartGestureListener(OnChartGestureListener l) {
        // Detaches from the previous highlight listener before replacing it, so the old listener
        // no longer notifies this view; passing null only detaches.
        if (this.getOnChartGestureListener() != null && this.getOnChartGestureListener() instanceof HighlightGestureListener) {
            ((HighlightGestureListener) this.getOnChartGestureListener()).removeObserver(this);
        }

        super.setOnChartGestureListener(l);

        if (l != null && l instanceof HighlightGestureListener) {
            ((HighlightGestureListener) l).addObserver(this);
        }
    }


}
