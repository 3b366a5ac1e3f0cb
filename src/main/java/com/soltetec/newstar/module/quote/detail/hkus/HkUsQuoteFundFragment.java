/*
 * Shows a stock's capital-flow analysis in three charts: a pie of the day's inflow and outflow
 * shares by order size, a bar chart of net flow by size and in total, and an intraday line chart
 * of net flow against price. The stock comes from the fragment arguments when the presenter is
 * built. The presenter later calls showCapitalAnalysis, which passes each part of the result to
 * its own update method and pulls price points from QuoteManager. Views are bound in
 * onViewCreated, so the views and the stock must both be set before data arrives. The line chart's
 * x axis counts seconds after a trading-day base, and formatTimeLabel turns those values back into
 * HH:mm labels while also filling three time text views.
 */
package com.soltetec.newstar.module.quote.detail.hkus;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.quote.QuoteManager;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.lorneza.trade.d.NumberUtils;
import com.lorneza.trade.view.CommonBigAlertDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.hkus.presenter.CapitalAnalysisPresenter;
import com.soltetec.newstar.module.quote.detail.hkus.view.CapitalAnalysisView;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.util.ChartStyleUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.quote.CapitalAnalysis;

import java.util.ArrayList;
import java.util.List;

import mobi.cangol.mobile.utils.TimeUtils;

/**
 * 个股资金分析片段 港美股
 */
public class HkUsQuoteFundFragment extends NBLazyFragment implements CapitalAnalysisView {
    /**
     * resources and the chart and time views are bound in initViews, so they stay null until
     * onViewCreated has run; the stock is set only when the presenter is created.
     */
    private Resources resources;
    private Stock stock;
    private PieChart pieChart;
    private BarChart barChart;
    private TextView tvStartTime;
    private TextView tvCenterTime;
    private TextView tvEndTime;
    private CapitalAnalysis capitalAnalysis;
    // false 时以第一条资金分时数据的交易日作为横轴基准
    private boolean useFirstTradingDay = false;

