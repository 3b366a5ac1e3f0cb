/*
 * Converts one ETF detail into a SimpleQuote row from its name, code, market, exchange, last price
 * and formatted profit, with the three doubles after the profit left at zero. The items arrive
 * already ordered by EtfDetailSorter.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.sina.ggt.httpprovider.data.MGETFDetail;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

@Metadata
final class EtfDetailMapper<T, R> implements Func1<T, R> {
   public static final EtfDetailMapper INSTANCE = new EtfDetailMapper();

   @NotNull
   public final SimpleQuote call(MGETFDetail detail) {
      return new SimpleQuote(detail.getName(), detail.getCode(), detail.getMarket(), detail.getExchange(), detail.getLastPrice(), detail.getFormatProfit(), 0.0D, 0.0D, 0.0D, 448, null);
   }

   @Override
   public Object call(Object o) {
      return call((MGETFDetail)o);
   }
}
