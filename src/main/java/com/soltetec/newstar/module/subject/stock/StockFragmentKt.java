/*
 * Factory that returns a new SubjectStockFragment with no arguments and no extra setup.
 */
package com.soltetec.newstar.module.subject.stock;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class StockFragmentKt {
   @NotNull
   public static final SubjectStockFragment newInstance() {
      return new SubjectStockFragment();
   }
}
