/*
 * Shows a stock's profit statement as two horizontally scrolling rows, report-period titles above
 * and values below, and drives the fetch through ProfitDetailPresenter. onViewCreated binds views,
 * reads the quotation from saved state or arguments, sets up the lists and the title bar, then
 * asks the presenter for data while the progress view is shown. The presenter answers through
 * showData, showEmpty, showError and enableTabs, and selecting a tab asks it for that tab's list.
 * The sameRateHidden flag, toggled from the title bar, is read by the label text, the adapter and
 * showData.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail.profit;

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
import com.soltetec.newstar.support.widget.FixedIndicatorTabLayout;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.Proinc;

import java.util.ArrayList;
import java.util.List;

public class ProfitDetailFragment extends BaseDetailFragment implements TabLayout.OnTabSelectedListener, ProfitView, ProgressContent.ProgressItemClickListener {

    @BindView(com.soltetec.plutostars.R.id.tab_layout)
    FixedIndicatorTabLayout fixedIndicatorTabLayout;
    @BindView(R.id.date_list)
    RecyclerView dateList;
    @BindView(R.id.content_list)
    RecyclerView contentList;
    @BindView(com.lorneza.trade.R.id.title_bar)
    TitleBar titleBar;
    @BindView(com.soltetec.plutostars.R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.tv_stock)
    TextView stockText;

    /**
     * Set by restoreQuotation and written back in onSaveInstanceState; passed to the presenter on
     * the first request and again on retry.
     */
    private Quotation quotation;
    private ProfitAdapter contentAdapter;
    private DateListAdapter dateAdapter;
    private Unbinder unbinder;
    /**
     * When true, the adapter is told to show the year-on-year values and the title bar offers to
     * hide them; it is only acted on for tabs after the first.
     */
    private boolean sameRateHidden;

    /**
     * Stores the quotation under "key_quotation", the same key that restoreQuotation and
     * onSaveInstanceState use.
     */
    public static ProfitDetailFragment newInstance(Quotation quotation) {
        ProfitDetailFragment instance = new ProfitDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_quotation", quotation);
        instance.setArguments(args);
        return instance;
    }


    /**
     * Prefers the saved state over the creation arguments, so a recreated fragment reads the copy
     * kept by onSaveInstanceState; stockText must already be bound, since the name and code are
     * written to it here.
     */
    private void restoreQuotation(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
        }
        quotation = bundle.getParcelable("key_quotation");
        stockText.setText(quotation.name + " " + quotation.code);
    }

    /**
     * Turns each report's enddate into a column title: its first four characters plus a suffix
     * chosen from its ending, with 0331, 0630 and 0930 giving the first-quarter, interim and
     * third-quarter labels and anything else the annual label. Titles keep list order so they line
     * up with the value columns.
     */
    private ArrayList<String> buildReportTitles(List<Proinc.ProincData> list) {
        ArrayList<String> titles = new ArrayList<>();
        for (Proinc.ProincData proincData : list) {
            String suffix = "年报";
            if (proincData.enddate.endsWith("0331")) {
                suffix = "一季报";
            } else if (proincData.enddate.endsWith("0630")) {
                suffix = "中报";
            } else if (proincData.enddate.endsWith("0930")) {
                suffix = "三季报";
            }

            String title = proincData.enddate.substring(0, 4) + suffix;
            titles.add(title);
        }

        return titles;
    }


    /**
     * Keeps the title row and the value row scrolling together. Tabs stay disabled until enableTabs
     * enables them after a successful, non-empty response.
     */
    private void initViews() {
        bindScrollSync(dateList, contentList);

        contentAdapter = new ProfitAdapter();
        LinearLayoutManager contentManager = new LinearLayoutManager(getActivity());
        contentManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        contentList.setAdapter(contentAdapter);
        contentList.setLayoutManager(contentManager);

        LinearLayoutManager dateManager = new LinearLayoutManager(getActivity());
        dateManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateAdapter = new DateListAdapter();
        dateList.setAdapter(dateAdapter);
        dateList.setLayoutManager(dateManager);
        fixedIndicatorTabLayout.setTabSelectedListener(this);
        fixedIndicatorTabLayout.setEnabled(false);

        // Routes taps on the error view to onErrorClick below.
        progressContent.setProgressItemClickListener(this);
    }

    private void initTitleBarAction() {
        // On the first tab a click changes nothing but is still reported to the analytics helper.
        titleBar.setRightTextAction(v -> {
            if (fixedIndicatorTabLayout.getSelectedTabPosition() > 0) {
                sameRateHidden = !sameRateHidden;
                updateRightText();
                contentAdapter.setShowYoy(sameRateHidden);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void updateRightText() {
        String rightText = "";
        if (fixedIndicatorTabLayout.getSelectedTabPosition() > 0) {
            // The label names what the next click does: with the flag set it offers hiding,
            // otherwise showing.
            rightText = sameRateHidden ? "隐藏同比" : "显示同比";
        }
        titleBar.setRightText(rightText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profit_detail;
    }

    @Override
    public FragmentPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onEmptyClick() {
    }

    /**
     * Retrying from the error view repeats the full request with the current quotation.
     */
    @Override
    public void onErrorClick() {
        ((ProfitDetailPresenter) presenter).requestProfitData(quotation);
    }

    @Override
    public void showData(List<Proinc.ProincData> list) {
        // On the first tab the flag is ignored and false is passed.
        if (fixedIndicatorTabLayout.getSelectedTabPosition() != 0 && sameRateHidden) {
            contentAdapter.setData(list, true);
        } else {
            contentAdapter.setData(list, false);
        }

        // Titles are rebuilt from the same list, so each date cell matches its value column.
        dateAdapter.setDates(buildReportTitles(list));
        progressContent.showContent();
        // Both rows return to the start together, keeping the date and value columns aligned after
        // the data changes.
        contentList.scrollToPosition(0);
        dateList.scrollToPosition(0);
    }

    /**
     * Pairs a new ProfitPresenter model with this fragment as the view; the casts to
     * ProfitDetailPresenter elsewhere in this class rely on createPresenter returning this.
     */
    public ProfitDetailPresenter newPresenter() {
        return new ProfitDetailPresenter(new ProfitPresenter(), this);
    }

    @Override
    public void showEmpty() {
        progressContent.showEmpty();
    }

    @Override
    public void showError() {
        progressContent.showError();
    }

    @Override
    public void enableTabs() {
        fixedIndicatorTabLayout.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife view references once the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the quotation so restoreQuotation can read it from the saved state after
        // recreation.
        outState.putParcelable("key_quotation", quotation);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    @SensorsDataInstrumented
    public void onTabSelected(TabLayout.Tab tab) {
        // The label is refreshed first because it depends on the newly selected position; the
        // presenter then answers through showData or showEmpty.
        updateRightText();
        ((ProfitDetailPresenter) presenter).loadByTab(tab.getPosition());
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because restoreQuotation writes to stockText and initViews
        // uses the bound lists, tabs and progress view.
        unbinder = ButterKnife.bind(this, view);

        restoreQuotation(savedInstanceState);
        // Sets the title bar label from the current tab before any data arrives.
        updateRightText();
        initViews();
        restoreQuotation(savedInstanceState);
        ((ProfitDetailPresenter) presenter).requestProfitData(quotation);
        // Progress stays up until the presenter calls showData, showEmpty or showError.
        progressContent.showProgress();
        initTitleBarAction();
    }
}
