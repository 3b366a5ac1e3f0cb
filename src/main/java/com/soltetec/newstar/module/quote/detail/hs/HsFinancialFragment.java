/*
 * Shows a stock's financial tables as one expandable list and loads a row's report data when it is
 * clicked. buildPresenter reads the Stock from the arguments and builds the presenter, and
 * initViews gives that Stock to the adapter. The presenter then calls back: showBusinessYear
 * stores the date type, and showFinancialInfo rebuilds the list as a title row for each table that
 * has data, followed by that table's rows. A click sends the row's source, field, date type and
 * adapter position to the presenter. showReportData attaches the reply to the item at that same
 * position, so a rebuild in between would send the data to a different item.
 */
package com.soltetec.newstar.module.quote.detail.hs;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nortevio.appframework.FragmentPresenter;
import com.lorneza.data.Stock;
import com.lorneza.trade.view.recyclerview.DividerItemDecoration;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.hs.adapater.HsFinancialAdapter;
import com.soltetec.newstar.module.quote.detail.hs.contract.HsFinancialView;
import com.soltetec.newstar.module.quote.detail.hs.model.FinancialDetailParams;
import com.soltetec.newstar.module.quote.detail.hs.presenter.HsFinancialPresenter;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.util.DisplayUtils;
import com.sina.ggt.httpprovider.data.quote.HsFinancialBusinessYear;
import com.sina.ggt.httpprovider.data.quote.HsFinancialReportResult;
import com.sina.ggt.httpprovider.data.quote.HsFinancialResult;

import java.util.List;

/**
 * 财务数据页面
 */
public class HsFinancialFragment extends NBLazyFragment implements HsFinancialView {

    /**
     * 报表日期
     */
    private TextView tableDateText;
    /**
     * Stays null until buildPresenter runs. It is still null afterwards if the arguments exist but
     * hold no "stock_data" entry, because getParcelable returns null for a missing key.
     */
    Stock stock;

    /**
     * Stays null until the presenter calls showBusinessYear, and onItemClicked falls back to a
     * default date type until then.
     */
    private HsFinancialBusinessYear businessYear;
    /**
     * Created in initViews. The presenter callbacks that use it, and tableDateText, depend on the
     * view having been created first.
     */
    private HsFinancialAdapter adapter;

