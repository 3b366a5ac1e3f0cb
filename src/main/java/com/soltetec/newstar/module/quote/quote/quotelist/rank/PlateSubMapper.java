/*
 * Converts one plate sub-stock entry into a SimpleQuote row from its name, symbol, market,
 * exchange, last price and formatted profit. The three doubles after the profit are zero, and the
 * items arrive already ordered by PlateSubSorter.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.sina.ggt.httpprovider.data.GMHotPlateSubStock;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

@Metadata
final class PlateSubMapper<T, R> implements Func1<T, R> {
   public static final PlateSubMapper INSTANCE = new PlateSubMapper();

   @NotNull
   public final SimpleQuote call(GMHotPlateSubStock stock) {
      return new SimpleQuote(stock.getName(), stock.getSymbol(), stock.getMarket(), stock.getExchange(), stock.getLastPrice(), stock.getFormatProfit(), 0.0D, 0.0D, 0.0D, 448, null);
   }

   @Override
   public Object call(Object o) {
      return call((GMHotPlateSubStock)o);
   }
}
