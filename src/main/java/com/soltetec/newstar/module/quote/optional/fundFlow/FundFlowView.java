/*
 * View contract that a fund-flow screen implements so a presenter can push BKFinance pages to it.
 * The presenter also switches it between loading, empty, content and error states and drives the
 * paging footer's loading-more and no-more states.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.BKFinance;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface FundFlowView extends BaseView {

    /**
     * Replaces the list with the first page; the next pages come through showMoreFundFlow.
     */
    void showFundFlow(@NotNull List<BKFinance> list);

    void showMoreFundFlow(@NotNull List<BKFinance> list);

    void showLoading(boolean show);

    void refreshAdapter();

    void showEmpty();

    void showContent();

    void showError();

    void showNoMore();

    void hideNoMore();

    void showLoadingMore();

    void finishLoading();
}
