/*
 * Converts one stock entry into a SimpleQuote row from its name, code, market, exchange, last
 * price and formatted profit. The three doubles that follow are zero, and the items arrive already
 * ordered by GzStockSorter.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.sina.ggt.httpprovider.data.GZStock;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

@Metadata
final class GzStockMapper<T, R> implements Func1<T, R> {
   public static final GzStockMapper INSTANCE = new GzStockMapper();

   @NotNull
   public final SimpleQuote call(GZStock stock) {
      return new SimpleQuote(stock.getName(), stock.getCode(), stock.getMarket(), stock.getExchange(), stock.getLastPrice(), stock.getFormatProfit(), 0.0D, 0.0D, 0.0D, 448, null);
   }

   @Override
   public Object call(Object o) {
      return call((GZStock)o);
   }
}