    /**
     * The Stock travels in the arguments under "stock_data", and buildPresenter reads it back under
     * the same key, so both places must use the same string.
     */
    public static HsFinancialFragment newInstance(Stock stock) {
        HsFinancialFragment fragment = new HsFinancialFragment();
        Bundle args = new Bundle();
        args.putParcelable("stock_data", stock);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps the four table codes used as tableType in showFinancialInfo to display names. The null
     * check is needed because a switch on a null String throws NullPointerException. Any other
     * code gives an empty string.
     */
    public static String getTitle(String fragmentTitle) {
        if (fragmentTitle == null) {
            return "";
        }
        switch (fragmentTitle) {
            case "gjzb":
                return "关键指标";
            case "fzb":
                return "负债表";
            case "llb":
                return "流量表";
            case "lrb":
                return "利润表";
            default:
                return "";
        }
    }

    /**
     * 根据表名返回对应神策打点名称
     *
     * @param table 表名
     * @return 返回对应打点名称
     */
    public static String getClickEventName(String table) {
        // Uses the same four codes as getTitle. A null or unknown table gives an empty name.
        if (table == null) {
            return "";
        }

        switch (table) {
            case "lrb":
                return "click_profit_statement";
            case "llb":
                return "click_flow_meter";
            case "fzb":
                return "click_debt_statement";
            case "gjzb":
                return "click_key_indicators";
            default:
                return "";
        }
    }

    /**
     * 处理点击事件
     *
     * @param position 点击位置
     */
    private void onItemClicked(int position) {
        // The cast holds because showFinancialInfo only ever adds FinancialDetailParams items. The
        // position must still point at the item that was clicked.
        FinancialDetailParams multiItem = (FinancialDetailParams) adapter.getData().get(position);
        HsFinancialResult.HsFinancialInfo.FinancialItemInfo itemInfo = multiItem.info;
        // An item that carries no info sends no request.
        if (itemInfo != null) {
            // Before showBusinessYear has arrived, the request goes out with date type 3. After
            // that, the stored year's date type is used.
            int dateType = businessYear == null ? 3 : businessYear.getDate_type();
            ((HsFinancialPresenter) presenter).loadReportData(itemInfo.source, itemInfo.field, dateType, position);
        }
    }

    private void initViews(View view) {
        tableDateText = view.findViewById(R.id.tv_table_date);
        RecyclerView listView = view.findViewById(R.id.rv_hs_financial);
        // The adapter starts with no data, and showFinancialInfo fills it later. The two layouts
        // are used for ordinary rows and for title rows.
        adapter = new HsFinancialAdapter(R.layout.item_hs_financial, R.layout.item_hs_financial_title, null);
        adapter.setStock(stock);
        // Clicks come back as adapter positions, and onItemClicked passes that position on to the
        // presenter.
        adapter.setTitleClickListener(this::onItemClicked);
        listView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL));
        listView.setAdapter(adapter);
        adapter.expandAll();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hs_financial;
    }

    @Override
    public FragmentPresenter createPresenter() {
        // Besides building the presenter, buildPresenter fills the stock field that initViews
        // hands to the adapter.
        return buildPresenter();
    }

    @Override
    public void showBusinessYear(HsFinancialBusinessYear businessYear) {
        this.businessYear = businessYear;
    }

    @Override
    public void showFinancialInfo(HsFinancialResult.HsFinancialInfo financialInfo) {
        tableDateText.setText(DisplayUtils.valueOrDash(financialInfo.report_date_descip));
        // Clears the old rows so that a repeated result replaces the list instead of adding to it.
        adapter.setNewData(null);
        // The index in this array decides the table: 0 is gjzb, 1 is lrb, 2 is fzb and 3 is llb.
        // Titles after the fourth fall into the default case and are dropped.
        String[] titles = getResources().getStringArray(R.array.financial_hs_titles);
        for (int i = 0; i < titles.length; i++) {
            FinancialDetailParams detail = new FinancialDetailParams(true, titles[i]);
            switch (i) {
                case 0:
                    List<HsFinancialResult.HsFinancialInfo.FinancialItemInfo> gjzbList =
                            financialInfo.gjzb;
                    // A null list leaves out both the title and its rows. An empty list still adds
                    // the title, with no rows under it.
                    if (gjzbList == null) {
                        break;
                    }
                    // The code is set before the rows are built, so every row in this section
                    // carries the same tableType as its title.
                    detail.tableType = "gjzb";
                    adapter.addData(detail);
                    for (HsFinancialResult.HsFinancialInfo.FinancialItemInfo itemInfo : gjzbList) {
                        FinancialDetailParams item =
                                new FinancialDetailParams(itemInfo, detail.tableType);
                        adapter.addData(item);
                    }
                    break;
                case 1:
                    List<HsFinancialResult.HsFinancialInfo.FinancialItemInfo> lrbList =
                            financialInfo.lrb;
                    if (lrbList == null) {
                        break;
                    }
                    detail.tableType = "lrb";
                    adapter.addData(detail);
                    for (HsFinancialResult.HsFinancialInfo.FinancialItemInfo itemInfo : lrbList) {
                        FinancialDetailParams item =
                                new FinancialDetailParams(itemInfo, detail.tableType);
                        adapter.addData(item);
                    }
                    break;
                case 2:
                    List<HsFinancialResult.HsFinancialInfo.FinancialItemInfo> fzbList =
                            financialInfo.fzb;
                    if (fzbList == null) {
                        break;
                    }
                    detail.tableType = "fzb";
                    adapter.addData(detail);
                    for (HsFinancialResult.HsFinancialInfo.FinancialItemInfo itemInfo : fzbList) {
                        FinancialDetailParams item = new FinancialDetailParams(itemInfo, detail.tableType);
                        adapter.addData(item);
                    }
                    break;
                case 3:
                    List<HsFinancialResult.HsFinancialInfo.FinancialItemInfo> llbList =
                            financialInfo.llb;
                    if (llbList == null) {
                        break;
                    }
                    detail.tableType = "llb";
                    adapter.addData(detail);
                    for (HsFinancialResult.HsFinancialInfo.FinancialItemInfo itemInfo : llbList) {
                        FinancialDetailParams item = new FinancialDetailParams(itemInfo, detail.tableType);
                        adapter.addData(item);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showReportData(
            String field,
            List<HsFinancialReportResult.HsFinancialReports.ReportDataBean> data,
            int position) {
        // The position is the one onItemClicked sent with the request. The rows are stored on that
        // item, which is then marked expanded and written back at the same index so the adapter
        // redraws it.
        FinancialDetailParams multiItem = (FinancialDetailParams) adapter.getData().get(position);
        multiItem.items = data;
        adapter.setExpanded(position, true);
        adapter.setData(position, multiItem);
    }

    public HsFinancialPresenter buildPresenter() {
        Bundle bundle = getArguments();

        // Null arguments give an empty Stock. Arguments without the key give null.
        stock = bundle != null ? (Stock) bundle.getParcelable("stock_data") : new Stock();
        return new HsFinancialPresenter(stock, this);
    }

    @Override
    public void showError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass setup so that the adapter and views exist before any presenter
        // callback touches them.
        initViews(view);
    }
}
