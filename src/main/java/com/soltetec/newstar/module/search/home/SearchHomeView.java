/*
 * Callback the search home presenter uses to hand a loaded stock list to the screen.
 */
package com.soltetec.newstar.module.search.home;

import com.nortevio.mvp.framework.view.BaseView;
import com.lorneza.data.Stock;

import java.util.List;

/**
 * Description: 搜索首页的
 */

public interface SearchHomeView extends BaseView{

    void showStocks(List<Stock> list);
}
