/*
 * Shows money flow for one quotation in three charts. A pie chart compares main inflow with main
 * outflow, and one bar chart shows the net flow by order size, both taken from the last record in
 * the list. A second bar chart shows net main inflow for every record, with their total.
 * loadArguments reads the Quotation from saved state or the arguments, picks the divisor and unit
 * labels, and fetches data only while the page is visible; otherwise setUserVisibleHint fetches it
 * later. showFundData keeps a copy of each non-empty result and feeds all three update methods,
 * and onThemeUpdate restyles the charts and replays that copy. ButterKnife binds the views in
 * onViewCreated before initViews and loadArguments use them, and onDestroyView releases them.
 */
package com.soltetec.newstar.module.quote.detail.hs;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.util.DecimalUtil;
import com.nortevio.stock.chart.util.QuoteFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.funddetail.FundBarChartRenderer;
import com.soltetec.newstar.module.quote.detail.funddetail.PieValueFormatter;
import com.soltetec.newstar.module.quote.detail.hs.contract.HsFundView;
import com.soltetec.newstar.module.quote.detail.hs.presenter.HsFundPresenter;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.util.ChartStyleUtil;
import com.soltetec.newstar.support.util.QuoteColorUtil;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.data.quote.HsFundResult;
import com.sina.ggt.skin.SkinTheme;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 资金流向fragment
 */
public class HsFundFragment extends NBLazyFragment implements HsFundView, ProgressContent.ProgressItemClickListener {

    @BindView(R.id.ll_date_container)
    LinearLayout dateContainer;
    @BindView(R.id.root)
    FixedNestedScrollView root;
    @BindView(R.id.bar_chart)
    BarChart barChart;
    @BindView(R.id.tv_main_input)
    TextView mainInputText;
    @BindView(R.id.tv_main_output)
    TextView mainOutputText;
    @BindView(R.id.tv_main_input_pure)
    TextView mainPureInputText;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(com.soltetec.plutostars.R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.tv_today_fund_label)
    TextView tvTodayFundLabel;
    @BindView(R.id.tv_five_day_fund_label)
    TextView tvFiveDayFundLabel;
    @BindView(R.id.tv_five_days_input_pure)
    TextView fiveDaysPureInputText;
    @BindView(R.id.bar_chart_five_days)
    BarChart fiveDaysBarChart;

    /**
     * Holds a copy of the last non-empty result so that onThemeUpdate can redraw it. It stays null
     * until data arrives.
     */
    ArrayList<HsFundResult.HsFundInfo> fundInfoList;
    /**
     * Assigned in initViews. loadArguments and setupPieChart read it, so initViews has to run
     * first.
     */
    private Resources resources;
    /**
     * Each instance keeps the divisor picked by its own loaded quotation. It is 10000 for stocks
     * and 100000000 for indexes.
     */
    private int unitValue = 10000;//元转换的单位，个股默认是万
    private Unbinder unbinder;
    /**
     * Written back in onSaveInstanceState under "KEY_QUOTATION", the same key loadArguments reads,
     * so a recreated fragment gets it from the saved bundle.
     */
    private Quotation quotation;

    @Override
    public void onEmptyClick() {

    }

    /**
     * Retries the fetch with the current quotation's market code.
     */
    @Override
    public void onErrorClick() {
        ((HsFundPresenter) presenter).fetchFundData(quotation.getMarketCode());
    }

