/*
 * Shows the large-order fund flow of one quotation as a pie chart of today's inflow against
 * outflow, a bar chart of recent values and a bar chart of five daily net inflows, each with
 * coloured totals. The quotation comes from the arguments or the saved state, and it sets
 * unitValue, the divisor applied to every raw amount. The presenter is asked for data only while
 * the page is visible. Results arrive through the three show* callbacks, each of which caches its
 * input so that onThemeUpdate can redraw all charts. onViewCreated must bind the views and run
 * initViews before loadQuotation, because the callbacks read the cached colours and resources.
 */
package com.soltetec.newstar.module.quote.detail.funddetail;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.support.util.BarChartStyleUtil;
import com.soltetec.newstar.support.util.ChartStyleUtil;
import com.soltetec.newstar.support.util.QuoteColorUtil;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.data.FundDetailInfo;
import com.sina.ggt.skin.SkinTheme;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 资金流向
 *
 */
public class FundDetailFragment extends NBBaseFragment implements FundDetailView, ProgressContent.ProgressItemClickListener {
  private static final String KEY_QUOTATION = "KEY_QUOTATION";
  @BindView(com.soltetec.plutostars.R.id.progress_content)
  ProgressContent progressContent;
  @BindView(R.id.tv_today_fund_label)
  TextView tvTodayFundLabel;
  @BindView(R.id.tv_five_day_fund_label)
  TextView tvFiveDayFundLabel;
  @BindView(R.id.pie_chart)
  PieChart pieChart;
  @BindView(R.id.bar_chart)
  BarChart barChart;
  @BindView(R.id.bar_chart_five_days)
  BarChart fiveDaysBarChart;
  @BindView(R.id.tv_main_input)
  TextView mainInputText;
  @BindView(R.id.tv_main_output)
  TextView mainOutputText;
  @BindView(R.id.tv_main_input_pure)
  TextView mainPureInputText;
  @BindView(R.id.tv_five_days_input_pure)
  TextView fiveDaysPureInputText;
  @BindView(R.id.ll_date_container)
  LinearLayout dateContainer;
  @BindView(R.id.root)
  FixedNestedScrollView root;
  /**
   * Divisor for raw amounts: 10000 by default, or 10000 * 10000 = 100,000,000 for index
   * quotations; for example a raw 250,000,000 on an index is shown as 2.5.
   */
  private int unitValue = 10000;
  private Quotation quotation;
  private Unbinder unbinder;
  private int redColor;
  private int greenColor;
  private int flatColor;

  private Resources resources;
  /**
   * barValues, todayInfo and fiveDayInfos hold the last data received, and stay null until the
   * first callback; onThemeUpdate replays whichever are set.
   */
  ArrayList<Double> barValues;
  FundDetailInfo todayInfo;
  List<FundDetailInfo> fiveDayInfos;

  /**
   * Compares the value after rounding to 2 decimals, so 0.004 counts as zero and gets the flat
   * colour; the green is read from the theme on each call.
   */
  private int getOutflowColor(double value){
    if (DecimalUtil.round(value, 2) > 0){
      return getThemeColor(R.color.common_quote_green);
    }else {
      return flatColor;
    }
  }

