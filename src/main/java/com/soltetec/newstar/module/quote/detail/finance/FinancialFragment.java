/*
 * Displays a stock's income, balance sheet and cash flow summaries as the FinanceView that
 * FinancePresenter drives. The Quotation is read in onViewCreated from saved state or from the
 * arguments, and its market code is the symbol for every load. Data loads when the view is created
 * while the fragment is visible, or later whenever it becomes visible with a view in place, so
 * each return to visibility reloads. Numeric strings are formatted by setFormattedValue and
 * setPercentValue, with "--" for empty values. Each section header is built from the report end
 * date. The three "more" icons open FinanceDetailActivity with a detail type of 0, 1 or 2.
 */
package com.soltetec.newstar.module.quote.detail.finance;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.util.DecimalUtil;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.finance.detail.FinanceDetailActivity;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.data.Probal;
import com.sina.ggt.httpprovider.data.Procf;
import com.sina.ggt.httpprovider.data.Proinc;

/**
 * 财务信息
 */
public class FinancialFragment extends NBBaseFragment<FinancePresenter> implements FinanceView, ProgressContent.ProgressItemClickListener {

    @BindView(R.id.tv_tagrt)
    TextView tagrt;//营业总收入同比增长

    @BindView(R.id.tv_otherbizprof)
    TextView otherbizprof;//非经常性损益合计

    @BindView(R.id.tv_basiceps)
    TextView basiceps;  //每股收益（元）

    @BindView(R.id.tv_npgrt)
    TextView npgrt; //净利润同比增长

    @BindView(R.id.tv_mananetr)
    TextView mananetr;//经营活动现金流净额（元）

    @BindView(R.id.tv_naps_value)
    TextView naps;//每股净资产（元）

    @BindView(R.id.tv_netprofit)
    TextView netprofit;//净利润(元)

    @BindView(R.id.tv_invnetcashflow)
    TextView invnetcashflow; //投资活动现金流净额（元）

    @BindView(R.id.tv_roediluted_value)
    TextView roediluted; //加权平均净资产（ROE）（%）

    @BindView(R.id.tv_finnetcflow)
    TextView finnetcflow; //筹资活动现金流净额（元）

    @BindView(R.id.tv_perprofit)
    TextView perprofit; //扣非后每股收益(元)

    @BindView(R.id.tv_bizinco)
    TextView bizinco; //营业总收入(元)

    @BindView(R.id.tv_inveinco)
    TextView inveinco; //投资收益(元)

    @BindView(R.id.tv_totalnoncassets_value)
    TextView totalnoncassets;

    @BindView(R.id.tv_totcurrasset_value)
    TextView totcurrasset; //流动资产合计(元)

    @BindView(R.id.tv_totasset_value)
    TextView totasset;

    @BindView(R.id.tv_totalcurrliab_value)
    TextView totalcurrliab;

    @BindView(R.id.tv_totalnoncliab_value)
    TextView totalnoncliab;

    @BindView(R.id.tv_totliab_value)
    TextView totliab;

    @BindView(R.id.tv_righaggr_value)
    TextView righaggr;

    @BindView(com.soltetec.plutostars.R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.layout_proinc)
    View proincContainer;
    @BindView(R.id.layout_probal)
    View probalContainer;
    @BindView(R.id.layout_procf)
    View procfContainer;
    @BindView(R.id.tv_cash_flow_per_share)
    TextView cashFlowPerShare;
    @BindView(R.id.tv_date_procf)
    TextView procfDate;
    @BindView(R.id.tv_date_probal)
    TextView probalDate;
    @BindView(R.id.tv_date_proinc)
    TextView proincDate;

    /**
     * Must be set before reload, the click handler or any load runs; loadQuotation assigns it in
     * onViewCreated.
     */
    private Quotation quotation;
    /**
     * Returned by ButterKnife.bind in onViewCreated and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * 重新加载数据
     */
    @Override
    public void reload() {
        // Uses the same symbol as the first load, taken from the quotation set in onViewCreated.
        presenter.loadFinanceData(quotation.getMarketCode());
    }


    @Override
    public void showIncome(Proinc.ProincData incomeSheet) {
        // The container is made visible again because hideIncome may have set it to GONE on an
        // earlier load.
        proincContainer.setVisibility(View.VISIBLE);
        // formatPeriodTitle needs a non-null end date of at least four characters.
        proincDate.setText(formatPeriodTitle(incomeSheet.enddate));
        setFormattedValue(basiceps, incomeSheet.basiceps);
        setFormattedValue(bizinco, incomeSheet.bizinco);
        // Growth rates go through setPercentValue; the other amounts are scaled by
        // setFormattedValue.
        setPercentValue(tagrt, incomeSheet.tagrt);
        setFormattedValue(perprofit, incomeSheet.perprofit);
        setFormattedValue(otherbizprof, incomeSheet.otherbizprof);
        setFormattedValue(inveinco, incomeSheet.inveinco);
        setFormattedValue(netprofit, incomeSheet.netprofit);
        setPercentValue(npgrt, incomeSheet.npgrt);
    }

