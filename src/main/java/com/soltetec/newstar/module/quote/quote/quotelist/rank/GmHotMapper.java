/*
 * Converts one hot-stock entry into a SimpleQuote row. It also passes getDiff() as the seventh
 * argument, which the other mappers here set to zero, and leaves the next two doubles at zero.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.sina.ggt.httpprovider.data.GMHotStock;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

@Metadata
final class GmHotMapper<T, R> implements Func1<T, R> {
   public static final GmHotMapper INSTANCE = new GmHotMapper();

   @NotNull
   public final SimpleQuote call(GMHotStock stock) {
      return new SimpleQuote(stock.getName(), stock.getSymbol(), stock.getMarket(), stock.getExchange(), stock.getPrice(), stock.getFormatProfit(), stock.getDiff(), 0.0D, 0.0D, 384, null);
   }

   @Override
   public Object call(Object o) {
      return call((GMHotStock)o);
   }
}
