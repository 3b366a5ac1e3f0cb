/*
 * Static pass-throughs: each method hands its arguments unchanged to the matching
 * QuotationFormatter method and returns its result, with no logic of its own.
 */
package com.nortevio.ngt.quotation.utils;

import android.content.Context;

/**
 * The short names under which the screens call QuotationFormatter.
 */
public class QuotationUtils {

    /**
     * The name formatNum maps to QuotationFormatter.formatOrDash, so the dash and zero rules are
     * decided there.
     */
    public static String formatNum(double value, boolean showZero, int digits) {
        return QuotationFormatter.formatOrDash(value, showZero, digits);
    }

    public static String getUpDropPercent(float now, float close, int digits) {
        return QuotationFormatter.formatChangePercent(now, close, digits);
    }

    public static String formatChange(float now, float close, int digits) {
        return QuotationFormatter.formatChange(now, close, digits);
    }

    public static int getPriceColorRes(Context context, float change) {
        return QuotationFormatter.getPriceColorRes(context, change);
    }
}
