/*
 * Callbacks a presenter uses to drive a paged stock list: progress, empty and error states, the
 * sort indicator, openLevel2, row redraws and new data.
 */
package com.soltetec.newstar.module.quote.detail.plate;

import com.nortevio.mvp.framework.view.BaseView;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.QuoteSortType;

import java.util.List;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public interface PlateStockView extends BaseView {
   void hideLoading();

   void openLevel2();

   void showEmpty();

   void setPriceSortState(@NotNull QuoteSortType sortType);

   void showLoading();

   void showError();

   /**
    * Redraws the rows, e.g. after the user's HK permission changed.
    */
   void refreshView();

   /**
    * Delivers the stocks to show and whether more remain to load.
    */
   void showStocks(@Nullable List<? extends Stock> stocks, boolean hasMore);
}