  /**
   * The quotation is stored under KEY_QUOTATION, the same key loadQuotation and
   * onSaveInstanceState use.
   */
  public static Fragment newInstance(Quotation quotation) {
    Fragment fragment = new FundDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(KEY_QUOTATION, quotation);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Saved state takes priority over the arguments. With a null quotation the labels keep their
   * layout text and no request is made.
   */
  private void loadQuotation(Bundle savedInstanceState) {
    Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
    quotation = bundle.getParcelable(KEY_QUOTATION);
    if (quotation != null) {
      unitValue = QuoteFormatter.parseQuotationType(quotation.getMarketCode()) == QuotationType.INDEX ? 10000 * 10000 : 10000;
      String unit = (QuoteFormatter.parseQuotationType(quotation.getMarketCode()) == QuotationType.INDEX) ?
          getActivity().getResources().getString(R.string.unit_index) :
          getActivity().getResources().getString(R.string.unit_individual);
      tvTodayFundLabel.setText(String.format(getString(R.string.fund_text_today_label), unit));
      tvFiveDayFundLabel.setText(String.format(getString(R.string.fund_text_five_day_label), unit));
    }
    // Hidden pages skip the request here; setUserVisibleHint issues it once the page becomes
    // visible.
    if (quotation != null && getUserVisibleHint()) {
      ((FundDetailPresenter) presenter).getFundDetailInfo(quotation.getMarketCode());
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_fund_detail;
  }

  @Override
  public FragmentPresenter providePresenter() {
    return createPresenter();
  }

  @Override
  public void onEmptyClick() {
  }

  @Override
  public void onErrorClick() {

  }

  /**
   * Requires quotation to have been loaded in loadQuotation.
   */
  @Override
  public void refresh() {
    ((FundDetailPresenter) presenter).getFundDetailInfo(quotation.getMarketCode());
  }

  private void initBarChart(BarChart barChart) {
    applyChartStyle(barChart);
  }

  /**
   * Labels are built from the entry's own y, not the value parameter, and are formatted to 2
   * decimals.
   */
  private void applyValueFormatter(BarData barData) {
    barData.setValueFormatter(new IValueFormatter() {
      @Override
      public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return DecimalUtil.formatScale(entry.getY(), 2);
      }
    });
  }

  /**
   * 主力流无量图，
   * 默认值=0,不展示
   */
  private boolean isSignificantShare(double total, double value) {
    // A slice is drawn only if it is at least 0.05% of the total; for example, with a total of
    // 1000, a value of 0.4 (0.0004) is hidden and 0.5 is shown.
    return (value != 0 && total > 0) && (value / total) >= 0.0005;
  }

  private int getInflowColor(double value){
    if (DecimalUtil.round(value, 2) > 0){
      return getThemeColor(R.color.common_quote_red);
    }else {
      return flatColor;
    }
  }

  private void applyChartStyle(BarChart barChart) {
    // Only the recent-values chart gets the divider-colour background; the five-day chart keeps
    // the shared style alone.
    if (barChart.getId() == R.id.bar_chart){
      barChart.setBackgroundColor(getThemeColor(R.color.common_content_divide_light));
    }
    BarChartStyleUtil.setupBarChart(barChart);
  }

  /**
   * Uses the sign of the unrounded value, unlike the inflow and outflow colours, which round
   * first.
   */
  private int getNetColor(double value){
    if (value > 0){
      return redColor;
    }else if (value < 0){
      return greenColor;
    }else {
      return flatColor;
    }
  }

  /**
   * Caches the resources and the three quote colours that every show* method reads.
   */
  private void initViews() {
    resources = getResources();

    redColor = getThemeColor(R.color.common_quote_red);
    greenColor = getThemeColor(R.color.common_quote_green);
    flatColor = getThemeColor(R.color.fd_module_price_black);
    progressContent.setProgressItemClickListener(this);

    initPieChart();

    initBarChart(barChart);

    initBarChart(fiveDaysBarChart);
  }

  private void initPieChart(){
    ChartStyleUtil.setupDayPieChart(getContext(), pieChart);
  }

  public FundDetailPresenter createPresenter() {
    return new FundDetailPresenter(new FundDetailModel(), FundDetailFragment.this);
  }

  /**
   * Leaves progressContent in its empty state; each show* callback switches it to content when
   * data arrives.
   */
  @Override public void showContent() {
    progressContent.showEmpty();
  }

  @Override public void showError() {
    progressContent.showError();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears every bound view field; after this point no callback may touch the views.
    unbinder.unbind();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable(KEY_QUOTATION, quotation);
  }

  /**
   * Restyles the charts first, then rebuilds each cached data set so that the text colours are
   * applied again.
   */
  @Override public void onThemeUpdate(SkinTheme theme) {
    super.onThemeUpdate(theme);
    initPieChart();
    applyChartStyle(barChart);
    applyChartStyle(fiveDaysBarChart);

    if (barValues != null){
      showBarValues(barValues);
    }

    if (todayInfo != null){
      showTodayInfo(todayInfo);
    }

    if (fiveDayInfos != null){
      showFiveDayInfos(fiveDayInfos);
    }

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    initViews();
    loadQuotation(savedInstanceState);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Before onViewCreated the view is null and loadQuotation makes the first request instead.
    if (isVisibleToUser && getView() != null && quotation != null) {
      ((FundDetailPresenter) presenter).getFundDetailInfo(quotation.getMarketCode());
    }
  }

  /**
   * 当日资金情况饼图
   */
  @Override
  public void showTodayInfo(FundDetailInfo fundDetailInfo) {
    // A null result keeps the previous data and the display unchanged.
    if (fundDetailInfo == null){
      return;
    }
    todayInfo = fundDetailInfo;
    progressContent.showContent();
    // For example, with veryLargeIn 30,000, largeIn 20,000 and unitValue 10000, inflow is 5.0;
    // with outflow at 3.0, net is 2.0.
    double inflow = (fundDetailInfo.veryLargeIn + fundDetailInfo.largeIn) / (double) unitValue;
    double outflow = (fundDetailInfo.veryLargeOut + fundDetailInfo.largeOut) / (double) unitValue;
    double netInflow = inflow - outflow;

    ArrayList<PieEntry> entries = new ArrayList<>();
    ArrayList<Integer> colors = new ArrayList<>();

    PieEntry in = new PieEntry((float) inflow);
    PieEntry out = new PieEntry((float) outflow);

    double total = inflow + outflow;
    // entries and colors are parallel lists, so each colour is added together with its slice: red
    // for inflow, green for outflow.
    if (isSignificantShare(total, in.getValue())){
      entries.add(in);
      colors.add(redColor);
    }

    if (isSignificantShare(total, out.getValue())){
      entries.add(out);
      colors.add(greenColor);
    }

    // With no flow at all, a single grey full-circle placeholder stands in for the two slices.
    if (inflow == 0 && outflow == 0){
      entries.add(new PieEntry(1f));
      colors.add(getThemeColor(R.color.ggt_news_sentiment_well_gray));
    }

    PieDataSet dataSet = new PieDataSet(entries, "");
    dataSet.setValueFormatter(new PieValueFormatter());
    ChartStyleUtil.styleDataSet(dataSet, colors, resources.getColor(R.color.common_text_dark));
    PieData pieData = new PieData(dataSet);
    pieChart.setData(pieData);
    pieChart.invalidate();

    mainInputText.setText(DecimalUtil.formatScale(inflow, 2));
    mainInputText.setTextColor(getInflowColor(inflow));
    mainOutputText.setText(DecimalUtil.formatScale(outflow, 2));
    mainOutputText.setTextColor(getOutflowColor(outflow));
    mainPureInputText.setText(DecimalUtil.formatScale(netInflow, 2));
    mainPureInputText.setTextColor(getNetColor(netInflow));
  }

  /**
   * 最近流入流出
   */
  @Override
  public void showBarValues(ArrayList<Double> values) {
    // A null list is ignored. Bar colours come from the raw values, while heights are divided by
    // unitValue.
    if (values == null){
      return;
    }
    barValues = values;
    progressContent.showContent();
    ArrayList<BarEntry> barEntries = new ArrayList<>();
    List<Integer> colors = new ArrayList<>();
    for (int i = 0; i < values.size(); i++){
      // The x position is the list index.
      BarEntry dataEntry = new BarEntry(i, (float) (values.get(i) / unitValue));
      dataEntry.setColor(QuoteColorUtil.getQuoteColor(this, values.get(i)));
      colors.add(dataEntry.getColor());
      barEntries.add(dataEntry);
    }

    BarDataSet set = new BarDataSet(barEntries, null);
    set.setValueTextColors(colors);
    set.setValueTextSize(9f);
    set.setDrawValues(true);
    BarData barData = new BarData(new IBarDataSet[]{set});
    barData.setValueTextSize(11f);
    barData.setBarWidth(0.5f);
    applyValueFormatter(barData);
    barChart.setData(barData);
    // An all-negative set gets an axis from its minimum to 0, and an all-positive set one from 0
    // to its maximum; mixed signs keep the chart's own range. For example, -3 and -1 give [-3, 0].
    if (barData.getYMax() < 0){
      barChart.getAxisLeft().setAxisMinimum(barData.getYMin());
      barChart.getAxisLeft().setAxisMaximum(0);
    }

    if (barData.getYMin() > 0){
      barChart.getAxisLeft().setAxisMinimum(0);
      barChart.getAxisLeft().setAxisMaximum(barData.getYMax());
    }

    barChart.invalidate();

  }

  /**
   * 最近5天主力流入流出
   */
  @Override
  public void showFiveDayInfos(List<FundDetailInfo> fiveDayInfos) {
    // A null list is ignored. dateContainer must hold at least as many TextView children as the
    // list has items, because each item labels the child at its x.
    if (fiveDayInfos == null){
      return;
    }
    this.fiveDayInfos = fiveDayInfos;
    progressContent.showContent();
    ArrayList<BarEntry> dataEntries = new ArrayList<>();
    List<Integer> colors = new ArrayList<>();
    double totalNetInflow = 0;
    // Walks the list backwards so the last item lands at x = 0; with 5 items, i = 4 gives x = 0
    // and i = 0 gives x = 4.
    for (int i = fiveDayInfos.size() - 1; i >= 0; i--){
      FundDetailInfo fundDetailInfo = fiveDayInfos.get(i);
      double inflow = (fundDetailInfo.veryLargeIn + fundDetailInfo.largeIn) / (double) unitValue;
      double outflow = (fundDetailInfo.veryLargeOut + fundDetailInfo.largeOut) / (double) unitValue;
      double netInflow = inflow - outflow;
      totalNetInflow += netInflow;

      // Rounds the net value to 2 decimals before choosing a colour, so 0.003 becomes a zero bar.
      BarEntry entry = new BarEntry(fiveDayInfos.size() - i -1,(float) DecimalUtil.round(netInflow,2));
      dataEntries.add(entry);

      if (entry.getY() > 0){
        entry.setColor(redColor);
        colors.add(redColor);
      }else if (entry.getY() < 0){
        entry.setColor(greenColor);
        colors.add(greenColor);
      }else {
        // A zero bar with no date gets colour 0, which is fully transparent, so both the bar and
        // its value text disappear.
        if (TextUtils.isEmpty(fiveDayInfos.get(i).date)){
          entry.setColor(0);
          colors.add(0);
        }else {
          entry.setColor(flatColor);
          colors.add(flatColor);
        }
      }
      TextView label = (TextView) dateContainer.getChildAt(fiveDayInfos.size() - i - 1);
      // The date is parsed by Joda-Time and shown as month and day.
      label.setText(TextUtils.isEmpty(fiveDayInfos.get(i).date) ? "" :
          DateTime.parse(fiveDayInfos.get(i).date).toString("MM月dd日"));
    }
    BarDataSet dataSet = new BarDataSet(dataEntries, "Values");
    dataSet.setValueTextColors(colors);
    dataSet.setDrawValues(true);
    BarData data = new BarData(dataSet);
    data.setValueTextSize(11f);

    data.setBarWidth(0.5f);

    applyValueFormatter(data);
    fiveDaysBarChart.setData(data);
    if (data.getYMax() < 0){
      fiveDaysBarChart.getAxisLeft().setAxisMinimum(data.getYMin());
      fiveDaysBarChart.getAxisLeft().setAxisMaximum(0);
    }

    if (data.getYMin() > 0){
      fiveDaysBarChart.getAxisLeft().setAxisMinimum(0);
      fiveDaysBarChart.getAxisLeft().setAxisMaximum(data.getYMax());
    }
    // The total sums the unrounded daily nets, so it can differ slightly from the sum of the
    // rounded bars.
    fiveDaysPureInputText.setText(DecimalUtil.formatScale(totalNetInflow, 2));
    fiveDaysPureInputText.setTextColor(getNetColor(totalNetInflow));
    fiveDaysBarChart.invalidate();
  }
}
