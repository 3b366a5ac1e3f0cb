package com.nortevio.stock.chart.utils;

import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.util.QuoteFormatter;

/**
 * Price colours and volume and change texts for the chart widgets.
 */
public class QuoteUtil {
    /** The rising colour above the previous close, the falling one below it, flat at it. */
    public static int getPriceColor(float price, float preClose) {
        return QuoteFormatter.signColorOfDiff(price, preClose);
    }

    public static String formatVolume(double volume, int scale, boolean addHand) {
        return QuoteFormatter.formatVolumeWithHand(volume, scale, addHand);
    }

    public static String formatVolume(double volume, int scale, String unit) {
        return QuoteFormatter.formatVolume(volume, scale, unit);
    }

    /** The close's change against the previous close, e.g. "+1.23%". */
    public static String formatUpDropPercent(QuoteData data, float preClose, int scale) {
        return QuoteFormatter.formatChangePercent(data.close, preClose, scale);
    }
}
