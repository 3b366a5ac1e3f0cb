/*
 * Converts one stock entry into a SimpleQuote row from cn_name, symbol, market, exchange, price
 * and formatted profit. Double.parseDouble turns the textual price into a double, so a non-numeric
 * value throws NumberFormatException, which reaches the subscriber through onError.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.sina.ggt.httpprovider.data.MGRankPageStock;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

@Metadata
final class MgRankPageMapper<T, R> implements Func1<T, R> {
   public static final MgRankPageMapper INSTANCE = new MgRankPageMapper();

   @NotNull
   public final SimpleQuote call(MGRankPageStock stock) {
      return new SimpleQuote(stock.getCn_name(), stock.getSymbol(), stock.getMarket(), stock.getExchange(), Double.parseDouble(stock.getPrice()), stock.getFormatProfit(), 0.0D, 0.0D, 0.0D, 448, null);
   }

   @Override
   public Object call(Object o) {
      return call((MGRankPageStock)o);
   }
}
