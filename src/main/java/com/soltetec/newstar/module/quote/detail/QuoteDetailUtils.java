/*
 * Static helpers for the quote-detail screens. Four of them pick a price color resource for an HK
 * or US index from the sign of a difference, via StockFormatter.getPriceColorRes with the
 * application instance. formatAmount shortens a number with a 万 or 亿 unit.
 */
package com.soltetec.newstar.module.quote.detail;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.USIndex;
import com.lorneza.StockFormatter;
import com.soltetec.newstar.module.NBApplication;

/**
 * 行情详情 工具类
 */
public class QuoteDetailUtils {

    /**
     * hkIndex must be non-null. A price of zero or below takes the zero-difference color;
     * otherwise price minus preClose decides, e.g. 101 against 100 gives +1.
     */
    public static int getHkIndexChangeColor(HKIndex hkIndex) {
        if (hkIndex.price > 0) {
            return StockFormatter.getPriceColorRes(NBApplication.getInstance(), (float) (hkIndex.price - hkIndex.preClose));
        }
        return StockFormatter.getPriceColorRes(NBApplication.getInstance(), 0);
    }

    /**
     * Unlike the price variants, a null index yields the zero-difference color here; otherwise
     * open minus preClose decides.
     */
    public static int getUsIndexOpenChangeColor(USIndex usIndex) {
        if (usIndex != null) {
            return StockFormatter.getPriceColorRes(NBApplication.getInstance(), (float) (usIndex.open - usIndex.preClose));
        }
        return StockFormatter.getPriceColorRes(NBApplication.getInstance(), 0);
    }

    /**
     * The magnitude picks the unit and the number of decimals: 1234.5 gets 0 decimals, 567 gets 1
     * and 45 gets 2. 2,500,000 becomes 250 with 1 decimal plus 万, and 12,345,678 becomes 1234.5678
     * with 0 decimals plus 万. From 10^8 up, the value is divided by 10^8 and given 2 decimals plus
     * 亿. amount must be non-null because the comparisons unbox it.
     */
    public static String formatAmount(Double amount) {
        String amountStr;
        if (amount == 0d) {
            amountStr = "0";
        } else if (amount < 10000) {
            if ((int) (amount / 1000) != 0) {
                amountStr = StockFormatter.formatNumber(amount, true, 0);
            } else if ((int) (amount / 100) != 0) {
                amountStr = StockFormatter.formatNumber(amount, true, 1);
            } else {
                amountStr = StockFormatter.formatNumber(amount, true, 2);
            }
        } else if (amount < 100000000) {
            if ((int) (amount / 10000000) != 0) {
                amountStr = StockFormatter.formatNumber(amount / 10000, true, 0) + "万";
            } else if ((int) (amount / 1000000) != 0) {
                amountStr = StockFormatter.formatNumber(amount / 10000, true, 1) + "万";
            } else {
                amountStr = StockFormatter.formatNumber(amount / 10000, true, 2) + "万";
            }
        } else {
            amountStr = StockFormatter.formatNumber(amount / 100000000, true, 2) + "亿";
        }
        return amountStr;
    }

    public static int getHkIndexOpenChangeColor(HKIndex hkIndex) {
        if (hkIndex != null) {
            return StockFormatter.getPriceColorRes(NBApplication.getInstance(), (float) (hkIndex.open - hkIndex.preClose));
        }
        return StockFormatter.getPriceColorRes(NBApplication.getInstance(), 0);
    }

    public static int getUsIndexChangeColor(USIndex usIndex) {
        if (usIndex.price > 0) {
            return StockFormatter.getPriceColorRes(NBApplication.getInstance(), (float) (usIndex.price - usIndex.preClose));
        }
        return StockFormatter.getPriceColorRes(NBApplication.getInstance(), 0);
    }
}
