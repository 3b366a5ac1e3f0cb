/*
 * Formats pie slice percentages so that each group of groupSize slices sums to 100, with the last
 * slice showing 100 minus the others.
 */
package com.nortevio.stock.chart.widget.bigorder;

import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PercentValueFormatter extends PercentFormatter {
    private int index = 0;
    private int sum = 0;
    public int groupSize = 3;

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        String result;
        // index persists across calls, so slices must be formatted in order; mFormat must give
        // whole numbers, because parseInt rejects decimals. Example: 33 and 33 leave 34.
        if (index % groupSize < groupSize - 1) {
            sum += Integer.parseInt(mFormat.format(value));
            result = String.valueOf(Integer.parseInt(mFormat.format(value))) + "%";
        } else {
            // the last slice of a group takes the remainder so the group adds up to 100%
            result = String.valueOf(100 - sum) + "%";
            sum = 0;
        }
        index += 1;
        return result;
    }
}
