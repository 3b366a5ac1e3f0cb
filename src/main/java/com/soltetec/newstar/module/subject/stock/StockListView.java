/*
 * Declares the view contract, extending BaseView, for a stock list: navigation through gotoLevel2,
 * a footer refresh, showing a QuoteSortType, and showing a stock list that may be null.
 */
package com.soltetec.newstar.module.subject.stock;

import kotlin.Metadata;

import com.nortevio.mvp.framework.view.BaseView;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.QuoteSortType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public interface StockListView extends BaseView  {

   void gotoLevel2();

   void refreshFooter();

      void showChangeStyle(@NotNull QuoteSortType sortType);

      void showStocks(@Nullable List<? extends Stock> stocks);

}
