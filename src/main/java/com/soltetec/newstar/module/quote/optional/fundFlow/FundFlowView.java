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

    void showLikeState(boolean show);

    void hideLoading();

    void onDragUpArea();

    void onDragBackArea();

    void showContent10();

    void showNetworkError();

    void finishRefresh();

    void finishLoadMore();

    void showRetry();
}