    @Override
    public void showBalanceSheet(Probal.Data balanceSheet) {
        probalContainer.setVisibility(View.VISIBLE);
        // Same header format as the income section, built from this record's own end date.
        probalDate.setText(formatPeriodTitle(balanceSheet.enddate));
        setFormattedValue(naps, balanceSheet.naps);
        setPercentValue(roediluted, balanceSheet.roediluted);
        setFormattedValue(totalnoncassets, balanceSheet.totalnoncassets);
        setFormattedValue(totcurrasset, balanceSheet.totcurrasset);
        setFormattedValue(totasset, balanceSheet.totasset);
        setFormattedValue(totalcurrliab, balanceSheet.totalcurrliab);
        setFormattedValue(totalnoncliab, balanceSheet.totalnoncliab);
        setFormattedValue(totliab, balanceSheet.totliab);
        setFormattedValue(righaggr, balanceSheet.righaggr);
    }

    @Override
    public void showCashFlow(Procf.Data cashFlow) {
        // Shows the section even if hideCashFlow hid it before; only the three cash flow amounts
        // are written here.
        procfContainer.setVisibility(View.VISIBLE);
        procfDate.setText(formatPeriodTitle(cashFlow.enddate));
        setFormattedValue(mananetr, cashFlow.mananetr);
        setFormattedValue(invnetcashflow, cashFlow.invnetcashflow);
        setFormattedValue(finnetcflow, cashFlow.finnetcflow);
    }

    @Override
    public void hideIncome() {
        proincContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideBalanceSheet() {
        probalContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideCashFlow() {
        procfContainer.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public FinancePresenter createPresenter() {
        return new FinancePresenter(new FinanceModel(), this);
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
    public void showContent() {
        progressContent.showContent();
    }

    @OnClick({R.id.iv_profit_more,
            R.id.iv_propert_debt_more,
            R.id.iv_cash_flow_more
    })
    public void onClickEvent(View view) {
        // Maps the clicked icon to a detail type: profit gives 0, property debt gives 1, and any
        // other id, which in practice is the cash flow icon, gives 2.
        int financeType;
        if (view.getId() == R.id.iv_profit_more) {
            financeType = 0;
        } else if (view.getId() == R.id.iv_propert_debt_more) {
            financeType = 1;
        } else {
            financeType = 2;
        }

        startActivity(FinanceDetailActivity.newIntent(getActivity(), quotation, financeType));
    }

    @Override
    public void onEmptyClick() {
    }

    @Override
    public void onErrorClick() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound field to null, so FinanceView methods may only be called
        // between onViewCreated and this point.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that loadQuotation reads, so a recreated fragment keeps its
        // stock.
        outState.putParcelable("KEY_QUOTATION", quotation);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before anything touches the view fields, including the loading
        // state shown by the load below.
        unbinder = ButterKnife.bind(this, view);
        loadQuotation(savedInstanceState);
        initProgressContent();
        // Loads only while the fragment is visible; a hidden fragment loads later through
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            presenter.loadFinanceData(quotation.getMarketCode());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the view exists, when the fields are unbound and
        // the quotation may still be null; onViewCreated covers that case.
        if (getView() != null && isVisibleToUser) {
            presenter.loadFinanceData(quotation.getMarketCode());
        }
    }

    private void loadQuotation(Bundle savedInstanceState) {
        // Saved state comes before the arguments, and both hold the quotation under KEY_QUOTATION.
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        quotation = bundle.getParcelable("KEY_QUOTATION");
    }

    private void initProgressContent() {
        progressContent.setProgressItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finance;
    }

    /**
     * Empty or null gives "--". Other values must parse as doubles, or parseDouble throws.
     * Magnitudes below 10000 are rounded to two decimals, larger ones go through
     * formatLargeNumber, and a negative sign is added in front. For example, "-12345.678" becomes
     * "-" plus formatLargeNumber(12345.678, 2).
     */
    private void setFormattedValue(TextView view, String originValue) {
        String text;
        if (TextUtils.isEmpty(originValue)) {
            text = "--";
        } else {
            double value = Double.parseDouble(originValue);
            // The sign is kept apart so both formatters only ever see a non-negative magnitude.
            String sign = value < 0.0 ? "-" : "";
            if (Math.abs(value) < 10000.0) {
                text = sign + DecimalUtil.formatScale(Math.abs(value), 2);
            } else {
                text = sign + QuotationFormatter.formatLargeNumber(Math.abs(value), 2);
            }
        }
        view.setText(text);
    }

    private void setPercentValue(TextView view, String originValue) {
        // Rounds to two decimals and appends "%", e.g. "12.345" becomes formatScale(12.345, 2) +
        // "%". Empty input gives "--".
        view.setText(TextUtils.isEmpty(originValue) ? "--" : DecimalUtil.formatScale(Double.parseDouble(originValue), 2) + "%");
    }

    /**
     * Takes the report type from the last four characters of the date: 0331, 0630 and 0930 pick
     * the quarterly or interim labels, and anything else counts as the annual report. The first
     * four characters are used as the year in the parentheses.
     */
    private String formatPeriodTitle(String reportDate) {
        String reportType;
        if (reportDate.endsWith("0331")) {
            reportType = "一季报";
        } else if (reportDate.endsWith("0630")) {
            reportType = "中报";
        } else if (reportDate.endsWith("0930")) {
            reportType = "三季报";
        } else {
            reportType = "年报";
        }

        return "(" + reportDate.substring(0, 4) + reportType + ")";
    }
}
