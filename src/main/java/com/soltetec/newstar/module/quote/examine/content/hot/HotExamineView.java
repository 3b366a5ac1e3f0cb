/*
 * Callbacks through which the hot-stock presenter switches the screen to a stock list, an error
 * state or an empty state.
 */
package com.soltetec.newstar.module.quote.examine.content.hot;

import com.nortevio.mvp.framework.view.BaseView;
import com.lorneza.data.Stock;

import java.util.ArrayList;

public interface HotExamineView extends BaseView {
    void showStocks(ArrayList<Stock> stocks);

    void showError();

    void showEmpty();
}
