/*
 * Formats chart values as integer text by casting the float, which truncates toward zero: 12.9
 * shows "12" and -3.7 shows "-3".
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

// Shows bar values as whole numbers.
@Metadata
final class IntValueFormatter implements IValueFormatter {
   /**
    * One shared instance; the formatter keeps no state, so a single object serves every data set.
    */
   public static final IntValueFormatter INSTANCE;

   @Override
   @NotNull
   public final String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
      return String.valueOf((int)value);
   }

   static {
      IntValueFormatter formatter = new IntValueFormatter();
      INSTANCE = formatter;
   }
}
