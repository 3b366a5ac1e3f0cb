/*
 * Binds one Stock to each row of a BaseQuickAdapter list. convert hands each row to fillItem,
 * which writes the name, last price, absolute change and percent change. It colours the three
 * numeric fields by the stock's price change and registers two child views for click callbacks.
 */
package com.soltetec.newstar.module.quotation.optional.hotStock.adapter;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorneza.StockChange;
import com.lorneza.data.Stock;
import com.soltetec.newstar.support.util.StockPercentKt;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.plutostars.R;

import org.jetbrains.annotations.NotNull;

/**
 * @description 热门股票
 */
@Metadata
public final class HotStockAdapter extends BaseQuickAdapter<Stock, BaseViewHolder> {
   private final Context context;

   protected void fillItem(@NotNull BaseViewHolder helper, @NotNull Stock item) {
      Intrinsics.checkParameterIsNotNull(helper, "helper");
      Intrinsics.checkParameterIsNotNull(item, "item");
      float lastPrice;
      // A stock with no dynamic quotation still renders, because its missing last price is taken
      // as 0 instead of failing.
      if(item.dynaQuotation == null) {
         lastPrice = 0.0F;
      } else {
         lastPrice = (float)item.dynaQuotation.lastPrice;
      }

      float preClosePrice;
      // Missing statistics likewise give a previous close of 0, which then feeds both change
      // fields below.
      if(item.statistics == null) {
         preClosePrice = 0.0F;
      } else {
         preClosePrice = (float)item.statistics.preClosePrice;
      }

      double priceChange = StockChange.getPriceChange(item);
      // The colour is derived from StockChange's price change, and the same colour is applied to
      // all three numeric fields further down.
      int color = StockPercentKt.getPercentColor(priceChange);
      boolean updatePrice = false;
      helper.setText(R.id.tv_stock_name, (CharSequence)item.name);
      // The market-specific decimal count sets the precision of the price and the absolute change,
      // while the percent always uses 2 decimals.
      Integer fixNum = StockUtils.getFixNumByMarket(item);
      Intrinsics.checkExpressionValueIsNotNull(fixNum, "StockUtils.getFixNumByMarket(item)");
      helper.setText(R.id.tv_current_price, (CharSequence)QuotationFormatter.formatOrDash(lastPrice, updatePrice, fixNum.intValue()));
      fixNum = StockUtils.getFixNumByMarket(item);
      Intrinsics.checkExpressionValueIsNotNull(fixNum, "StockUtils.getFixNumByMarket(item)");
      helper.setText(com.soltetec.newstar.R.id.tv_up_down, (CharSequence)QuotationFormatter.formatChange(lastPrice, preClosePrice, fixNum.intValue()));
      helper.setText(R.id.tv_up_down_percent, (CharSequence)QuotationFormatter.formatChangePercent(lastPrice, preClosePrice, 2));
      helper.setTextColor(R.id.tv_current_price, color);
      helper.setTextColor(com.soltetec.newstar.R.id.tv_up_down, color);
      helper.setTextColor(R.id.tv_up_down_percent, color);
      // Registering these ids routes taps on the add button and on the row body to whatever
      // item-child click listener is set on the adapter.
      helper.addOnClickListener(com.soltetec.newstar.R.id.iv_add_hot_stock);
      helper.addOnClickListener(com.soltetec.newstar.R.id.ll_hot_stock_item);
   }

   public HotStockAdapter(@NotNull Context context, int layoutResId) {
      super(layoutResId);
      Intrinsics.checkParameterIsNotNull(context, "context");
      this.context = context;
   }

   @Override
   protected void convert(BaseViewHolder helper, Stock item) {
      // BaseQuickAdapter calls convert for each bound row, and all binding is delegated to
      // fillItem.
      this.fillItem(helper, item);
   }
}
