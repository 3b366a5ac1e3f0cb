/*
 * Shows a cash-flow statement for one Quotation in two horizontally synced lists, a row of period
 * dates over the data columns, with a tab bar that picks the report period. onViewCreated binds
 * the views, wires scroll sync, the tab listener, both adapters, the title bar and error retry,
 * then asks the presenter for all reports. The presenter answers through the CashFlowView methods.
 * Tab selection and retry both go through loadTabData. The title bar's right text toggles the
 * adapter's expanded comparison state.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail.cash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.finance.detail.BaseDetailFragment;
import com.soltetec.newstar.module.quote.detail.finance.detail.DateListAdapter;
import com.soltetec.newstar.support.widget.FixedIndicatorTabLayout;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.data.Procf;

import java.util.List;

public class CashFlowDetailFragment extends BaseDetailFragment<CashFlowPresenter> implements CashFlowView {

    @BindView(com.lorneza.trade.R.id.title_bar)
    TitleBar titleBar;

    @BindView(com.soltetec.plutostars.R.id.progress_content)
    ProgressContent progressContent;

    @BindView(R.id.date_list)
    RecyclerView dateList;
    @BindView(R.id.content_list)
    RecyclerView contentList;
    @BindView(com.soltetec.plutostars.R.id.tab_layout)
    FixedIndicatorTabLayout fixedIndicatorTabLayout;

    @BindView(R.id.tv_stock)
    TextView stockView;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView, which sets the bound view fields
     * back to null.
     */
    private Unbinder unbinder;

    private Quotation quotation;
    private DateListAdapter dateAdapter;
    private CashDetailAdapter adapter;

    /**
     * The argument key must match the one read in onViewCreated.
     */
    public static CashFlowDetailFragment newInstance(Quotation quotation) {
        CashFlowDetailFragment detailFragment = new CashFlowDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_quotation", quotation);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cash_flow_detail;
    }

    /**
     * Only a new selection loads data. Reselecting the current tab does nothing.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            loadTabData(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Tab positions 0–4 map to all reports, yearly, half-year, first quarter and three-quarter
     * loads. Any other index is ignored. quotation must already be read from the arguments.
     */
    private void loadTabData(int position) {
        if (position == 0) {
            presenter.loadAllReports(quotation.getMarketCode());
            return;
        }
        if (position == 1) {
            presenter.loadYearly(quotation.getMarketCode());
            return;
        }
        if (position == 2) {
            presenter.loadHalfYear(quotation.getMarketCode());
            return;
        }
        if (position == 3) {
            presenter.loadQuarterOne(quotation.getMarketCode());
            return;
        }
        if (position == 4) {
            presenter.loadThreeQuarter(quotation.getMarketCode());
            return;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every view field below is null until then.
        unbinder = ButterKnife.bind(this, view);

        quotation = getArguments().getParcelable("key_quotation");

        bindScrollSync(dateList, contentList);

        fixedIndicatorTabLayout.setTabSelectedListener(tabSelectedListener);

        // Both lists are horizontal, so the dx-only sync in bindScrollSync covers their whole
        // motion.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter is created before setupTitleBar, so the initial label reads its expanded
        // state.
        adapter = new CashDetailAdapter(this);
        contentList.setLayoutManager(linearLayoutManager);
        contentList.setAdapter(adapter);

        LinearLayoutManager dateLayoutManager = new LinearLayoutManager(getActivity());
        dateLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateAdapter = new DateListAdapter();
        dateList.setLayoutManager(dateLayoutManager);
        dateList.setAdapter(dateAdapter);

        setupTitleBar();
        setupProgressListener();

        stockView.setText(quotation.name + " " + quotation.code);

        // The first load is the same request that tab position 0 makes, sent directly without a
        // tab event.
        presenter.loadAllReports(quotation.getMarketCode());
    }

    private void setupProgressListener() {
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                // Retry reloads whichever tab is currently selected.
                int selectedTabPosition = fixedIndicatorTabLayout.getSelectedTabPosition();
                loadTabData(selectedTabPosition);
            }

            @Override
            public void onEmptyClick() {

            }
        });
    }

    private void setupTitleBar() {
        // The right mode starts at 0; showData switches it to 2 or back to 0 depending on the
        // data.
        titleBar.setRightMode(0);
        titleBar.setRightText((adapter != null && adapter.isExpanded()) ? "隐藏同比" : "显示同比");
        titleBar.setRightTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles first, then reads isExpanded again so the label matches the new state.
                if (adapter != null) {
                    adapter.toggleExpanded();
                    titleBar.setRightText((adapter != null && adapter.isExpanded()) ? "隐藏同比" : "显示同比");
                }
            }
        });
    }

    @Override
    public void showDates(List<String> dates) {
        dateAdapter.setDates(dates);
    }

    @Override
    public void showData(List<Procf.Data> datas, boolean hasCompDate) {
        // The same hasCompDate flag drives both the title-bar mode and the adapter's comparison
        // columns.
        titleBar.setRightMode(hasCompDate ? 2 : 0);
        adapter.setShowCompare(hasCompDate);
        adapter.setData(datas);
        // Both lists are reset to the first position, so header dates and columns line up again
        // for the new data.
        contentList.scrollToPosition(0);
        dateList.scrollToPosition(0);
    }

    @Override
    public void showLoading() {
        progressContent.showProgress();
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
    public void onDestroyView() {
        super.onDestroyView();
        // The tab listener is detached before unbind nulls the view fields.
        fixedIndicatorTabLayout.clearTabSelectedListener();
        unbinder.unbind();
    }

    @Override
    public CashFlowPresenter createPresenter() {
        return new CashFlowPresenter(this);
    }
}
