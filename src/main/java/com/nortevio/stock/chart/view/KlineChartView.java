/*
 * Price chart of candles and lines with date labels on the x axis. It replaces library renderers
 * in init(), styles itself from ChartTheme in initChart(), and, like IndexChartView, rebuilds data
 * for each range change reported by the KlineGestureListener it is registered with. applyData sets
 * the date labels, pads a flat price range and matches the axis decimals to the adapter before
 * setData runs.
 */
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
import com.github.mikephil.charting.formatter.IAxisEntryFormatter;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;

import org.joda.time.DateTime;

public class KlineChartView<T extends CandleChartAdapter> extends ChartView<T> implements KlineGestureListener.KlineObserver {
    /**
     * Has no initializer, so the instance that applyKlineStyle creates during the ChartView
     * constructor survives; an added initializer would run afterwards and erase it.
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
        // Same window handling as IndexChartView: a positive oldCount becomes the default and
        // visible count before data is built for the new range.
        if (oldCount > 0) {
            adapter.setDefaultCount(oldCount);
            getRendererXAxis().getTransformer().setVisibleCount(oldCount);
        }
        CombinedData combinedData = adapter.buildChartDataForRange(currentCount, startIndex);
        submitData(combinedData);
    }

    @Override protected void applyData(CombinedData combinedData) {
        XAxis xAxis = this.getXAxis();
        // Date labels are set only when the x axis is enabled and draws labels.
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) xAxis.setXLabels(adapter.getDateLabels());
        if (combinedData != null) {
            YAxis axis = this.getAxisLeft();
            // Unset extremes fall back to -1 and 1; a range under 0.01 is padded by one each way,
            // e.g. 10.000 to 10.005 gives 9.000 to 11.005; otherwise both bounds are reset so the
            // axis follows the data.
            float minValue = combinedData.getYMin() == Float.MAX_VALUE ? -1f : combinedData.getYMin();
            float maxValue = combinedData.getYMax() == -Float.MAX_VALUE ? 1f : combinedData.getYMax();
            if (Math.abs(minValue - maxValue) < 0.01) {
                axis.setAxisMinimum(minValue - 1f);
                axis.setAxisMaximum(maxValue + 1f);
            } else {
                axis.resetAxisMinimum();
                axis.resetAxisMaximum();
            }
        }
        // Axis labels use the adapter's decimal digits; this relies on applyKlineStyle having
        // created the formatter.
        klineAxisFormatter.setDecimals(adapter.getDecimalDigits());
    }

    @Override public CombinedChart.DrawOrder[] getDrawOrder() {
        // Candles first, then lines drawn over them.
        return new CombinedChart.DrawOrder[] {
                CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE
        };
    }

    /**
     * The renderers are assigned after super.init() returns, so these assignments are the ones left
     * in place.
     */
    @Override protected void init() {
        super.init();
        // Marker views are enabled here, after the inherited setup.
        setDrawMarkerViews(true);
        // The KlineRenderer set here is the one that applyKlineStyle later finds and recolours.
        mXAxisRenderer = new KlineRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mRenderer = new KlineXAxisRenderer(this, mAnimator,
                getViewPortHandler()); //bottom label的绘制
    }

    @Override protected void initChart() {
        // A 20dp bottom inset leaves room below the plot, where the bottom x-axis labels sit; left
        // and right get 6dp.
        float bottomOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics());
        float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
        setMaxVisibleValueCount(0);
        setViewPortOffsets(density, 0, density, bottomOffset);
        mViewPortHandler.restrainViewPort(density, 0, density, bottomOffset);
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
        // Initial window of 66 rows, as in IndexChartView.
        getRendererXAxis().getTransformer().setVisibleCount(66);
        // On this chart, drawn value labels show values only for VOL series.
        setDrawLineLabel(false);
        applyKlineStyle();
        getLegend().setEnabled(false);
    }

    public void applyKlineStyle() {
        // Recolours the KlineRenderer assigned in init(), which already exists when initChart
        // calls this.
        if (mXAxisRenderer != null && mXAxisRenderer instanceof KlineRenderer) {
            ((KlineRenderer) mXAxisRenderer).updateColor();
        }
        ChartTheme.TrendStyle style = ChartTheme.current.trendStyle;

        setGridBackgroundColor(style.background);
        setBackgroundColor(style.background);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(0);
        xAxis.setSpaceMax(0.5f);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawGridLines(true);
        xAxis.setLabelCount(5, true);
        xAxis.setGridLineCount(5);
        xAxis.setGridColor(style.strokeColor);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setAxisLineWidth(1f);
        xAxis.setTextSize(11f);
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisLineColor(style.fillColor);
        xAxis.setTextColor(style.textColor);

        // Formats an entry's date from the QuoteData stored as its data, which must be a QuoteData
        // or null; minute line types get date and time, others the date only, and missing data,
        // adapter or line type give an empty string.
        xAxis.setEntryFormatter(new IAxisEntryFormatter() {
            @Override public String getFormattedValue(Entry value, AxisBase axis) {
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

        YAxis leftAxis = getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(style.axisColor);
        leftAxis.setGridColor(style.strokeColor);
        leftAxis.setGridLineWidth(0.5f);
        // Five evenly spread price labels, forced.
        leftAxis.setLabelCount(5, true);
        leftAxis.setTextSize(10f);
        leftAxis.setZeroLineWidth(3f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setXOffset(0f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setGranularityEnabled(true);
        // Created once, so applying the style again keeps the decimals that applyData set on the
        // same instance.
        if (klineAxisFormatter == null) {
            klineAxisFormatter = new DecimalValueFormatter(2);
        }
        leftAxis.setValueFormatter(klineAxisFormatter);

        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);
        notifyDataSetChanged();
    }

    @Override public void setOnChartGestureListener(OnChartGestureListener onChartGestureListener) {
        // Moves this view's observer from the old gesture listener to the new one, so only the
        // current listener drives range rebuilds.
        if (getOnChartGestureListener() != null && getOnChartGestureListener() instanceof KlineGestureListener) {
            ((KlineGestureListener) getOnChartGestureListener()).removeObserver(this);
        }

        super.setOnChartGestureListener(onChartGestureListener);
        if (onChartGestureListener != null && onChartGestureListener instanceof KlineGestureListener) {
            ((KlineGestureListener) onChartGestureListener).addObserver(this);
        }
    }
}
