/*
 * Shows an A-share company's profile, key financial indexes, shareholder equity, dividends,
 * main-business breakdown and executives. It takes a Quotation from its arguments or saved state
 * and asks HsIntroducePresenter to load data. The presenter calls back through QuoteIntroView's
 * show* methods to fill the views and toggle the progress states. While resumed, it listens on
 * EventBus for quotation updates that match its market code and holds one socket subscription for
 * that code. The subscription and the event registration are set up in onResume and released in
 * onPause.
 */
package com.soltetec.newstar.module.quote.detail.hs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory;
import com.nortevio.ngt.quotation.socket.SocketSubscription;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.BaseQuotationFragment;
import com.soltetec.newstar.module.quote.detail.hs.adapater.HsComBusinessAdapter;
import com.soltetec.newstar.module.quote.detail.hs.adapater.HsComDividentAdapter;
import com.soltetec.newstar.module.quote.detail.hs.adapater.HsCompanyMasterAdapter;
import com.soltetec.newstar.module.quote.detail.hs.presenter.HsIntroducePresenter;
import com.soltetec.newstar.module.quote.detail.hs.view.QuoteIntroView;
import com.soltetec.newstar.provider.event.QuotationHolder;
import com.soltetec.newstar.provider.event.QuotationInfoHolder;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.support.util.ChartStyleUtil;
import com.soltetec.newstar.support.util.DateUtil;
import com.soltetec.newstar.support.util.NumberFormatUtil;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.HsCompanyMasterResult;
import com.sina.ggt.httpprovider.data.quote.HsIntroduceResult;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HsIntroductionFragment extends NBBaseFragment
    implements QuoteIntroView {

  @BindView(com.soltetec.plutostars.R.id.progress_content)
  ProgressContent progressContent;
  @BindView(R.id.intro_pie_chart)
  PieChart pieChart;
  @BindView(R.id.tv_expand_collapse)
  TextView expandCollapseView;

  /**
   * Current security. It comes from saved state or the arguments, is replaced by the parent's
   * copy, and is then replaced by matching LongQuotation events. Every presenter call and
   * navigation intent reads it.
   */
  private Quotation quotation;

  @BindView(com.soltetec.plutostars.R.id.tv_date)
  TextView dateView;
  @BindView(R.id.tv_work_address)
  TextView workAddressView;
  @BindView(R.id.tv_main_business)
  TextView mainBusinessView;
  @BindView(com.soltetec.plutostars.R.id.tv_company_name)
  TextView companyNameView;
  @BindView(R.id.tv_company_intro)
  TextView companyIntroView;
  @BindView(R.id.tv_industry)
  TextView industryView;

  @BindView(R.id.tv_pe_ratio)
  TextView peRatioView;
  @BindView(R.id.tv_pb_ratio)
  TextView pbRatioView;
  @BindView(R.id.tv_per_profit)
  TextView perProfitView;
  @BindView(R.id.tv_per_net_money)
  TextView perNetMoneyView;
  @BindView(R.id.tv_profit)
  TextView profitView;
  @BindView(R.id.tv_net_profit)
  TextView netProfitView;
  @BindView(R.id.tv_profit_percent)
  TextView profitPercentView;
  @BindView(R.id.tv_net_profit_percent)
  TextView netProfitPercentView;

  @BindView(R.id.tv_in_market_time)
  TextView inMarketTimeView;
  @BindView(R.id.tv_issue_price)
  TextView issuePriceView;
  @BindView(R.id.tv_total_money)
  TextView totalMoneyView;
  @BindView(com.soltetec.plutostars.R.id.tv_flow_money)
  TextView flowMoneyView;
  @BindView(R.id.tv_stock_holder_persons)
  TextView stockHolderPersionsView;
  @BindView(R.id.tv_persons_changed)
  TextView persionsChangedView;
  @BindView(R.id.tv_per_hold_stock)
  TextView perHoldStockView;
  @BindView(R.id.tv_first_stock_holder)
  TextView firstStockHolderView;
  @BindView(R.id.tv_top10_stock_holder)
  TextView top10StockHolderView;
  @BindView(R.id.tv_top10_flow_stock_holder)
  TextView top10FlowStockHolderView;

  @BindView(R.id.cl_profit_delivery_container)
  View profitDeliveryContainer;
  @BindView(R.id.profit_delivery_recycler_view)
  RecyclerView profitDeliveryRecyclerView;
  private HsComDividentAdapter dividendAdapter;

  @BindView(R.id.cl_company_master_container)
  View companyMasterContainer;
  @BindView(R.id.company_master_recycler_view)
  RecyclerView companyMasterRecyclerView;
  private HsCompanyMasterAdapter companyMasterAdapter;

  @BindView(R.id.intro_recycler_view)
  RecyclerView introRecyclerView;
  private HsComBusinessAdapter businessAdapter;

  private SocketSubscription socketSubscription;
  /**
   * Latest QuotationInfo with the same market code as quotation, taken from the parent fragment or
   * from QuotationInfoHolder events.
   */
  private QuotationInfo quotationInfo;

  /**
   * Stores the quotation under "quotation_data", the same key that restoreQuotation and
   * onSaveInstanceState use.
   */
  public static HsIntroductionFragment newInstance(Quotation quotation) {
    HsIntroductionFragment fragment = new HsIntroductionFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("quotation_data", quotation);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Returns the slice label instead of the numeric value, so pie slices show business class names.
   * The cast holds because setupMainBusinessPie only creates PieEntry objects.
   */
  private static String formatPieLabel(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
    PieEntry pieEntry = (PieEntry) entry;
    return pieEntry.getLabel();
  }

  /**
   * Saved state takes priority. The arguments are read only when there is no saved state or it
   * holds no quotation under "quotation_data".
   */
  private void restoreQuotation(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      quotation = savedInstanceState.getParcelable("quotation_data");
    }

    if (quotation == null) {
      quotation = getArguments().getParcelable("quotation_data");
    }
  }

  //主营收入
  float totalBusinessIncome = 0;

  /** 各项主营构成比 */
  private void setupMainBusinessPie(List<HsIntroduceResult.HsIntroduce.MainBusinessComposition> data) {
      // The field is reset on each call, so the total covers only the current list and does not
      // add to earlier loads.
      totalBusinessIncome = 0;
    if (data == null) {
        return;
    }

      List<PieEntry> pieEntries = new ArrayList<>();
      List<Integer> pieColors = new ArrayList<>();
      // The total sums absolute values, so a negative income makes every share smaller. Example:
      // incomes 50, 30, 15, -5 give a total of 100.
      for (HsIntroduceResult.HsIntroduce.MainBusinessComposition mainBusinessComposition : data) {
          totalBusinessIncome += Math.abs(mainBusinessComposition.tcoreBizIncome);
      }

      // 只显示占比不低于10%的正收入项
      for (HsIntroduceResult.HsIntroduce.MainBusinessComposition mainBusiness : data) {
          // An entry needs positive income and at least a tenth of the total. With a total of 100:
          // 50, 30 and 15 pass (0.5, 0.3, 0.15), 8 fails (0.08), and -5 fails because it is not
          // positive.
          if ((float) mainBusiness.tcoreBizIncome > 0 && (Math.abs(mainBusiness.tcoreBizIncome)/totalBusinessIncome >=0.1)) {
              pieEntries.add(
                      new PieEntry(
                              (float) Math.abs(mainBusiness.tcoreBizIncome), mainBusiness.className));
              // Colors are added in the same loop as the entries, so each color stays at the same
              // index as its slice.
              pieColors.add(mainBusiness.color);
          }
      }

          PieDataSet dataSet = new PieDataSet(pieEntries, null);
          ChartStyleUtil.styleDataSet(
                  dataSet, pieColors, getResources().getColor(R.color.common_text_dark));
          // The formatter delegates to formatPieLabel, which discards the value and keeps the
          // label.
          dataSet.setValueFormatter(
                  (v, entry, i, viewPortHandler) -> {
                      return formatPieLabel(v, entry, i, viewPortHandler);
                  });
          PieData pieData = new PieData(dataSet);
          pieChart.setExtraTopOffset(10f);
          pieChart.setData(pieData);
          pieChart.postInvalidate();
  }

  /**
   * Tapping the error state re-issues the same presenter load with the current quotation. Tapping
   * the empty state does nothing.
   */
  private void initProgressListener() {
    progressContent.setProgressItemClickListener(
        new ProgressContent.ProgressItemClickListener() {
          @Override
          public void onEmptyClick() {}

          @Override
          public void onErrorClick() {
            ((HsIntroducePresenter) presenter).loadData(
                quotation.getMarketCode(),
                quotation.market,
                quotation.code);
          }
        });
  }

  @Override
  public void showContent() {
    progressContent.showContent();
  }

  @Override
  public void showError() {
    progressContent.showError();
  }

  @Override
  public void showEmpty() {
    progressContent.showEmpty();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_introduction, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @OnClick(R.id.tv_expand_collapse)
  public void onExpandOrCollapse(View view) {
    // The button's own text holds the state. "展开" (expand) means the intro is collapsed, so the
    // next tap removes the line limit and shows "收起" (collapse). Otherwise the intro goes back to
    // 3 lines.
    if (expandCollapseView.getText().toString().equals("展开")) {
      companyIntroView.setMaxLines(Integer.MAX_VALUE);
      expandCollapseView.setText("收起");
      expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(null, null, getThemeMipmap(R.mipmap.ggt_ic_optional_fold), null);
    } else {
      companyIntroView.setMaxLines(3);
      expandCollapseView.setText("展开");
      expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(null, null, getThemeMipmap(R.mipmap.ggt_ic_optional_spread), null);
    }
  }

  /**
   * Pairs with onResume. Unregistering here means the next registration happens while
   * unregistered, since EventBus rejects registering the same subscriber twice.
   */
  @Override
  public void onPause() {
    super.onPause();
    EventBus.getDefault().unregister(this);
    unsubscribeQuotation();
  }

  @Subscribe
  public void onQuotationEvent(QuotationHolder event) {
    Quotation quotation = event.quotation;
    if (getActivity() == null
        || quotation == null
        || !this.quotation.getMarketCode().equals(quotation.getMarketCode())) {
      return;
    }
    if (quotation instanceof LongQuotation) {
      this.quotation = quotation;
      getActivity()
          .runOnUiThread(
              () -> {
                refreshQuotation();
              });
    }
  }

  @Subscribe
  public void onQuotationInfoEvent(QuotationInfoHolder event) {
    QuotationInfo quotationInfo = event.quotationInfo;
    if (quotation == null
        || quotationInfo == null
        || !quotationInfo.getMarketCode().equals(quotation.getMarketCode())) {
      return;
    }
    this.quotationInfo = quotationInfo;
    getActivity()
        .runOnUiThread(
            () -> {
              refreshQuotationInfo();
            });
  }

  /**
   * Registers for quotation events and subscribes to the socket each time the fragment becomes
   * visible. onPause undoes both.
   */
  @Override
  public void onResume() {
    super.onResume();
    EventBus.getDefault().register(this);
    subscribeQuotation();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the latest quotation, including one replaced by events, under the key that
    // restoreQuotation reads first.
    outState.putParcelable("quotation_data", quotation);
  }

  @OnClick({R.id.cl_holder_title_container, R.id.cl_profit_delivery, R.id.cl_company_master_title_container})
  public void onStockHolderMore(View view) {
    Intent intent = null;
    String eventString = "";
    switch (view.getId()) {
        case R.id.cl_holder_title_container:
            eventString = "click_shareholders_equity";
            intent = HsStockHolderActivity.createIntent(getActivity(), quotation);
            break;
        case R.id.cl_profit_delivery:
            eventString = "click_bonus_distribution";
            intent = HsComDividentActivity.newIntent(getActivity(), quotation);
            break;
        case R.id.cl_company_master_title_container:
            eventString = "click_company_executives";
            intent = HsCompanyMasterActivity.newIntent(getActivity(), quotation);
            break;
        default:
            break;
    }
    if (intent != null) {
        startActivity(intent);
        // The event is tracked only after the activity has been started.
        new SensorsDataHelper.SensorsDataBuilder().withEventName(eventString).track();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This must run first, because the progress retry and loadData below both read quotation.
    restoreQuotation(savedInstanceState);
    initProgressListener();
    ChartStyleUtil.setupPieChart(getContext(), pieChart);
    // 分红配送的adapter
    dividendAdapter = new HsComDividentAdapter(this);
    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    // This list gets an explicit vertical LinearLayoutManager. The company-master and business
    // lists only have their adapters set in this method.
    profitDeliveryRecyclerView.setLayoutManager(manager);
    profitDeliveryRecyclerView.setAdapter(dividendAdapter);
    // 管理层的adapter
    companyMasterAdapter = new HsCompanyMasterAdapter();
    companyMasterRecyclerView.setAdapter(companyMasterAdapter);
    // 主要业务的adapter
    businessAdapter = new HsComBusinessAdapter();
    introRecyclerView.setAdapter(businessAdapter);

    // 请求数据
    ((HsIntroducePresenter) presenter).loadData(
        quotation.getMarketCode(),
        quotation.market,
        quotation.code);

    // 从父页面取行情数据
    if (getParentFragment() != null && getParentFragment() instanceof BaseQuotationFragment) {
      this.quotationInfo = ((BaseQuotationFragment) getParentFragment()).quotationInfo;
      this.quotation = ((BaseQuotationFragment) getParentFragment()).quotation;
    }
    // 执行强制刷新
    showMainIndex(null);
  }

  private void refreshQuotation() {
      showMainIndex(null);
  }

  private void refreshQuotationInfo(){
      showMainIndex(null);
  }

  /**
   * The reference is kept after unsubscribing. subscribeQuotation unsubscribes it again before
   * making a new one.
   */
  private void unsubscribeQuotation() {
    if (socketSubscription != null) {
      socketSubscription.unsubscribe();
    }
  }

  /**
   * With no quotation nothing is subscribed. Otherwise any earlier subscription is dropped first,
   * so at most one socket subscription is held for the current market code.
   */
  private void subscribeQuotation() {
    if (quotation == null) return;
    if (socketSubscription != null) {
      socketSubscription.unsubscribe();
    }
    socketSubscription = QuotationSocketFactory.subscribe(quotation.getMarketCode());
  }

  @Override
  public void showCompanyProfile(HsIntroduceResult.HsIntroduce.CompanyProfile companyProfile) {
    companyNameView.setText(companyProfile.compName);
    // An empty or null intro is set as is. Otherwise every space is removed before display.
    if (TextUtils.isEmpty(companyProfile.compIntro)) {
      companyIntroView.setText(companyProfile.compIntro);
    } else {
      companyIntroView.setText(companyProfile.compIntro.replaceAll(" ", ""));
    }
    industryView.setText(companyProfile.industry);

    // The expand toggle is shown only when the intro has at least 3 lines and its last line is
    // ellipsized, meaning text is hidden. In every other case it is hidden.
    int lines = companyIntroView.getLineCount();
    if (lines >= 3) {
      if (companyIntroView.getLayout().getEllipsisCount(lines - 1) != 0) {
        expandCollapseView.setVisibility(View.VISIBLE);
      } else {
        expandCollapseView.setVisibility(View.GONE);
      }
    } else {
      expandCollapseView.setVisibility(View.GONE);
    }

    inMarketTimeView.setText(companyProfile.listDate);
    // Appends "元" (yuan) to the issue price. The same suffix follows the per-share values in
    // showMainIndex.
    issuePriceView.setText(companyProfile.issPrice + "元");
    workAddressView.setText(companyProfile.officeAddr);
    mainBusinessView.setText(companyProfile.majorBiz);
  }

  @Override
  public void showMainIndex(HsIntroduceResult.HsIntroduce.MainIndex mainIndex) {
    // A null index leaves every index view as it was.
    if (mainIndex != null) {
      // The report end date is shown compactly inside parentheses, as in "(date)".
      dateView.setText("(" + DateUtil.formatCompactDate(mainIndex.endDate) + ")");
      peRatioView.setText(QuotationFormatter.formatNumber(mainIndex.pe, false, 2));
      pbRatioView.setText(QuotationFormatter.formatNumber(mainIndex.nav, false, 2));
      perProfitView.setText(QuotationFormatter.formatNumber(mainIndex.basiceps, false, 2) + "元");
      perNetMoneyView.setText(QuotationFormatter.formatNumber(mainIndex.naps, false, 2) + "元");
      profitView.setText(NumberFormatUtil.formatSignedCompact(mainIndex.bizTotinco));
      netProfitView.setText(NumberFormatUtil.formatSignedCompact(mainIndex.netProfit));
      // Growth rates are shown as signed percentages with 2 decimals. The ratio and per-share
      // values use plain 2-decimal numbers.
      profitPercentView.setText(QuotationFormatter.formatSignedPercent(mainIndex.tagrt, false, 2));
      netProfitPercentView.setText(QuotationFormatter.formatSignedPercent(mainIndex.npgrt, false, 2));
    }
  }

  @Override
  public void showShareholderEquity(HsIntroduceResult.HsIntroduce.ShareholderEquity introId) {
    // The parameter holds the equity data despite its name. Amounts and ratios go through compact
    // formatting, while the top holder's name is shown as given.
    totalMoneyView.setText(NumberFormatUtil.formatCompactAmount(introId.totalShare));
    flowMoneyView.setText(NumberFormatUtil.formatCompactAmount(introId.circSkamt));
    stockHolderPersionsView.setText(NumberFormatUtil.formatCompactAmount(introId.totalShamt));
    persionsChangedView.setText(NumberFormatUtil.formatCompact(introId.totalShrto));
    perHoldStockView.setText(NumberFormatUtil.formatCompactAmount(introId.kavgsh));
    firstStockHolderView.setText(introId.top1Holder);
    top10StockHolderView.setText(NumberFormatUtil.formatCompactAmount(introId.holderRto));
    top10FlowStockHolderView.setText(NumberFormatUtil.formatCompactAmount(introId.othoLderRto));
  }

  @Override
  public void showDividends(List<HsIntroduceResult.HsIntroduce.DividendsDistribution> dividendsDistributionList) {
    // A null or empty list hides the whole dividend section. Otherwise the adapter gets the list
    // and the section is shown.
    if (dividendsDistributionList != null && dividendsDistributionList.size() > 0) {
      dividendAdapter.setData(dividendsDistributionList);
      profitDeliveryContainer.setVisibility(View.VISIBLE);
    } else {
      profitDeliveryContainer.setVisibility(View.GONE);
    }
  }

  @Override
  public void showMainBusiness(
      List<HsIntroduceResult.HsIntroduce.MainBusinessComposition> mainBusinessCompositionList) {
      // A null or empty list changes nothing, so the previous table and pie stay on screen.
      if (mainBusinessCompositionList != null && !mainBusinessCompositionList.isEmpty()) {
          businessAdapter.setData(mainBusinessCompositionList);
          setupMainBusinessPie(mainBusinessCompositionList);
      }
  }

  @Override
  public void showCompanyMasters(List<HsCompanyMasterResult.HsCompanyMaster> hsCompanyMasterList) {
    if (hsCompanyMasterList != null && hsCompanyMasterList.size() > 0) {
      // At most the first three executives are shown. For example, a list of 5 passes entries 0 to
      // 2 as a subList view.
      if (hsCompanyMasterList.size() > 3) {
        companyMasterAdapter.setData(hsCompanyMasterList.subList(0, 3));
      } else {
        companyMasterAdapter.setData(hsCompanyMasterList);
      }
      companyMasterContainer.setVisibility(View.VISIBLE);
    } else {
      companyMasterContainer.setVisibility(View.GONE);
    }
  }

  /**
   * The framework creates the presenter through this hook. Other code casts the inherited
   * presenter field back to HsIntroducePresenter.
   */
  @Override
  public FragmentPresenter createPresenter() {
    return newPresenter();
  }

  public HsIntroducePresenter newPresenter() {
    return new HsIntroducePresenter(this);
  }

}