    private void loadArguments(Bundle savedInstanceState) {
        // A saved bundle, when there is one, takes precedence over the arguments.
        Bundle arguments = savedInstanceState == null ? getArguments() : savedInstanceState;
        quotation = arguments.getParcelable("KEY_QUOTATION");
        if (quotation != null) {
            //指数单位是亿 个股单位是万
            unitValue = QuoteFormatter.parseQuotationType(quotation.getMarketCode()) == QuotationType.INDEX ? 100000000 : 10000;
            String unit = QuoteFormatter.parseQuotationType(quotation.getMarketCode()) == QuotationType.INDEX ? resources.getString(R.string.unit_index) : resources.getString(R.string.unit_individual);
            tvTodayFundLabel.setText(String.format(getString(R.string.fund_text_today_label), unit));
            tvFiveDayFundLabel.setText(String.format(getString(R.string.fund_text_five_day_label), unit));
        }
        //页面可见时才请求，不可见时等到页面显示的时候再刷新
        if (quotation != null && getUserVisibleHint()) {
            ((HsFundPresenter) presenter).fetchFundData(quotation.getMarketCode());
        }
    }

    /**
     * 初始化图表
     */
    private void initChart(BarChart chart) {
        // The custom renderer is installed first, and styleChart then applies the shared look.
        chart.setRenderer(new FundBarChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));
        styleChart(chart);
    }

    /**
     * 给barchart柱状图加上对应文字格式化
     *
     * @param data barChart展示的数据
     */
    private void applyValueFormatter(BarData data) {
        // The formatter ignores its value argument and prints the entry's own Y, rounded to two
        // decimals.
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return DecimalUtil.formatScale(entry.getY(), 2);
            }
        });
    }

    /**
     * @param whole 流入与流出之和
     * @param part  流入或流出的值
     * @return 计算占比 主力流入和主力流出占比小于0.05%的时候不显示
     */
    private boolean isSignificant(double whole, double part) {
        // A zero part, or a total that is zero or negative, counts as not significant, which also
        // prevents dividing by zero. For example, with a total of 1000, a part of 0.4 gives 0.0004
        // and is dropped, while a part of 0.5 is kept.
        if (part == 0 || whole <= 0) {
            return false;
        }

        return (part / whole) >= 0.0005;
    }

    /**
     * The value is rounded to two decimals before the sign test, so 0.004 gets the neutral color,
     * matching the "0.00" that is displayed.
     */
    private int getInputColor(double value) {
        return getThemeColor(DecimalUtil.round(value, 2) > 0 ? R.color.common_quote_red : R.color.fd_module_price_black);
    }

    private int getOutputColor(double value) {
        return getThemeColor(DecimalUtil.round(value, 2) > 0 ? R.color.common_quote_green : R.color.fd_module_price_black);
    }

    /**
     * 设置图表依据主题样式
     */
    private void styleChart(BarChart chart) {
        //换肤时设置背景色
        if (chart.getId() == R.id.bar_chart) {
            // Only the single-day bar chart gets this background. The five-day chart keeps the
            // background from its layout.
            chart.setBackgroundColor(getThemeColor(R.color.common_content_divide_light));
        }
        chart.setDrawBarShadow(false);
        //不显示图表的描述
        chart.getDescription().setEnabled(false);
        //是否可以按两指缩放
        chart.setPinchZoom(false);
        //是否绘制表格背景
        chart.setDrawGridBackground(false);
        //设置图表触摸事件
        chart.setTouchEnabled(false);

        // The bars carry their own value labels, so both axes are hidden. The left axis only
        // contributes the zero line set below.
        chart.setDrawValueAboveBar(true);
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true);
        // The gray zero line of width 0.7 is the only axis element drawn.
        leftAxis.setZeroLineColor(getThemeColor(R.color.ggt_news_sentiment_well_gray));
        leftAxis.setZeroLineWidth(0.7f);

        chart.getAxisRight().setEnabled(false);
        //不显示图例
        chart.getLegend().setEnabled(false);
    }

    /**
     * 设置pieChart的样式
     */
    private void setupPieChart() {
        // This method also resets the center text, its color and its size. updatePieChart
        // overrides them with "100%" when only one slice is left, and onThemeUpdate calls this
        // method before replaying the data.
        int centerTextColor = resources.getColor(R.color.common_text_dark);
        String centerText = resources.getString(R.string.fund_text_main_fund);

        String noDataText = getString(R.string.capital_empty);

        //设置扇形图是否显示百分比数据
        pieChart.setUsePercentValues(true);
        //设置扇形图是否显示中间的空心圆
        pieChart.setDrawHoleEnabled(true);
        //设置空心圆的半径占比
        pieChart.setHoleRadius(60f);

        //设置半透明圆半径
        pieChart.setTransparentCircleRadius(60f);

        //设置扇形图中是否显示文字
        pieChart.setDrawCenterText(true);

        //设置中间文字
        pieChart.setCenterText(centerText);
        //设置中间文字大小
        pieChart.setCenterTextSize(14f);
        //设置中间文字颜色
        pieChart.setCenterTextColor(centerTextColor);
        //设置扇形图不显示描述信息
        pieChart.getDescription().setEnabled(false);
        pieChart.setRotationEnabled(false);//无法旋转扇形图
        pieChart.setHighlightPerTapEnabled(false);//无法选中某个区域

        pieChart.getLegend().setEnabled(false);

        // This text appears while the chart has no data set.
        pieChart.setNoDataText(noDataText);
        pieChart.setNoDataTextColor(centerTextColor);
        pieChart.setTouchEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fund_detail;
    }

    @Override
    public FragmentPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * resources must be assigned before setupPieChart, which reads it.
     */
    private void initViews() {
        progressContent.setProgressItemClickListener(this);
        resources = getResources();
        setupPieChart();
        initChart(barChart);
        initChart(fiveDaysBarChart);
    }

    @Override
    public void showFundData(List<HsFundResult.HsFundInfo> queryList) {
        // This guard is required because every update method reads the last element of the list.
        // An empty result also leaves the earlier fundInfoList as it was.
        if (queryList == null || queryList.isEmpty()) {
            progressContent.showEmpty();
            return;
        }
        progressContent.showContent();
        // The copy is what onThemeUpdate replays, so a later redraw does not depend on the
        // caller's list.
        fundInfoList = new ArrayList<>(queryList);
        //更新pieChart
        updatePieChart(queryList);
        //更新barChart
        updateBarChart(queryList);
        //更新fiveDaysBarChart
        updateFiveDaysChart(queryList);
    }

    public void updatePieChart(List<HsFundResult.HsFundInfo> queryList) {

        // The pie chart and the three main-fund figures use only the last record in the list.
        HsFundResult.HsFundInfo fundInfo = queryList.get(queryList.size() - 1);
        double mainInputFund = fundInfo.MainIn / unitValue;
        double mainOutputFund = fundInfo.MainOut / unitValue;
        double mainPureInputFund = fundInfo.NetMainIn / unitValue;
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> pieColors = new ArrayList<>();
        PieEntry mainInEntry = new PieEntry((float) mainInputFund);
        PieEntry mainOutEntry = new PieEntry((float) mainOutputFund);
        // The share test uses the float values of the entries against this double sum. For
        // example, an inflow of 999.6 and an outflow of 0.4 give a sum of 1000, so the outflow
        // slice is dropped and only the inflow is left.
        double sum = mainInputFund + mainOutputFund;
        if (isSignificant(sum, mainInEntry.getValue())) {//主力流入占比足够时 添加到扇形图
            entries.add(mainInEntry);
            pieColors.add(getThemeColor(R.color.common_quote_red));
        }
        if (isSignificant(sum, mainOutEntry.getValue())) {//主力流出占比足够时 添加到扇形图
            entries.add(mainOutEntry);
            pieColors.add(getThemeColor(R.color.common_quote_green));
        }
        //只有一项时，中间显示100%并且颜色设置成灰色
        if (entries.size() == 1) {
            pieChart.setCenterText("100%");
            pieChart.setDrawCenterText(true);
            pieChart.setCenterTextColor(getThemeColor(R.color.ggt_news_sentiment_well_gray_text));
            pieChart.setCenterTextSize(14f);
        }
        //流入流出都等于0的时候 显示灰色占位
        if (mainInputFund == 0 && mainOutputFund == 0) {
            PieEntry pieEntry = new PieEntry(1);
            entries.add(pieEntry);
            pieColors.add(getThemeColor(R.color.ggt_news_sentiment_well_gray));
        }

        //饼状图
        PieDataSet pieDataSet = new PieDataSet(entries, "");
        //设置数据集颜色及文字颜色
        ChartStyleUtil.styleDataSet(pieDataSet, pieColors, resources.getColor(R.color.commonTextSpecial));
        //主力饼图自定义
        pieDataSet.setValueFormatter(new PieValueFormatter());
        PieData pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);
        //清除高亮
        pieChart.highlightValues((Highlight[]) null);
        pieChart.invalidate();
        // 主力资金指标
        mainInputText.setText(DecimalUtil.formatScale(mainInputFund, 2));
        // mainInputText and mainOutputText are colored from their values rounded to two decimals.
        mainInputText.setTextColor(getInputColor(mainInputFund));
        mainOutputText.setText(DecimalUtil.formatScale(mainOutputFund, 2));
        mainOutputText.setTextColor(getOutputColor(mainOutputFund));
        mainPureInputText.setText(DecimalUtil.formatScale(mainPureInputFund, 2));
        mainPureInputText.setTextColor(getPureInputColor(mainPureInputFund));
    }

    /**
     * Unlike getInputColor, this compares the unrounded value, so any positive amount is red and
     * any negative amount is green, even if it displays as "0.00".
     */
    private int getPureInputColor(double value) {
        if (value > 0) {
            return getThemeColor(R.color.common_quote_red);
        }
        if (value < 0) {
            return getThemeColor(R.color.common_quote_green);
        }
        return getThemeColor(R.color.fd_module_price_black);
    }

    public void updateBarChart(List<HsFundResult.HsFundInfo> queryList) {
        HsFundResult.HsFundInfo currentFund = queryList.get(queryList.size() - 1);
        List<BarEntry> yVal = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // The four values are the net max, big, mid and min funds, in that order. The loop runs
        // over the titles array, so fund_flow must have no more than four entries.
        float[] vals = {(float) (currentFund.NetMaxFund / unitValue),
                (float) (currentFund.NetBigFund / unitValue),
                (float) (currentFund.NetMidFund / unitValue),
                (float) (currentFund.NetMinFund / unitValue)};
        String[] titles = resources.getStringArray(R.array.fund_flow);
        for (int i = 0; i < titles.length; i++) {
            // The bars sit at x positions 1 to 4, each labelled with its title.
            BarEntry entry = new BarEntry(i + 1, vals[i], titles[i]);
            entry.setColor(QuoteColorUtil.getQuoteColor(this, vals[i]));
            colors.add(entry.getColor());
            yVal.add(entry);
        }
        BarDataSet barDataSet = new BarDataSet(yVal, "Values");
        barDataSet.setValueTextColors(colors);
        barDataSet.setDrawValues(true);
        BarData data = new BarData(barDataSet);
        data.setValueTextSize(11f);
        data.setBarWidth(0.5f);
        applyValueFormatter(data);
        barChart.setData(data);
        // When all bars are negative, the axis runs from the lowest value up to 0. For example,
        // -5, -3, -2 and -1 give a range of -5 to 0. When all bars are positive, the axis runs
        // from 0 up to the highest value. Mixed signs keep the chart's automatic range.
        if (data.getYMax() < 0) {
            barChart.getAxisLeft().setAxisMinimum(data.getYMin());
            barChart.getAxisLeft().setAxisMaximum(0f);
        }
        if (data.getYMin() > 0) {
            barChart.getAxisLeft().setAxisMinimum(0f);
            barChart.getAxisLeft().setAxisMaximum(data.getYMax());
        }
        barChart.invalidate();
    }

    /**
     * 更新近几日主力净流入柱状图
     *
     * @param queryList 资金数据列表
     */
    public void updateFiveDaysChart(List<HsFundResult.HsFundInfo> queryList) {
        ArrayList<BarEntry> yVal = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        double fiveDaysPureInput = 0;
        //逐日填充柱状数据及日期文字
        for (int i = queryList.size() - 1; i >= 0; i--) {
            HsFundResult.HsFundInfo currentFund = queryList.get(i);
            double val = currentFund.NetMainIn / unitValue;
            // The total adds the unrounded values, while each bar shows its value rounded to two
            // decimals.
            fiveDaysPureInput += val;
            BarEntry entry = new BarEntry(queryList.size() - i - 1, (float) DecimalUtil.round(val, 2));
            yVal.add(entry);
            entry.setColor(QuoteColorUtil.getQuoteColor(this, entry.getY()));
            colors.add(entry.getColor());
            TextView textView = (TextView) dateContainer.getChildAt(queryList.size() - i - 1);
            String dateText = "";
            // A bar that rounds to zero gets an empty date label. Otherwise Trad is parsed by
            // DateTime.parse and shown as month and day.
            if (entry.getY() != 0) {
                DateTime currentDate = DateTime.parse(currentFund.Trad);
                dateText = currentDate.toString("MM月dd日");
            }
            textView.setText(dateText);

        }


        BarDataSet barDataSet = new BarDataSet(yVal, "Values");
        barDataSet.setValueTextColors(colors);
        barDataSet.setDrawValues(true);
        BarData data = new BarData(barDataSet);
        data.setValueTextSize(11f);
        // These bars are wider than the single-day chart's 0.5.
        data.setBarWidth(0.7f);
        applyValueFormatter(data);
        fiveDaysBarChart.setData(data);
        // Uses the same rule as updateBarChart: the axis stops at zero on the side where there are
        // no bars.
        if (data.getYMax() < 0) {
            fiveDaysBarChart.getAxisLeft().setAxisMinimum(data.getYMin());
            fiveDaysBarChart.getAxisLeft().setAxisMaximum(0f);
        }
        if (data.getYMin() > 0) {
            fiveDaysBarChart.getAxisLeft().setAxisMinimum(0f);
            fiveDaysBarChart.getAxisLeft().setAxisMaximum(data.getYMax());

        }
        fiveDaysPureInputText.setText(DecimalUtil.formatScale(fiveDaysPureInput, 2));
        fiveDaysPureInputText.setTextColor(getPureInputColor(fiveDaysPureInput));
        fiveDaysBarChart.invalidate();
    }

    public HsFundPresenter buildPresenter() {
        // The presenter is not given the quotation, so each fetch passes the market code
        // explicitly.
        return new HsFundPresenter(this);
    }

    @Override
    public void showError() {
        progressContent.showError();
    }

    @Override
    public void showLoading() {
        progressContent.showProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onViewCreated, once the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("KEY_QUOTATION", quotation);
    }

    @Override
    public void onThemeUpdate(SkinTheme skinTheme) {
        // The charts are restyled with the new theme colors first, and the cached data is then
        // redrawn so the value colors update too.
        super.onThemeUpdate(skinTheme);
        setupPieChart();
        styleChart(barChart);
        styleChart(fiveDaysBarChart);
        if (fundInfoList != null) {
            showFundData(fundInfoList);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initViews and loadArguments touch them.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        // This runs after initViews because it reads resources and the label views.
        loadArguments(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers the case where the page becomes visible after the view and quotation exist, since
        // loadArguments skipped the fetch while the page was hidden.
        if (isVisibleToUser && getView() != null && quotation != null) {//页面可见、view已创建且有行情数据时才请求接口
            ((HsFundPresenter) presenter).fetchFundData(quotation.getMarketCode());
        }
    }
}
