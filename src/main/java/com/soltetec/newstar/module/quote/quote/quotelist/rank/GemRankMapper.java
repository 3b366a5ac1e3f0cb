/*
 * Converts one stock entry into a SimpleQuote row. The last trade arrives as text, and
 * Double.parseDouble turns it into the price, so a non-numeric value throws NumberFormatException
 * and a null one throws NullPointerException. The surrounding map operator delivers either
 * exception as an error to the subscriber.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.sina.ggt.httpprovider.data.GGRankGemStock;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

@Metadata
final class GemRankMapper<T, R> implements Func1<T, R> {
   public static final GemRankMapper INSTANCE = new GemRankMapper();

   @NotNull
   public final SimpleQuote call(GGRankGemStock stock) {
      return new SimpleQuote(stock.getName(), stock.getSymbol(), stock.getMarket(), stock.getExchange(), Double.parseDouble(stock.getLasttrade()), stock.getFormatProfit(), 0.0D, 0.0D, 0.0D, 448, null);
   }

   @Override
   public Object call(Object o) {
      return call((GGRankGemStock)o);
   }
}
