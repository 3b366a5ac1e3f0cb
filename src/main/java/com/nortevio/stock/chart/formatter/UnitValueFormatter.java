/*
 * Turns volumes into text for both axis labels and data-point labels through one shared path.
 * Negatives are clamped to zero, the float goes to double through its string form, and
 * QuoteFormatter.formatVolume receives 2 and the current unit.
 */
package com.nortevio.stock.chart.formatter;

import com.nortevio.stock.chart.util.QuoteFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class UnitValueFormatter implements IAxisValueFormatter, IValueFormatter {

    /**
     * Default unit; setUnit replaces it for every later label this instance produces.
     */
    private String unit = "手";

    public UnitValueFormatter() {
    }

    private String formatValue(float value) {
        //小于零的统一格式化成0
        value = value < 0 ? 0f : value;
        String volStr = String.valueOf(value);
        double data = Double.parseDouble(volStr);
        return QuoteFormatter.formatVolume(data, 2, unit);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return formatValue(value);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return formatValue(value);
    }
}
