/*
 * Builds two tables with the same contents, each indexed by QuoteSortType ordinal: Normal maps to
 * 1, HighDown to 2 and DownHigh to 3. Any other constant keeps Java's default of 0, which a switch
 * treats as no matching case.
 */
package com.soltetec.newstar.module.subject.stock;

import kotlin.Metadata;

import com.soltetec.newstar.module.quote.QuoteSortType;

// Ordinal lookup tables used when switching on QuoteSortType.
@Metadata
public final class QuoteStyleSwitchMap {
   public static final int[] $SwitchMap$com$rjhy$newstar$module$quote$QuoteSortType = new int[QuoteSortType.values().length];
   public static final int[] $SwitchMap$com$rjhy$newstar$module$quote$QuoteSortType$;

   static {
      $SwitchMap$com$rjhy$newstar$module$quote$QuoteSortType[QuoteSortType.Normal.ordinal()] = 1;
      $SwitchMap$com$rjhy$newstar$module$quote$QuoteSortType[QuoteSortType.HighDown.ordinal()] = 2;
      $SwitchMap$com$rjhy$newstar$module$quote$QuoteSortType[QuoteSortType.DownHigh.ordinal()] = 3;
      // The second table is allocated here inside the static block rather than at its declaration,
      // but it gets the same three entries as the first.
      $SwitchMap$com$rjhy$newstar$module$quote$QuoteSortType$ = new int[QuoteSortType.values().length];
      $SwitchMap$com$rjhy$newstar$module$quote$QuoteSortType$[QuoteSortType.Normal.ordinal()] = 1;
      $SwitchMap$com$rjhy$newstar$module$quote$QuoteSortType$[QuoteSortType.HighDown.ordinal()] = 2;
      $SwitchMap$com$rjhy$newstar$module$quote$QuoteSortType$[QuoteSortType.DownHigh.ordinal()] = 3;
   }
}
