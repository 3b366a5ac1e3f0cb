/*
 * Converts one stock entry into a SimpleQuote row using its cn_name and symbol. The price arrives
 * as text and goes through Double.parseDouble, so non-numeric text throws NumberFormatException.
 * The map operator passes that exception on to the subscriber as an error.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.sina.ggt.httpprovider.data.GGRankMainStock;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

@Metadata
final class MainRankMapper<T, R> implements Func1<T, R> {
   public static final MainRankMapper INSTANCE = new MainRankMapper();

   @NotNull
   public final SimpleQuote call(GGRankMainStock stock) {
      return new SimpleQuote(stock.getCn_name(), stock.getSymbol(), stock.getMarket(), stock.getExchange(), Double.parseDouble(stock.getPrice()), stock.getFormatProfit(), 0.0D, 0.0D, 0.0D, 448, null);
   }

   @Override
   public Object call(Object o) {
      return call((GGRankMainStock)o);
   }
}
