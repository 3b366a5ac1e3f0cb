/*
 * Callbacks the presenter uses to switch the screen between loading, error, empty and data states.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail.debt;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.Probal;

import java.util.ArrayList;

public interface DebtDetailView extends BaseView {
    void showDebtData(ArrayList<Probal.Data> dataList);

    void showError();

    void showEmpty();

    void showLoading();
}
