/*
 * Formats chart data values as prices. Negative values are clamped to zero, and the text comes
 * from QuoteFormatter.formatVolume, which is given 2 and the current suffix; the zero-digit
 * setting of the base class is not used on this path.
 */
package com.nortevio.stock.chart.formatter;

import com.nortevio.stock.chart.util.QuoteFormatter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PriceValueFormatter extends DefaultValueFormatter {

    /**
     * Stays null until setSuffix is called.
     */
    private String suffix;

    public PriceValueFormatter() {
        super(0);
    }

    private String formatPrice(float price) {
        //小于零的统一格式化成0
        price = price < 0 ? 0f : price;
        // Going through String.valueOf keeps the float's short decimal form, so 0.1f becomes the
        // double 0.1 instead of the 0.10000000149011612 that a direct widening gives.
        String priceString = String.valueOf(price);
        double data = Double.parseDouble(priceString);
        return QuoteFormatter.formatVolume(data, 2, suffix);
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return formatPrice(value);
    }
}
