package com.soltetec.newstar.module.quote.detail.finance;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.Probal;
import com.sina.ggt.httpprovider.data.Procf;
import com.sina.ggt.httpprovider.data.Proinc;

/**
 * 财务 tab of the F10 data: the latest income statement, balance sheet and cash flow.
 */
public interface FinanceView extends BaseView {

    void showIncome(Proinc.ProincData incomeSheet);

    void showBalanceSheet(Probal.Data balanceSheet);

    void showCashFlow(Procf.Data cashFlow);

    void hideIncome();

    void hideBalanceSheet();

    void hideCashFlow();

    void showError();

    void showEmpty();

    void showLoading();

    void showContent();

    /** Loads the finance data again. */
    void reload();
}
