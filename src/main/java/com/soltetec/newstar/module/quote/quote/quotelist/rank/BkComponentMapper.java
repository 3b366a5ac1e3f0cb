/*
 * Converts one plate component into a SimpleQuote row from its security name, code, exchange,
 * latest price and formatted rate. The exchange value goes in both the third and fourth arguments,
 * and the three doubles after the rate are zero.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.sina.ggt.httpprovider.data.BKPlateComponent;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;

@Metadata
final class BkComponentMapper<T, R> implements Func1<T, R> {
   public static final BkComponentMapper INSTANCE = new BkComponentMapper();

   @NotNull
   public final SimpleQuote call(BKPlateComponent component) {
      return new SimpleQuote(component.getSecurityName(), component.getCode(), component.getExchange(), component.getExchange(), component.getLsPri(), component.getFormatRate(), 0.0D, 0.0D, 0.0D, 448, null);
   }

   /**
    * Raw Func1 entry point that casts and delegates. A non-component input throws
    * ClassCastException.
    */
   @Override
   public Object call(Object o) {
      return call((BKPlateComponent)o);
   }
}
