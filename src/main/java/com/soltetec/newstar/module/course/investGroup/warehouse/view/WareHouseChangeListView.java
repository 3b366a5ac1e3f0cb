package com.soltetec.newstar.module.course.investGroup.warehouse.view;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.course.WareHouseStockInfo;

import java.util.List;

/**
 * The warehouse change list (WareHouseChangeListFragment) as its presenter sees it.
 */
public interface WareHouseChangeListView extends BaseView {
    /** The first page, replacing the list. */
    void showStocks(List<WareHouseStockInfo> news);

    /** A further page, appended. */
    void appendStocks(List<WareHouseStockInfo> news);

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

    void clearStocks();

    void hideNoMore();

    void showNoMore();
}
