/*
 * Callbacks through which the optional-stock presenter shows a stock list or the empty state.
 */
package com.soltetec.newstar.module.quote.examine.content.optional;

import com.nortevio.mvp.framework.view.BaseView;
import com.lorneza.data.Stock;

import java.util.ArrayList;

public interface MyOptionalView extends BaseView {
    void showStocks(ArrayList<Stock> stocks);

    void showEmpty();
}
