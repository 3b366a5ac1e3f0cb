package com.soltetec.newstar.module.course.opinion.payment.view;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.StockNews;
import com.sina.ggt.httpprovider.data.course.ColumnHeadBgInfo;

import java.util.List;

/**
 * The paid opinion list (PaymentOpinionListFragment) as its presenter sees it.
 */
public interface OpinionListView extends BaseView {
    void showColumnHeadBg(ColumnHeadBgInfo columnHeadBgInfo);

    /** The first page, replacing the list. */
    void showNews(List<StockNews> news);

    /** A further page, appended. */
    void appendNews(List<StockNews> news);

    /** The progress state over the list. */
    void showLoading();

    /** The error state. */
    void showError();

    /** The list itself. */
    void showContent();

    void showEmpty();

    /** The footer's loading animation while a further page loads. */
    void startLoadingAnimation();

    /** Ends pull-to-refresh and the footer's animation. */
    void stopLoadingAnimation();

    void clearAdapter();

    void hideNoMore();

    void showNoMore();
}
