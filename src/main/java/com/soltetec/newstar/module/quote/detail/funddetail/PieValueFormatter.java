package com.soltetec.newstar.module.quote.detail.funddetail;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.nortevio.stock.chart.util.DecimalUtil;

/**
 * Slice labels of the main-fund pie, which shows percent values: two decimals and "%". A slice
 * that fills the whole ring gets no label, since the centre text then shows 100%.
 */
public class PieValueFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        if (value >= 100f) {
            return "";
        }
        return DecimalUtil.formatScale(value, 2) + "%";
    }
}
