/*
 * Holds four sort-key string constants; changing a value changes the key text that every user of
 * the constant reads.
 */
package com.sina.ggt.httpprovider.data;

import org.jetbrains.annotations.NotNull;

public final class SectorDetailKt {
   @NotNull
   public static final String SORT_KEY_PRICE = "last_price";
   @NotNull
   public static final String SORT_KEY_PERCENT = "up_down_val";
   @NotNull
   public static final String SORT_KEY_FLOWVALUE = "flow_val";
   @NotNull
   public static final String SORT_KEY_CIRVAL = "cir_val";
}
