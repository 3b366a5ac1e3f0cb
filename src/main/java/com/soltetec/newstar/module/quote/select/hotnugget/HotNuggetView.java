/*
 * Callbacks the presenter uses to switch the hot-stock screen between its progress, empty, error
 * and quote-list states.
 */
package com.soltetec.newstar.module.quote.select.hotnugget;

import com.nortevio.mvp.framework.view.BaseView;
import com.nortevio.ngt.quotation.data.Quotation;

import java.util.List;

public interface HotNuggetView extends BaseView {

    void showEmpty();

    void showError();

    void showProgress();

    void showQuotes(List<Quotation> copyList);
}
