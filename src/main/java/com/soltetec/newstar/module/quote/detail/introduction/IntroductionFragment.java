/*
 * Shows a stock's company profile, holder figures, dividends and valuation metrics, and keeps the
 * metrics current from live quotation events. onViewCreated reads the quotation from saved state
 * or the arguments, asks the presenter to load data for its market code, and sets up the adapters
 * and pie chart. The results arrive through the CompanyIntroView methods this class implements.
 * While resumed, the fragment is registered on the default EventBus and holds a socket
 * subscription for the quotation's market code. Matching quotation and quotation-info events
 * replace the stored fields and redraw the metrics on the UI thread, and onPause removes both
 * registrations.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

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
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.BaseQuotationFragment;
import com.soltetec.newstar.provider.event.QuotationHolder;
import com.soltetec.newstar.provider.event.QuotationInfoHolder;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.provider.mock.MockCompanyData;
import com.soltetec.newstar.support.util.ChartStyleUtil;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.data.ComDivident;
import com.sina.ggt.httpprovider.data.CorebizIncrto;
import com.sina.ggt.httpprovider.data.F10CompanyIntro;
import com.sina.ggt.httpprovider.data.F10StockHolder;
import com.sina.ggt.httpprovider.data.MainIndex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class IntroductionFragment extends NBBaseFragment implements CompanyIntroView {

    @BindView(com.soltetec.plutostars.R.id.progress_content)
    ProgressContent progressContent;
    @BindView(com.soltetec.plutostars.R.id.tv_date)
    TextView dateView;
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
    @BindView(R.id.tv_profit_percent)
    TextView profitPercentView;
    @BindView(R.id.tv_net_profit)
    TextView netProfitView;
    @BindView(R.id.tv_net_profit_percent)
    TextView netProfitPercentView;
    @BindView(com.soltetec.plutostars.R.id.tv_company_name)
    TextView companyNameView;
    @BindView(R.id.tv_company_intro)
    TextView companyIntroView;
    @BindView(R.id.tv_expand_collapse)
    TextView expandCollapseView;
    @BindView(R.id.tv_industry)
    TextView industryView;
    @BindView(R.id.tv_in_market_time)
    TextView inMarketTimeView;
    @BindView(R.id.tv_issue_price)
    TextView issuePriceView;
    @BindView(R.id.tv_work_address)
    TextView workAddressView;
    @BindView(R.id.tv_main_business)
    TextView mainBusinessView;
    @BindView(R.id.intro_recycler_view)
    RecyclerView introRecyclerView;
    @BindView(R.id.intro_pie_chart)
    PieChart pieChart;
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
    @BindView(R.id.profit_delivery_recycler_view)
    RecyclerView profitDeliveryRecyclerView;
    @BindView(R.id.company_master_recycler_view)
    RecyclerView companyMasterRecyclerView;

    /**
     * Created in onViewCreated and filled by the show methods, so they exist only after the view
     * has been set up.
     */
    private CorebizIncrtoAdapter corebizIncrtoAdapter;
    private ComDividentAdapter comDividentAdapter;
    private CompanyMasterAdapter companyMasterAdapter;

    /**
     * Current quotation. It comes from saved state or the arguments, may be replaced by the parent
     * BaseQuotationFragment's quotation and by matching LongQuotation events, and its market code
     * keys the data load, the socket subscription and event filtering.
     */
    private Quotation quotation;
    /**
     * Stays null until it is copied from the parent fragment or received in a matching event;
     * showMainIndex skips every ratio view while it is null.
     */
    private QuotationInfo quotationInfo;
    /**
     * Live socket subscription for the quotation's market code, opened in onResume and released in
     * onPause.
     */
    private SocketSubscription subscription;

    /**
     * Picks the first non-empty breakdown in fixed priority: professions, then productions, then
     * regions. For example, empty professions and two productions yield the productions list. It
     * returns null when all three are null or empty, and drawPieChart then draws nothing.
     */
    private List<CorebizIncrto.Data> pickBusinessList(CorebizIncrto corebizIncrto) {
        if (corebizIncrto.professions != null && !corebizIncrto.professions.isEmpty()) return corebizIncrto.professions;
        if (corebizIncrto.productions != null && !corebizIncrto.productions.isEmpty()) return corebizIncrto.productions;
        if (corebizIncrto.regions != null && !corebizIncrto.regions.isEmpty()) return corebizIncrto.regions;
        return null;
    }

    /**
     * Saved state wins over the arguments, so a recreated fragment keeps the quotation written by
     * onSaveInstanceState under the same key. The arguments are read only when no saved quotation
     * exists.
     */
    private void loadQuotation(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            quotation = savedInstanceState.getParcelable("quotation_data");
        }

        if (quotation == null) {
            quotation = getArguments().getParcelable("quotation_data");
        }
    }

    /**
     * Builds one slice per item whose corebizincrto string parses to a positive float, adding that
     * item's color at the same time so that slices and colors stay index-aligned. Zero or negative
     * shares are skipped, and a non-numeric string makes Float.valueOf throw
     * NumberFormatException.
     */
    private void drawPieChart(List<CorebizIncrto.Data> businessList) {
        if (businessList == null) {
            return;
        }
        List<PieEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        for (CorebizIncrto.Data data : businessList) {
            float corebizIncrto = Float.valueOf(data.corebizincrto);
            if (corebizIncrto > 0) {
                PieEntry pieEntry = new PieEntry(Math.abs(Float.valueOf(data.corebizincrto)), "");
                entries.add(pieEntry);
                colors.add(data.color);

            }
        }
        PieDataSet pieDataSet = new PieDataSet(entries, "pieChart");
        //取消点击放大强调显示
        pieDataSet.setHighlightEnabled(false);
        pieDataSet.setColors(colors);
        //选中态多出的长度
        pieDataSet.setSelectionShift(0f);
        PieData pieData = new PieData(pieDataSet);
        // Labels are empty and values are hidden, so only the colored proportions are visible.
        pieData.setDrawValues(false);
        pieChart.setData(pieData);
        // postInvalidate schedules the redraw through the view's message queue instead of drawing
        // immediately.
        pieChart.postInvalidate();
    }

    private void initProgressListener() {
        // Retrying from the error state reloads all presenter data for the current market code;
        // tapping the empty state does nothing.
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onEmptyClick() {
            }

            @Override
            public void onErrorClick() {
                ((CompanyIntroPresenter) presenter).loadData(quotation.getMarketCode());
            }
        });
    }

    private void unsubscribeQuote() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Any earlier subscription is released first, so at most one is held. Without a quotation
     * there is no market code to subscribe to.
     */
    private void subscribeQuote() {
        if (this.quotation == null) return;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = QuotationSocketFactory.subscribe(quotation.getMarketCode());
    }

    /**
     * Both refresh paths pass no MainIndex, so only the date and the quotationInfo-based views
     * change; the two growth percentages keep their last text.
     */
    private void refreshQuotationInfo() {
        showMainIndex(null);
    }

    private void refreshQuotation() {
        showMainIndex(null);
    }

    @Override
    public FragmentPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Fills the profile views from the company, IPO and business-scope parts of the response,
     * which is dereferenced without checks, so all three must be non-null.
     */
    @Override
    public void showCompanyIntro(F10CompanyIntro f10CompanyIntro) {
        companyNameView.setText(f10CompanyIntro.companyInfo.compname);
        // Spaces are stripped from a non-empty introduction; null or empty text is passed through
        // unchanged.
        companyIntroView.setText(TextUtils.isEmpty(f10CompanyIntro.companyInfo.compintro) ? f10CompanyIntro.companyInfo.compintro : f10CompanyIntro.companyInfo.compintro.replaceAll(" ", ""));
        industryView.setText(f10CompanyIntro.companyInfo.industry);
        // The toggle shows only when the intro spans at least three lines and its last laid-out
        // line is ellipsized, meaning the text is actually cut. Before layout, getLineCount
        // returns 0, so the toggle stays hidden.
        expandCollapseView.setVisibility(companyIntroView.getLineCount() < 3 || companyIntroView.getLayout().getEllipsisCount(companyIntroView.getLineCount() - 1) == 0 ? View.GONE : View.VISIBLE);
        inMarketTimeView.setText(f10CompanyIntro.companyInfo.listdate);
        // The issue price is shown with the yuan unit appended.
        issuePriceView.setText(f10CompanyIntro.ipoInfo.issprice + "元");
        workAddressView.setText(f10CompanyIntro.companyInfo.officeaddr);
        mainBusinessView.setText(f10CompanyIntro.compBizscope.majorbiz);

        // Only the first entry in the map's iteration order is used, and which entry that is
        // depends on the map implementation. The same list feeds the rows and the pie chart,
        // although the chart drops non-positive shares.
        if (f10CompanyIntro.corebizIncrtoMap != null && !f10CompanyIntro.corebizIncrtoMap.isEmpty()) {
            Set<Map.Entry<String, CorebizIncrto>> entries = f10CompanyIntro.corebizIncrtoMap.entrySet();
            Map.Entry<String, CorebizIncrto> next = entries.iterator().next();
            CorebizIncrto corebizIncrto = next.getValue();
            List<CorebizIncrto.Data> businessList = pickBusinessList(corebizIncrto);
            corebizIncrtoAdapter.setItems(businessList);
            drawPieChart(businessList);
        }
    }

    /**
     * Copies the holder summary strings exactly as received, with no formatting or units added.
     */
    @Override
    public void showStockHolder(F10StockHolder f10StockHolder) {
        totalMoneyView.setText(f10StockHolder.totalMoney);
        flowMoneyView.setText(f10StockHolder.flowMoney);
        stockHolderPersionsView.setText(f10StockHolder.totalShamt);
        persionsChangedView.setText(f10StockHolder.totalShrto);
        perHoldStockView.setText(f10StockHolder.kavgsh);
        firstStockHolderView.setText(f10StockHolder.firstStockHolder);
        top10StockHolderView.setText(f10StockHolder.holderRto);
        top10FlowStockHolderView.setText(f10StockHolder.flowHolderRto);
    }

    /**
     * Draws two independent parts: the quote-based metrics when quotationInfo is set, and the
     * growth percentages only when a MainIndex is given. The date line always reads quotation, so
     * quotation must be set before any call.
     */
    @Override
    public void showMainIndex(MainIndex mainIndex) {
        dateView.setText("(" + quotation.date + ")");

        if (quotationInfo != null) {
            peRatioView.setText(QuotationFormatter.formatProfitRatio(quotationInfo, quotation));
            // P/B is price divided by per-share net assets, for example 12.0 / 4.0 = 3.00. A zero
            // denominator is skipped, which leaves the previous text in place.
            if (quotationInfo.perShareMoney != 0) {
                pbRatioView.setText(QuotationFormatter.formatOrDash(quotation.now / quotationInfo.perShareMoney, false, 2));
            }
            // Per-share figures carry the yuan unit; income and profit below carry the
            // hundred-million unit.
            perProfitView.setText(QuotationFormatter.formatOrDash(quotationInfo.todayYearProfit, false, 2) + "元");
            perNetMoneyView.setText(QuotationFormatter.formatOrDash(quotationInfo.perShareMoney, false, 2) + "元");
            profitView.setText(QuotationFormatter.formatOrDash(quotationInfo.nearIncome, false, 2) + "亿");
            netProfitView.setText(QuotationFormatter.formatOrDash(quotationInfo.nearProfit, false, 2) + "亿");
        }

        if (mainIndex != null) {
            // An empty growth string shows a dash; otherwise it is parsed and shown with two
            // decimals and a percent sign.
            profitPercentView.setText(TextUtils.isEmpty(mainIndex.tagrt) ? "--" :
                    (QuotationFormatter.formatOrDash(Double.valueOf(mainIndex.tagrt), false, 2) + "%"));
            if (TextUtils.isEmpty(mainIndex.npgrt)) {
                netProfitPercentView.setText("--");
            } else {
                double npgrt = Double.valueOf(mainIndex.npgrt);
                // Net-profit growth below 10000 in magnitude keeps 2 decimals and larger values
                // keep 0; for example, 12.345 gets 2 digits and -25000.4 gets 0.
                int decDigits = Math.abs(npgrt) < 10000 ? 2 : 0;
                netProfitPercentView.setText(QuotationFormatter.formatOrDash(npgrt, false, decDigits) + "%");
            }
        }
    }

    @Override
    public void showDividends(List<ComDivident> dividents) {
        comDividentAdapter.setDividents(dividents);
    }

    /**
     * createPresenter delegates here, and the presenter is later cast back to
     * CompanyIntroPresenter for loadData calls.
     */
    public CompanyIntroPresenter newPresenter() {
        return new CompanyIntroPresenter(this);
    }

    @Override
    public void showContent() {
        progressContent.showContent();
    }

    @Override
    public void showLoading() {
        progressContent.showLoading();
    }

    @Override
    public void showError() {
        progressContent.showError();
    }

    /**
     * The annotated view fields are bound here and are usable only once this returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_introduction, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The toggle's label holds the state. While it reads the expand label, the intro becomes
     * unlimited and the label switches to collapse with the fold icon; otherwise the intro is
     * clipped back to three lines, matching the three-line test in showCompanyIntro.
     */
    @OnClick(R.id.tv_expand_collapse)
    public void onExpandOrCollapse(View view) {
        if (expandCollapseView.getText().toString().equals("展开")) {
            companyIntroView.setMaxLines(Integer.MAX_VALUE);
            expandCollapseView.setText("收起");
            expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getThemeMipmap(R.mipmap.ggt_ic_optional_fold), null);
        } else {
            companyIntroView.setMaxLines(3);
            expandCollapseView.setText("展开");
            expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getThemeMipmap(R.mipmap.ggt_ic_optional_spread), null);
        }
    }

    /**
     * Pairs with the registration in onResume. EventBus rejects registering the same subscriber
     * twice, so the two calls must stay balanced.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

        unsubscribeQuote();
    }

    /**
     * Opens the full dividend list for the current quotation.
     */
    @OnClick(R.id.iv_profit_more)
    public void onProfitDeliveryMore(View view) {
        getActivity().startActivity(ComDividentActivity.createIntent(getActivity(), quotation));
    }

    /**
     * Accepts only LongQuotation updates for the same market code. It stores the new quotation
     * before posting the refresh so the redraw reads the new price and date. Events that arrive
     * after the fragment has detached are dropped by the activity check.
     */
    @Subscribe
    public void onQuotationEvent(QuotationHolder holder) {
        final Quotation quotation = holder.quotation;
        if (getActivity() == null) return;
        if (quotation == null || !this.quotation.getMarketCode().equals(quotation.getMarketCode()))
            return;

        if (quotation instanceof LongQuotation) {
            this.quotation = quotation;
            getActivity().runOnUiThread(() -> refreshQuotation());
        }
    }

    /**
     * EventBus's default mode delivers on the posting thread, which need not be the main thread,
     * so the redraw is posted to the UI thread after the matching info is stored.
     */
    @Subscribe
    public void onQuotationInfoEvent(QuotationInfoHolder holder) {
        final QuotationInfo quotationInfo = holder.quotationInfo;
        if (this.quotation == null || quotationInfo == null ||
                !quotationInfo.getMarketCode().equals(this.quotation.getMarketCode())) return;

        this.quotationInfo = quotationInfo;
        getActivity().runOnUiThread(() -> refreshQuotationInfo());
    }

    /**
     * Each time the fragment resumes it re-registers for events and reopens the socket
     * subscription.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);

        subscribeQuote();
    }

    /**
     * Saves the latest quotation, including event updates, under the key that loadQuotation reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("quotation_data", quotation);
    }

    /**
     * Opens the detailed holder list for the current quotation.
     */
    @OnClick(R.id.iv_stock_more)
    public void onStockHolderMore(View view) {
        getActivity().startActivity(StockHolderActivity.createIntent(getActivity(), quotation));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run first because the data load below uses the quotation's market code.
        loadQuotation(savedInstanceState);

        initProgressListener();

        ChartStyleUtil.setupPieChart(getContext(), pieChart);

        // The dividend list gets an explicit vertical layout manager, while the other two lists
        // get only their adapters here.
        comDividentAdapter = new ComDividentAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        profitDeliveryRecyclerView.setLayoutManager(layoutManager);
        profitDeliveryRecyclerView.setAdapter(comDividentAdapter);

        companyMasterAdapter = new CompanyMasterAdapter();
        companyMasterRecyclerView.setAdapter(companyMasterAdapter);


        corebizIncrtoAdapter = new CorebizIncrtoAdapter();
        introRecyclerView.setAdapter(corebizIncrtoAdapter);

        ((CompanyIntroPresenter) presenter).loadData(quotation.getMarketCode());

        // The parent's quotation and info then replace the loaded ones, after the data request has
        // already used the earlier market code. showMainIndex(null) draws the initial metrics from
        // these values.
        if (getParentFragment() != null && getParentFragment() instanceof BaseQuotationFragment) {
            quotationInfo = ((BaseQuotationFragment) getParentFragment()).quotationInfo;
            quotation = ((BaseQuotationFragment) getParentFragment()).quotation;
        }
        showMainIndex(null);

        // Company officers come from fixed mock data, not from the presenter.
        companyMasterAdapter.setMasters(MockCompanyData.getCompanyMasters());
    }
}