    /**
     * The "stock_data" key must match the one read in buildPresenter, which is the only place the
     * stock is read back.
     */
    public static HkUsQuoteFundFragment newInstance(Stock stock) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_data", stock);
        HkUsQuoteFundFragment fundFragment = new HkUsQuoteFundFragment();
        fundFragment.setArguments(bundle);
        return fundFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote_tab_fund;
    }

    @Override
    public FragmentPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Called from createPresenter. It is the only place stock is assigned, and updateLineChart,
     * formatTimeLabel and showCapitalAnalysis all read stock without a null check, so the
     * presenter must exist before any data is shown.
     */
    public CapitalAnalysisPresenter buildPresenter() {
        stock = getArguments().getParcelable("stock_data");
        return new CapitalAnalysisPresenter(this, stock);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs after super.onViewCreated, so getView() already returns the inflated
        // layout that findView searches.
        initViews();
    }

    /**
     * Binds the views and styles the charts once. Every update method reads these fields, so no
     * data may reach the fragment before this runs.
     */
    private void initViews() {
        resources = getResources();
        pieChart = (PieChart) findView(R.id.pieChart);
        barChart = (BarChart) findView(R.id.barChart);
        tvStartTime = (TextView) findView(R.id.tv_start_time);
        tvCenterTime = (TextView) findView(R.id.tv_center_time);
        tvEndTime = (TextView) findView(R.id.tv_end_time);
        View view = findView(R.id.text_pie_name);
        // Tapping the pie's name label goes through onFundNameClick, which opens the capital-flow
        // dialog and then reports the click.
        view.setOnClickListener(v -> onFundNameClick(v));
        setupCharts();
    }

    /**
     * 弹出资金分析对话框并上报点击
     */
    @SensorsDataInstrumented
    private void onFundNameClick(View v) {
        showCapitalDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only shared styling is applied here; data, axis settings and value formatters are set again
     * on each update.
     */
    private void setupCharts() {
        ChartStyleUtil.hideAxesAndLegend(barChart);
        ChartStyleUtil.setEmptyText(getContext(), barChart);
        ChartStyleUtil.setupDayPieChart(getContext(), pieChart);
    }

    /**
     * 更新饼图数据
     */
    private void updatePieChart(CapitalAnalysis.CapitalDayData capitalDayData) {
        // Colours are read from resources on each call; in both branches below the inflow text is
        // red and the outflow text green.
        int redColor = resources.getColor(R.color.common_quote_red);
        int greenColor = resources.getColor(R.color.common_quote_green);
        TextView tvIn = (TextView) findView(R.id.text_pie_in);
        TextView tvOut = (TextView) findView(R.id.text_pie_out);
        TextView tvTime = (TextView) findView(R.id.text_pie_time);

        List<PieEntry> pieEntries = new ArrayList<>();
        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        // With no day data the pie shows a single unlabelled slice of 100 in the neutral colour,
        // both texts read 0%, and the time falls back to the current time.
        if (capitalDayData == null) {
            tvTime.setText(String.format(getString(R.string.capital_flow_time), TimeUtils.getCurrentTime()));
            tvIn.setText("0%");
            tvOut.setText("0%");
            tvIn.setTextColor(redColor);
            tvOut.setTextColor(greenColor);
            pieEntries.add(new PieEntry(NumberUtils.toFloatSafe("100.00"), ""));
            dataSet.setDrawValues(false);
            dataSet.setColors(new int[]{resources.getColor(R.color.capital_pie_0)});
        } else {
            // The date is parsed as epoch seconds and multiplied by 1000 for the millisecond
            // formatter.
            tvTime.setText(String.format(getString(R.string.capital_flow_time),
                    TimeUtils.formatYmdHms(NumberUtils.toLongSafe(capitalDayData.getDate()) * 1000)));
            tvIn.setText(capitalDayData.getFlowInTotalCapital() + "%");
            tvOut.setText(capitalDayData.getFlowOutTotalCapital() + "%");
            tvIn.setTextColor(redColor);
            tvOut.setTextColor(greenColor);

            // 流入流出
            float flowOutBigTotal = NumberUtils.toFloatSafe(capitalDayData.getFlowOutBigCapital());
            float flowOutMidTotal = NumberUtils.toFloatSafe(capitalDayData.getFlowOutMidCapital());
            float flowOutLittleTotal = NumberUtils.toFloatSafe(capitalDayData.getFlowOutLittleCapital());
            float flowInLittleTotal = NumberUtils.toFloatSafe(capitalDayData.getFlowInLittleCapital());
            float flowInMidTotal = NumberUtils.toFloatSafe(capitalDayData.getFlowInMidCapital());
            float flowInBigTotal = NumberUtils.toFloatSafe(capitalDayData.getFlowInBigCapital());
            String[] inOutStrs = resources.getStringArray(R.array.capital_in_out_str);
            TypedArray inOutColors = resources.obtainTypedArray(R.array.capital_in_out_color);
            // 数值
            float[] inOutValues = new float[]{
                    flowOutBigTotal, flowOutMidTotal,
                    flowOutLittleTotal, flowInLittleTotal,
                    flowInMidTotal, flowInBigTotal};
            List<Integer> colors = new ArrayList<>();
            // The label and colour arrays share index i with inOutValues, so they must list the
            // groups in the same order: big, mid and little outflow, then little, mid and big
            // inflow. A label array longer than six would run past inOutValues. Zero values are
            // skipped, and colours are collected alongside the entries so each slice keeps its own
            // colour. For example, if only big out and big in are non-zero, the entries take
            // labels 0 and 5 and colours 0 and 5.
            for (int i = 0, size = inOutStrs.length; i < size; i++) {
                float value = inOutValues[i];
                if (value != 0) {
                    pieEntries.add(new PieEntry(value, inOutStrs[i]));
                    colors.add(inOutColors.getColor(i, 0));
                }
            }
            // The TypedArray is recycled only after the loop has read every colour it needs.
            inOutColors.recycle();
            dataSet.setDrawValues(true);
            ChartStyleUtil.styleDataSet(dataSet, colors, resources.getColor(R.color.common_text_dark));
            dataSet.setValueLinePart1Length(0.3f); // 第一部分的长度系数
            dataSet.setValueLinePart2Length(0.7f); //　第二部分的长度系数
            dataSet.setValueTextSize(10f);
            // formatPieValue prints each slice as its label, a space, the value to two decimals,
            // and a percent sign.
            dataSet.setValueFormatter((value, entry, dataSetIndex, viewPortHandler)
                    -> formatPieValue(value, entry, dataSetIndex, viewPortHandler)); // 格式化数据显示
            dataSet.setColors(colors);
        }
        // Both branches end here, so the chart always receives a fresh single-set PieData and is
        // redrawn.
        PieData data = new PieData(dataSet);
        pieChart.setData(data);
        pieChart.invalidate();
    }

    /**
     * 更新柱状图数据
     */
    private void updateBarChart(CapitalAnalysis.CapitalDistributionData capitalDistributionData) {
        int redColor = resources.getColor(R.color.common_quote_red);
        int greenColor = resources.getColor(R.color.common_quote_green);
        CapitalAnalysis.CapitalDistributionData data = capitalDistributionData;
        // A null distribution is replaced by a default-constructed one, so the chart still builds
        // one bar per label from whatever its fields parse to.
        if (capitalDistributionData == null) {
            data = new CapitalAnalysis.CapitalDistributionData();
        }
        List<BarEntry> values = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        float flowBigCapital = NumberUtils.toFloatSafe(data.getFlowBigCapital());
        float flowMidCapital = NumberUtils.toFloatSafe(data.getFlowMidCapital());
        float flowLittleCapital = NumberUtils.toFloatSafe(data.getFlowLittleCapital());
        float flowTotalCapital = NumberUtils.toFloatSafe(data.getFlowTotalCapital());
        float[] dataValues = new float[]{flowBigCapital, flowMidCapital, flowLittleCapital, flowTotalCapital};
        String[] labels = resources.getStringArray(R.array.fund_flow);
        // Each label gets a bar at x = i + 1 and is stored as the entry data, which formatBarValue
        // prints before the number; there must be no more labels than the four values. Bars above
        // zero are red, zero or below are green, and the value text takes the same colour. For
        // example, values 5, -2, 0, 3 give red, green, green, red.
        for (int i = 0, length = labels.length; i < length; i++) {
            BarEntry barEntry = new BarEntry(i + 1, dataValues[i], labels[i]);
            barEntry.setColor(dataValues[i] > 0 ? redColor : greenColor);
            colors.add(barEntry.getColor());
            values.add(barEntry);
        }
        BarDataSet barDataSet = new BarDataSet(values, null);
        barDataSet.setForm(Legend.LegendForm.EMPTY);
        barDataSet.setDrawValues(true);
        barDataSet.setHighlightEnabled(false);
        barDataSet.setValueTextColors(colors);
        barDataSet.setValueTextSize(10f);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        barDataSet.setValueFormatter((value, entry, dataSetIndex, viewPortHandler)
                -> formatBarValue(value, entry, dataSetIndex, viewPortHandler));

        BarData barData = new BarData(barDataSet);
        barChart.setData(barData);
        ((BarData) barChart.getData()).setBarWidth(0.5f);

        // The value axis shows only its zero line, which gives the bars a baseline without labels,
        // grid or axis line.
        barChart.getAxisRight().setEnabled(false);
        YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setDrawLabels(false);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawGridLines(false);

        axisLeft.setDrawZeroLine(true);
        axisLeft.setZeroLineColor(resources.getColor(R.color.commonLayoutLine));

        // When all four values are negative, the top of the axis is pinned at zero so the bars
        // hang down from the baseline.
        if (flowBigCapital < 0 && flowMidCapital < 0 && flowLittleCapital < 0 && flowTotalCapital < 0) {
            axisLeft.setAxisMaximum(0f);
        }

        XAxis xAxis = barChart.getXAxis();
        xAxis.setGranularityEnabled(false);
        xAxis.setDrawLabels(false);
        xAxis.setLabelCount(labels.length);

        barChart.invalidate();
    }

    /**
     * 更新分时图数据
     */
    private void updateLineChart(List<CapitalAnalysis.CapitalMinData> capitalMinData, List<QuoteData> quoteDatas) {
        // The line chart is looked up on every call. Net flow uses the left axis and price the
        // right, so both share one time axis with separate scales.
        LineChart lineChart = (LineChart) findView(R.id.lineChart);
        int colorBg = resources.getColor(R.color.commonLayoutLine);
        int colorLabel = resources.getColor(R.color.commonTextLabel);
        int yellowColor = resources.getColor(R.color.capital_flow_line);
        // 整理净流入分时数据
        List<Entry> netEntries = new ArrayList<>();
        // A null or empty list becomes a single (0,0) point, so the data set is never empty.
        if (capitalMinData == null || capitalMinData.isEmpty()) {
            netEntries.add(new Entry(0, 0));
        } else {
            DynaQuotation dynaQuotation = stock.dynaQuotation;
            // The x base starts as the quotation's trading day, or 0 when there is no quotation.
            // While useFirstTradingDay is false, the first minute item's trading day replaces it.
            // Each point's x is its time minus that base, in seconds.
            long tradingDay = dynaQuotation == null ? 0 : dynaQuotation.tradingDay; // 横轴是公用的
            if (!useFirstTradingDay) {
                tradingDay = NumberUtils.toLongSafe(capitalMinData.get(0).getTradingDay());
            }
            for (int i = 0; i < capitalMinData.size(); i++) { // 减掉一部分时间
                CapitalAnalysis.CapitalMinData item = capitalMinData.get(i);
                long time = NumberUtils.toLongSafe(item.getTime()) - tradingDay;
                // For Hong Kong stocks, any point more than 12 hours after the base moves one hour
                // earlier, folding an hour out of the afternoon. For example, 14:00 is 50400
                // seconds, which becomes 46800 and plots at the 13:00 position.
                if (stock.isHkExchange()) {
                    if (time > 12 * 60 * 60) { // 超过12小时
                        time -= 1 * 60 * 60; // 减一个小时
                    }
                    netEntries.add(new Entry(time, NumberUtils.toFloatSafe(item.getFlowTotalCapital())));
                } else {
                    netEntries.add(new Entry(time, NumberUtils.toFloatSafe(item.getFlowTotalCapital())));
                }
            }
        }

        LineDataSet netDataSet = new LineDataSet(netEntries, getString(R.string.capital_net_title));
        netDataSet.setColor(yellowColor); // 颜色渲染
        netDataSet.setDrawCircles(false);
        netDataSet.setDrawFilled(false);
        netDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER); // 曲线模式
        netDataSet.setHighlightEnabled(false);
        netDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        netDataSet.setDrawValues(false);

        // 整理股价分时数据
        List<Entry> priceEntries = new ArrayList<>();
        if (quoteDatas == null || quoteDatas.isEmpty()) {
            priceEntries.add(new Entry(0, 0));
        } else {
            DynaQuotation dynaQuotation1 = stock.dynaQuotation;
            long tradingDay1 = dynaQuotation1 == null ? 0 : dynaQuotation1.tradingDay; // 横轴是公用的
            for (int i = 0; i < quoteDatas.size(); i++) { // 减掉一部分时间
                QuoteData item = quoteDatas.get(i);
                // Price times are tradeDate milliseconds divided by 1000, minus the quotation's
                // trading day. Unlike the net-flow base above, this base is always used. The same
                // Hong Kong one-hour shift applies.
                long time = item.tradeDate.getMillis() / 1000 - tradingDay1;
                if (stock.isHkExchange()) {
                    if (time > 12 * 60 * 60) { // 超过12小时
                        time -= 1 * 60 * 60; // 减一个小时
                    }
                    priceEntries.add(new Entry(time, item.close));
                } else {
                    priceEntries.add(new Entry(time, item.close));
                }
            }
        }

        LineDataSet priceDataSet = new LineDataSet(priceEntries, getString(R.string.capital_net_price));
        priceDataSet.setColor(resources.getColor(R.color.capital_price_line));
        priceDataSet.setDrawCircles(false);
        priceDataSet.setDrawFilled(false);
        priceDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER); // 曲线模式
        priceDataSet.setHighlightEnabled(false);
        priceDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        priceDataSet.setDrawValues(false);

        List<ILineDataSet> lineSet = new ArrayList<>();
        lineSet.add(netDataSet);
        lineSet.add(priceDataSet);

        LineData data = new LineData(lineSet);
        lineChart.setData(data);

        XAxis xAxis = lineChart.getXAxis();
        // The x range is in seconds after the base, and 9:30 is 34200 for every market. The end is
        // 16:00 (57600) for US stocks, 15:10 (54600) for Hong Kong stocks, whose afternoon points
        // were shifted an hour back, and 13:30 (48600) otherwise.
        float xEndValue = 0f;
        if (stock.isUsExchange()) { // 美股交易时间
            xAxis.setAxisMinimum(9.5f * 60 * 60); // 起始位置9:30
            xEndValue = 16 * 60 * 60f;
        } else if (stock.isHkExchange()) {
            xAxis.setAxisMinimum(9.5f * 60 * 60); // 起始位置9:30
            xEndValue = 15 * 60 * 60 + 10 * 60f;
        } else {
            xAxis.setAxisMinimum(9.5f * 60 * 60); // 起始位置9:30
            xEndValue = 13 * 60 * 60 + 30 * 60f;
        }
        xAxis.setAxisMaximum(xEndValue);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(colorLabel);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(colorBg);
        xAxis.setDrawLabels(false);
        // Exactly three x labels are forced, matching the three start, center and end time views
        // that formatTimeLabel fills.
        xAxis.setLabelCount(3, true);
        xAxis.setCenterAxisLabels(true);
        xAxis.setValueFormatter((IAxisValueFormatter) (value, axis)
                -> formatTimeLabel(value, axis));

        // 左侧Y轴坐标
        YAxis yAxisLeft = lineChart.getAxisLeft();
        yAxisLeft.setDrawBottomYLabelEntry(true);
        yAxisLeft.setDrawZeroLine(false);
        yAxisLeft.setCenterAxisLabels(false);

        // Labels on both value axes are drawn inside the plot area. The left axis goes through
        // formatSignedValue and the right shows three decimals.
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setGridColor(colorBg);
        yAxisLeft.setAxisLineColor(colorBg);
        yAxisLeft.setTextColor(colorLabel);
        yAxisLeft.setLabelCount(3, true);
        yAxisLeft.setValueFormatter((IAxisValueFormatter) (value, axis)
                -> formatSignedValue(value, axis));

        // 右侧Y轴坐标
        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.setCenterAxisLabels(false);
        yAxisRight.setDrawBottomYLabelEntry(true);

        yAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxisRight.setDrawGridLines(false);
        yAxisRight.setGridColor(colorBg);
        yAxisRight.setAxisLineColor(colorBg);
        yAxisRight.setTextColor(colorLabel);
        yAxisRight.setLabelCount(3, true);
        yAxisRight.setValueFormatter((IAxisValueFormatter) (value, axis)
                -> formatFixedValue(value, axis));

        // Description and legend are hidden and touch is disabled, so the chart is display-only.
        lineChart.getDescription().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.getLegend().setForm(Legend.LegendForm.NONE);
        lineChart.getLegend().setTextColor(0);
        lineChart.setNoDataText(getString(R.string.capital_empty));
        lineChart.setNoDataTextColor(colorLabel);
        lineChart.setTouchEnabled(false);
        lineChart.invalidate();
    }

    /**
     * Adds the rounded axis value to the quotation's trading day (0 without a quotation) and
     * formats the resulting seconds as HH:mm. Because Hong Kong points were moved an hour earlier,
     * their 15:10 axis end is relabelled 16:10; for isHsExchange stocks, 13:30 becomes 15:00. Each
     * call also writes its label into the first of the start, center and end views still showing
     * "--". Those views therefore take the first three labels in order and keep them afterwards.
     */
    private String formatTimeLabel(float value, AxisBase axis) {
        DynaQuotation dynaQuotation2 = stock.dynaQuotation;
        long tradingDay2 = dynaQuotation2 == null ? 0 : dynaQuotation2.tradingDay; // 横轴是公用的
        long time = tradingDay2 + Math.round(value);
        String label = NumberUtils.formatTime("HH:mm", time * 1000);

        if (stock.isHkExchange()) { // 港股香港交易所格式化时间
            label = label.replace("15:10", "16:10");
        } else if (stock.isHsExchange()) {
            label = label.replace("13:30", "15:00");
        }
        if ("--".equals(tvStartTime.getText())) {
            tvStartTime.setText(label);
        } else if ("--".equals(tvCenterTime.getText())) {
            tvCenterTime.setText(label);
        } else if ("--".equals(tvEndTime.getText())) {
            tvEndTime.setText(label);
        }
        return label;
    }

    /**
     * Searches the fragment's current view, so it works only while the fragment has a view.
     */
    private View findView(int id) {
        return getView().findViewById(id);
    }

    private static String formatFixedValue(float value, AxisBase axis) {
        return NumberUtils.formatWithDecimals(value, 3);
    }

    /**
     * Formats the magnitude with formatVolume and puts a minus in front of negatives, so the sign
     * stays outside the volume formatting; zero counts as non-negative.
     */
    private static String formatSignedValue(float value, AxisBase axis) {
        String valueStr;
        float absValue = value;
        if (value >= 0) {
            valueStr = "";
        } else {
            valueStr = "-";
            absValue = Math.abs(value);
        }
        return valueStr + NumberUtils.formatVolume(absValue);
    }

    @Override
    public void showCapitalAnalysis(CapitalAnalysis capitalAnalysis) {
        // The result must not be null, because its getters are called directly. The pie and bar
        // charts draw from the day and distribution parts.
        this.capitalAnalysis = capitalAnalysis;
        updatePieChart(capitalAnalysis.getCapitalDayData());
        updateBarChart(capitalAnalysis.getCapitalDistributionData());
        // 分时数据
        CategoryInfo tempCategoryInfo = new CategoryInfo();
        // Price points come from the QuoteManager for this market and code, with type 1 for Hong
        // Kong and 2 otherwise, using LineType.avg and FQType.BFQ. A null or empty list makes
        // updateLineChart plot a placeholder point.
        tempCategoryInfo.setMarketCode(stock.market, stock.getCode());
        tempCategoryInfo.type = stock.isHkExchange() ? 1 : 2; // 判断美股和港股
        QuoteManager tempQuoteManager = QuoteManager.getInstance(tempCategoryInfo);
        List<QuoteData> quoteDatas = tempQuoteManager.getQuotes(LineType.avg, FQType.BFQ);
        List<CapitalAnalysis.CapitalMinData> minDatas = quoteDatas == null ? capitalAnalysis.getCapitalMinData()
                : capitalAnalysis.getCapitalMinData();
        updateLineChart(minDatas, quoteDatas);
    }

    /**
     * Prints the entry data (the label set in updateBarChart), a space, a minus for negative
     * values, then formatVolume of the magnitude. For example, -2 on an entry labelled L gives "L
     * -" followed by formatVolume(2). Every call logs the entry's x.
     */
    private static String formatBarValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        Log.d("HkUsQuoteFundFragment", "setValueFormatter " + entry.getX());
        float absValue = value;
        String prefix = "";

        if (value >= 0) {
            prefix = "" + entry.getData() + " ";
        } else {
            absValue = Math.abs(value);
            prefix = "" + entry.getData() + " -";
        }
        String valueStr = NumberUtils.formatVolume(absValue);

        return prefix + valueStr;
    }

    private static String formatPieValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The cast means this formatter is valid only on pie data sets.
        PieEntry pieEntry = (PieEntry) entry;
        return pieEntry.getLabel() + " " + NumberUtils.formatWithDecimals(value, 2) + "%";
    }

    /**
     * A new dialog is built on every tap, with a fixed title, the capital content layout and a
     * close button.
     */
    private void showCapitalDialog() {
        CommonBigAlertDialog tempDialog = CommonBigAlertDialog.creatDialog(getActivity());
        tempDialog.setTitle(R.string.capital_flow_analysis);
        tempDialog.setContentView(R.layout.layout_content_capital);
        tempDialog.showCloseButton(true);
        tempDialog.show();
    }
}
