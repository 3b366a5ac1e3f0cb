package com.nortevio.stock.chart.formatter;

import com.nortevio.stock.chart.util.QuoteFormatter;
import com.github.mikephil.charting.c.e;
import com.github.mikephil.charting.c.g;
import com.github.mikephil.charting.components.a_2;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.h.j;

/**
 * Formats volumes for both axis labels and entry values, appending the unit, which defaults to
 * "手".
 */
public class UnitValueFormatter implements e, g {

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
    public String getFormattedValue(float value, a_2 axis) {
        return formatValue(value);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, j viewPortHandler) {
        return formatValue(value);
    }
}
