/*
 * Receives what HsFinancialPresenter pushes to the A-share finance page: the latest business year,
 * the report tables, the per-period data of one expanded metric, and changes between the loading,
 * error, empty and content states.
 */
package com.soltetec.newstar.module.quote.detail.hs.contract;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.quote.HsFinancialBusinessYear;
import com.sina.ggt.httpprovider.data.quote.HsFinancialReportResult;
import com.sina.ggt.httpprovider.data.quote.HsFinancialResult;

import java.util.List;

public interface HsFinancialView extends BaseView {

    void showBusinessYear(HsFinancialBusinessYear businessYear);

    void showFinancialInfo(HsFinancialResult.HsFinancialInfo financialInfo);

    /**
     * The report data of one metric, for the row at position.
     */
    void showReportData(String field, List<HsFinancialReportResult.HsFinancialReports.ReportDataBean> data, int position);

    void showError();

    void showLoading();

    void showEmpty();

    /**
     * HsFinancialPresenter calls this right after showFinancialInfo.
     */
    void showContent();
}
