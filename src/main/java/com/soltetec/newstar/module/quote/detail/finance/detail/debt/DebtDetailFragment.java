/*
 * Shows a balance-sheet detail screen for one quotation, with a horizontal list of period titles
 * above a horizontal list of figures that scroll together. The quotation arrives through
 * newInstance, and onViewCreated binds the views, asks the presenter for the default "newest"
 * period and builds both adapters. Each tab sets a period string on the presenter and reloads. The
 * presenter then calls back into showDebtData, showEmpty, showError or showLoading. The title
 * bar's right text toggles the adapter's year-on-year display on every tab except the first.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail.debt;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.finance.detail.BaseDetailFragment;
import com.soltetec.newstar.module.quote.detail.finance.detail.DateListAdapter;
import com.soltetec.newstar.provider.framework.NBRxPresenter;
import com.soltetec.newstar.support.widget.FixedIndicatorTabLayout;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.Probal;

import java.util.ArrayList;
import java.util.List;

public class DebtDetailFragment extends BaseDetailFragment implements TabLayout.OnTabSelectedListener, DebtDetailView {

    @BindView(R.id.date_list)
    RecyclerView debtTitleList;
    @BindView(R.id.content_list)
    RecyclerView contentList;
    @BindView(com.soltetec.plutostars.R.id.tab_layout)
    FixedIndicatorTabLayout fixedIndicatorTabLayout;
    @BindView(com.soltetec.plutostars.R.id.pc)
    ProgressContent progressContent;
    @BindView(R.id.tv_stock)
    TextView stock;
    @BindView(com.lorneza.trade.R.id.title_bar)
    TitleBar titleBar;

    /**
     * Bundle key that newInstance writes and initData reads back.
     */
    private static String QUOTATION_KEY = "key_quotation";

    private DebtDetailAdapter adapter;
    private Unbinder unbinder;
    private DateListAdapter titleAdapter;
    private Quotation quotation;

    /**
     * The quotation goes into the arguments as a Parcelable. initData reads it from there, so a
     * fragment not built here has no quotation and getArguments returns null.
     */
    public static DebtDetailFragment newInstance(Quotation quotation) {
        DebtDetailFragment fragment = new DebtDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(QUOTATION_KEY, quotation);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps one title per entry, in the same order as dataList. That is the same list showDebtData
     * hands to the content adapter, so position i in both lists refers to the same period.
     */
    private ArrayList<String> extractTitles(List<Probal.Data> dataList) {
        ArrayList<String> titles = new ArrayList<>();
        for (Probal.Data data : dataList) {
            titles.add(data.getTransformTitle());
        }
        return titles;
    }

    /**
     * Right-text click handler. On the first tab, or before the adapter exists, it only records
     * the click. Otherwise it flips the adapter's year-on-year flag and rewrites the label to
     * match. Each return path calls the tracker once, so every click is recorded exactly once.
     */
    @SensorsDataInstrumented
    private void toggleYearOnYear(View view) {
        if (fixedIndicatorTabLayout.getSelectedTabPosition() == 0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (adapter == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        adapter.setShowYearOnYear(!adapter.getShowYearOnYear());
        refreshCompareText();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_debt_detail;
    }

    /**
     * Other methods cast the inherited presenter field to DebtDetailPresenter, so newPresenter
     * must keep returning that type.
     */
    @Override
    public FragmentPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void showDebtData(ArrayList<Probal.Data> dataList) {
        // initData starts a load before onViewCreated creates the adapters, so a callback can
        // arrive while they are still null.
        if (adapter != null) {
            adapter.setDataList(dataList);
        }
        if (titleAdapter != null) {
            titleAdapter.setDates(extractTitles(dataList));
        }
        // Replaces the loading indicator started by loadData with the lists.
        progressContent.showContent();
    }

    public NBRxPresenter newPresenter() {
        return new DebtDetailPresenter(new DebtDetailModel(), this);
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
    public void showLoading() {
        progressContent.showProgress();
    }

    @Override
    public void onDestroyView() {
        // Clearing the cache means a recreated view fetches fresh data instead of replaying lists
        // computed for the old one.
        super.onDestroyView();
        ((DebtDetailPresenter) presenter).clearCache();
        // Nulls the bound views. Nothing may touch them after this until onViewCreated binds
        // again.
        unbinder.unbind();
    }

    private void initData() {
        // Must run after ButterKnife binding, because loadData immediately calls showLoading on
        // progressContent. It must also run before the stock label is set below, which reads
        // quotation.
        quotation = getArguments().getParcelable(QUOTATION_KEY);
        ((DebtDetailPresenter) presenter).loadData(quotation.getMarketCode());
    }

    private void initTitleBar() {
        // The title bar calls toggleYearOnYear with the clicked view as its argument.
        titleBar.setRightTextAction(this::toggleYearOnYear);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first because every later step in this method uses the bound views.
        unbinder = ButterKnife.bind(this, view);

        initData();
        initTitleBar();

        //日期列表与内容列表联动滚动
        bindScrollSync(debtTitleList, contentList);
        // quotation was filled by initData a few lines above.
        stock.setText(quotation.name + " " + quotation.code);
        fixedIndicatorTabLayout.setTabSelectedListener(this);

        // Both lists scroll horizontally, so each period is a column, and the scroll link above
        // keeps the title and content columns aligned.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new DebtDetailAdapter(this);
        contentList.setLayoutManager(linearLayoutManager);
        contentList.setAdapter(adapter);

        LinearLayoutManager dateLayoutManager = new LinearLayoutManager(getActivity());
        dateLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleAdapter = new DateListAdapter();
        debtTitleList.setLayoutManager(dateLayoutManager);
        debtTitleList.setAdapter(titleAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Scrolls both lists back to their first column so the newly loaded period does not open
     * partway through. The label refresh clears the text on tab 0 and otherwise shows the
     * adapter's current flag. The position then picks the period: 0 newest, 1 year, 2 middle, 3
     * first quarter, 4 third quarter.
     */
    @Override
    @SensorsDataInstrumented
    public void onTabSelected(TabLayout.Tab tab) {
        debtTitleList.smoothScrollToPosition(0);
        contentList.smoothScrollToPosition(0);
        refreshCompareText();

        switch (tab.getPosition()) {
            case 0:
                selectNewest();
                break;
            case 1:
                selectYear();
                break;
            case 2:
                selectMiddle();
                break;
            case 3:
                selectFirstQuarter();
                break;
            case 4:
                selectThirdQuarter();
                break;
            // Any other position leaves the period and the displayed data unchanged.
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Tapping the tab that is already selected does nothing, so it does not trigger a reload.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * The newest tab turns year-on-year off in the adapter. Each period string here must match one
     * of the strings tested in the presenter's showCurrentPeriod. loadData answers from the cache
     * when all five lists are already loaded.
     */
    private void selectNewest() {
        adapter.setYearOnYearAvailable(false);
        ((DebtDetailPresenter) presenter).setPeriod("newest");
        ((DebtDetailPresenter) presenter).loadData(quotation.getMarketCode());
    }

    private void selectYear() {
        // The year, middle and quarter tabs turn year-on-year on, because the presenter computes
        // growth fields for those lists.
        adapter.setYearOnYearAvailable(true);
        ((DebtDetailPresenter) presenter).setPeriod("year");
        ((DebtDetailPresenter) presenter).loadData(quotation.getMarketCode());
    }

    private void selectMiddle() {
        adapter.setYearOnYearAvailable(true);
        ((DebtDetailPresenter) presenter).setPeriod("middle");
        ((DebtDetailPresenter) presenter).loadData(quotation.getMarketCode());
    }

    private void selectFirstQuarter() {
        adapter.setYearOnYearAvailable(true);
        ((DebtDetailPresenter) presenter).setPeriod("first_quarter");
        ((DebtDetailPresenter) presenter).loadData(quotation.getMarketCode());
    }

    private void selectThirdQuarter() {
        adapter.setYearOnYearAvailable(true);
        ((DebtDetailPresenter) presenter).setPeriod("third_quarter");
        ((DebtDetailPresenter) presenter).loadData(quotation.getMarketCode());
    }

    /**
     * Tab 0 gets an empty label, since toggling is ignored there. On other tabs the label offers
     * the opposite of the current state: hide when the figures are shown, show when they are
     * hidden.
     */
    private void refreshCompareText() {
        if (fixedIndicatorTabLayout.getSelectedTabPosition() == 0) {
            titleBar.setRightText("");
            return;
        }
        if (adapter == null) return;
        titleBar.setRightText(adapter.getShowYearOnYear() ? "隐藏同比" : "显示同比");
    }
}
