/*
 * Computes a stock's absolute price change for the regular, pre-market or post-market session,
 * returning the caller's fallback whenever a needed quote or reference is missing or not positive.
 * Regular and pre-market changes are measured from the previous close; post-market changes are
 * measured from the regular-session last price.
 */
package com.lorneza;

import com.lorneza.data.Stock;

public class StockChange {

    public static double getPriceChange(Stock stock) {
        // Uses the regular session with fallback 0, so missing data and an unchanged price both
        // yield 0.
        return getPriceChange(stock, 0, 0);
    }

    /**
     * @param type      0 regular session, 1 pre market, 2 post market
     * @param fallback  value returned when no change can be computed
     */
    public static double getPriceChange(Stock stock, int type, double fallback) {
        // Previous close must be positive for every type, even post-market, which does not use it.
        if(stock == null
                || stock.dynaQuotation == null
                || stock.statistics == null
                || stock.statistics.preClosePrice <= 0) {
            return fallback;
        }

        double lastPrice = 0;
        double ref = 0;
        // Type 0 with a non-positive last price falls through to the final else and returns
        // fallback.
        if (type == 0 && stock.dynaQuotation.lastPrice > 0) {
            lastPrice = stock.dynaQuotation.lastPrice;
            ref = stock.statistics.preClosePrice;
        } else if (type == 1) {
            if(stock.dynaQuotation.preData != null
                    && stock.dynaQuotation.preData.lastPrice > 0) {
                lastPrice = stock.dynaQuotation.preData.lastPrice;
                ref = stock.statistics.preClosePrice;
            } else {
                return fallback;
            }
        } else if (type == 2) {
            if(stock.dynaQuotation.postData != null
                    && stock.dynaQuotation.postData.lastPrice > 0
                    && stock.dynaQuotation.lastPrice > 0) {
                lastPrice = stock.dynaQuotation.postData.lastPrice;
                ref = stock.dynaQuotation.lastPrice;
            } else {
                return fallback;
            }
        } else {
            return fallback;
        }
        // Example: previous close 10.00 and pre-market last 10.40 give about 0.40.
        return lastPrice - ref;
    }

    public static double calculate(Stock stock) {
        return getPriceChange(stock);
    }
}
