/*
 * Static methods that only forward to StockFormatter getters under the names the calling screens
 * use. Each returns its getter's text for the same Stock unchanged, so rounding and the text for
 * missing values are decided in StockFormatter.
 */
package com.lorneza;

import com.lorneza.data.Stock;

/**
 * The names under which the pankou screens read StockFormatter: each value of a stock as text,
 * "--" where it is missing.
 */
public class FdStockUtils extends StockFormatter {

    public static String formatOpenPrice(Stock stock) {
        return getOpenPriceDefaultText(stock);
    }

    public static String formatHightest(Stock stock) {
        return getHighPriceDefaultText(stock);
    }

    public static String formatLowest(Stock stock) {
        return getLowPriceDefaultText(stock);
    }

    public static String formatPreClose(Stock stock) {
        return getPreClosePriceDefaultText(stock);
    }

    public static String formatVolumn(Stock stock) {
        return getVolumeDefaultText(stock);
    }

    public static String formatAmount(Stock stock) {
        return getTurnoverDefaultText(stock);
    }

    public static String formatTurnoverRate(Stock stock) {
        return getTurnoverRatioDefaultText(stock);
    }

    public static String formatPeRatio(Stock stock) {
        return getPeRatioDefaultText(stock);
    }

    public static String formatTotalMarketPrice(Stock stock) {
        return getMarketCapDefaultText(stock);
    }

    /**
     * The one method that calls a getter without the DefaultText suffix, so its text for a missing
     * value is whatever getAmplitudeText gives.
     */
    public static String formatAmplitude(Stock stock) {
        return getAmplitudeText(stock);
    }
}
