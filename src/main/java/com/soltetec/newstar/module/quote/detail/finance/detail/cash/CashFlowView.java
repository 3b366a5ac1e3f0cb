/*
 * Callbacks the presenter uses to update the cash-flow screen: date labels, rows with a comparison
 * flag, and four display states.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail.cash;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.Procf;

import java.util.List;

public interface CashFlowView extends BaseView {

    void showDates(List<String> dates);

    /**
     * hasCompDate turns on the comparison columns and the title-bar mode for the rows passed.
     */
    void showData(List<Procf.Data> datas, boolean hasCompDate);

    void showContent();

    void showError();

    void showLoading();

    void showEmpty();
}
