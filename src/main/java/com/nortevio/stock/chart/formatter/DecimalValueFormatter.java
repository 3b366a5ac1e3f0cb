/*
 * Formats chart axis values as fixed-point text with a set number of decimal places, and rebuilds
 * its DecimalFormat only when that number changes.
 */
package com.nortevio.stock.chart.formatter;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

public class DecimalValueFormatter implements IAxisValueFormatter {
    protected DecimalFormat decimalFormat;
    protected int decimals = 0;

    public DecimalValueFormatter(int decimals) {
        this.updatePattern(decimals);
    }

    /**
     * Builds "#0" followed by a point and one zero per decimal. For example, 2 gives "#0.00", so
     * 3.14159 prints as "3.14". A count of zero or a negative count leaves just "#0".
     */
    private void updatePattern(int decimals) {
        this.decimals = decimals;
        StringBuffer pattern = new StringBuffer();

        for(int i = 0; i < decimals; ++i) {
            if(i == 0) {
                pattern.append(".");
            }

            pattern.append("0");
        }

        this.decimalFormat = new DecimalFormat("#0" + pattern.toString());
    }

    public void setDecimals(int decimals) {
        if(this.decimals != decimals) {
            this.updatePattern(decimals);
        }

    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return this.decimalFormat.format((double)value);
    }
}
