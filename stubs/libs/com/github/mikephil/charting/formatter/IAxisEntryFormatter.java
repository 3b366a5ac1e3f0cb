// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by a registry): only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

/** This build: the x label of a highlighted entry, from the entry itself. */
public interface IAxisEntryFormatter {
    String getFormattedValue(Entry entry, AxisBase axis);
}
