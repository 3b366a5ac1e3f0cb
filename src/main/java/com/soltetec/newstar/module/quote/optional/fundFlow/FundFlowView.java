package com.soltetec.newstar.module.quote.optional.fundFlow;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.BKFinance;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface FundFlowView extends BaseView {

    /**
     * These lists are invariant, unlike the news views: a List of a BKFinance subtype will not
     * compile here.
     */
    void appendData(@NotNull List<BKFinance> list);

    void setData(@NotNull List<BKFinance> list);

    void showLoadMoreEnd();

    void showLoadMoreComplete();

    void showLoadMoreFailed();

    void showLoading();

    void showEmpty();

    void showError();

    void showContent();

    void stopRefresh();

    void showRefreshing(boolean show);
}
