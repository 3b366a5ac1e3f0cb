package com.soltetec.newstar.module.course.opinion.free.view;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.StockNews;
import com.sina.ggt.httpprovider.data.course.ColumnHeadBgInfo;

import java.util.List;

/**
 * The free opinion list (OpinionListFragment) as its presenter sees it: the column header, the
 * news pages, the progress states and the load-more footer.
 */
public interface OpinionView extends BaseView {
    void showColumnHeadBg(ColumnHeadBgInfo columnHeadBgInfo);

    /** The first page, replacing the list. */
    void showNews(List<StockNews> news);

    /** A further page, appended. */
    void showMoreNews(List<StockNews> news);

    /** The progress state over the list. */
    void showLoading();

    /** The list itself. */
    void showContent();

    void showError();

    void showEmpty();

    /** The footer's loading animation while a further page loads. */
    void startFootAnimation();

    /** Ends pull-to-refresh and the footer's animation. */
    void stopFootAnimation();

    void clearData();

    void hideNoMore();

    void showNoMore();
}
