/*
 * Contract the presenter uses to push history stocks and filtered hot quotations to the search
 * screen.
 */
package com.soltetec.newstar.module.similarKline.search;

import com.nortevio.mvp.framework.view.BaseView;
import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;

import java.util.List;

public interface SimSearchView extends BaseView {

    void showHistoryStocks(List<Stock> stocks);

    void showHotStocks(List<Quotation> quotations);
}
