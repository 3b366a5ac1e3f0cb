/*
 * Declares BaseView callbacks for showing loaded records, an empty state or an error, and for
 * enabling tabs.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail.profit;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.Proinc;

import java.util.List;

public interface ProfitView extends BaseView{
    void showData(List<Proinc.ProincData> data);
    void showEmpty();
    void enableTabs();
    void showError();
}
