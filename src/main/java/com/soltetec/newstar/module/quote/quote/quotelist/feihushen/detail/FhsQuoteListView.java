package com.soltetec.newstar.module.quote.quote.quotelist.feihushen.detail;

import com.lorneza.data.Stock;
import com.nortevio.mvp.framework.view.BaseView;
import com.soltetec.newstar.module.quote.QuoteSortType;

import java.util.List;

/**
 * The industry detail screen as its presenter drives it: the stock list and its states, the sort
 * header, and the footer that leads to the login page.
 */
public interface FhsQuoteListView extends BaseView {
    void onSortTypeChanged(QuoteSortType quoteSortType);

    void showStocks(List<Stock> list);

    void finishRefresh();

    void finishLoadMore();

    void clearAdapter();

    void showError();

    void showEmpty();

    void showProgress();

    void refreshData();

    void openLoginPage();
}
