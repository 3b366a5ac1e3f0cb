/*
 * View callbacks for showing a found stock list and hiding the loading state; every member is
 * deprecated.
 */
package com.soltetec.newstar.module.search;

import com.nortevio.mvp.framework.view.BaseView;
import com.lorneza.data.Stock;

import java.util.List;

@Deprecated
public interface SearchStockView extends BaseView {
    @Deprecated
    void showStocks(List<Stock> stockList);

    @Deprecated
    void hideLoading();

    @Deprecated
    void getCurrentFragment();
}
