/*
 * Turns quotation numbers into display strings and price colors for market views. Prices and
 * amounts are rounded half up through PriceMath at a chosen scale. Large values are scaled into 万
 * (10^4) or 亿 (10^8) units, and zero or non-positive inputs often print "--". Colors follow the
 * sign of a change: positive maps to the red resource, negative to green and zero to black. The
 * *Res variants return the resource id instead of the resolved color.
 */
package com.nortevio.ngt.quotation.utils;

import android.content.Context;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.QuotationType;

public class QuotationFormatter {
    /**
     * A zero on either side means no price is known, so the change is reported as 0 rather than as
     * a full price.
     */
    public static float diffIfValid(float now, float closePrice) {
        if (now == 0 || closePrice == 0) {
            return 0.0f;
        } else {
            return (float) PriceMath.subtract(now, closePrice);
        }
    }

    public static int getPriceColor(Context context, float change) {
        if (change > 0) {
            return context.getResources().getColor(R.color.quotation_module_price_red);
        } else if (change < 0) {
            return context.getResources().getColor(R.color.quotation_module_price_green);
        } else {
            return context.getResources().getColor(R.color.quotation_module_price_black);
        }
    }

    public static int getPriceColorWithBase(Context context, float price, float base) {
        // A non-positive price has no meaningful change and gets the zero-change color.
        if (price <= 0) return getPriceColor(context, 0);
        return getPriceColor(context, (price - base));
    }

    public static int getQuotationColor(Context context, Quotation quotation) {
        // A null quotation or a zero current price gets the neutral color instead of one chosen by
        // its upDown sign.
        return (quotation == null || quotation.now == 0) ?
                getPriceColor(context, 0) : getPriceColor(context, (float) quotation.upDown);
    }

    public static QuotationType getQuotationType(Quotation quotation) {
        // A null quotation throws NullPointerException here, and so does a null market code below.
        String market = quotation.getMarketCode();
        return getQuotationType(market);
    }

    public static QuotationType getQuotationType(String market) {
        // Only codes starting with sh000 or sz399 count as indices; every other code, including an
        // empty one, is an individual quote.
        if (market.startsWith("sh000") || market.startsWith("sz399")) {
            return QuotationType.INDEX;
        } else {
            return QuotationType.INDIVIDUAL;
        }
    }

    public static String formatAmount(double amount) {
        String result;
        // Zero prints "0", not the "--" that formatOrDash would give. Example: 56789 becomes
        // 5.6789 and prints "5.68万"; 123456789 prints "1.23亿".
        if (amount == 0) {
            result = "0";
        } else if (amount < 10000) {
            result = formatOrDash(amount, false, 2);
        } else if (amount < 100000000) {
            result = formatOrDash(amount / 10000, false, 2) + "万";
        } else {
            result = formatOrDash(amount / 100000000, false, 2) + "亿";
        }
        return result;
    }

    /**
     * 差值百分比，(a-b)/base*100
     */
    public static String formatRatePercent(float a, float b, float base, int digits) {
        // Example: a=11, b=10, base=10 gives 1/10*100 and prints "10.00%" at two digits; no plus
        // sign is added.
        if (a <= 0 || b <= 0 || base <= 0) {
            return "--";
        } else {
            return new StringBuffer(PriceMath.formatDecimal((a - b) / base * 100, digits)).append("%").toString();
        }
    }

    public static String formatChange(float a, float b, int digits) {
        if (a <= 0 || b <= 0) {
            return "--";
        } else {
            // Positive differences get an explicit "+", negatives keep the "-" from formatting,
            // and zero gets no sign. Example: 10.5 and 10 at two digits give "+0.50".
            float value = diffIfValid(a, b);
            return value > 0 ? "+" + PriceMath.formatDecimal(value, digits) : PriceMath.formatDecimal(value, digits);
        }
    }

    public static String formatVolume(long amount) {
        String result;
        if (amount == 0) {
            result = "0";
        } else if (amount < 10000) {
            // Counts under 10000 print as whole numbers. Larger counts are divided by 10000.0 so
            // the fraction survives, e.g. 123456 prints "12.35万".
            result = String.valueOf(amount);
        } else if (amount < 100000000) {
            result = formatOrDash(amount / 10000.0, false, 2) + "万";
        } else {
            result = formatOrDash(amount / 100000000.0, false, 2) + "亿";
        }
        return result;
    }


    public static String formatProfitRatio(QuotationInfo stockInfo, Quotation quotation) {
        String result = "--";
        if (stockInfo != null && quotation != null) {
            result = formatWanRatio(stockInfo.totalMoney, stockInfo.yearTotalProfit, quotation.now);
        }
        return result;
    }

    public static String formatWanRatio(double totalMoney, double eps, double latestPrice) {
        String result;
        if (eps == 0 || latestPrice == 0) {
            result = "--";
        } else {
            // Example: price 10, totalMoney 100000 and eps 1000 give 1000000/10000000 = 0.1,
            // printed "0.10"; a zero totalMoney yields 0 and therefore "--".
            result = formatOrDash((latestPrice * totalMoney) / (eps * 10000), false, 2);
        }
        return result;
    }

    public static double calcRatio(double totalMoney, double eps, double now) {
        // Uses the same formula as formatWanRatio but returns a number; a zero eps returns 0
        // instead of dividing by zero.
        if (eps == 0) {
            return 0d;
        }
        return (now * totalMoney) / (eps * 10000);
    }

    public static String formatVolumeDigits(double value, int digits) {
        String result;
        // Unlike formatAmount, zero and negatives print "--", and the digit count applies in every
        // unit range.
        if (value <= 0) {
            result = "--";
        } else if (value < 10000) {
            result = PriceMath.formatDecimal(value, digits);
        } else if (value < 100000000) {
            result = new StringBuffer(PriceMath.formatDecimal(value / 10000, digits)).append("万").toString();
        } else {
            result = new StringBuffer(PriceMath.formatDecimal(value / 100000000, digits)).append("亿").toString();
        }
        return result;
    }

    public static float getUpDown(Quotation quotation) {
        return (float) quotation.upDown;
    }

    public static String formatHands(double volume, int digits, String market, QuotationType marketType) {
        // Only a Shanghai index volume is used as it is; every other volume is divided by 100 to
        // get lots (手). Example: 1234567 becomes 12345.67 and prints "1.23万手".
        if ("sh".equals(market) && marketType == QuotationType.INDEX) {
            return formatAmountCompact(volume) + "手";
        } else {
            return formatAmountCompact(volume / 100) + "手";
        }
    }

    public static String formatOrDash(double value, boolean showZero, int digits) {
        // When showZero is false, zero prints "--"; when it is true, zero is formatted as a number.
        if (!showZero && value == 0) {
            return "--";
        } else {
            return PriceMath.formatDecimal(value, digits);
        }
    }

    public static String formatPercent(double value, boolean showZero, int digits, boolean plus) {
        if (!showZero && value == 0) {
            return "--";
        } else {
            String plusPrefix = "";
            // The plus sign is added only for strictly positive values, and only when it is
            // requested; negatives carry their own minus sign from formatting.
            if (value > 0 && plus) {
                plusPrefix = "+";
            }
            return plusPrefix + PriceMath.formatDecimal(value, digits) + "%";
        }
    }

    public static int getPriceColorRes(Context context, float change) {
        // Returns the color resource id for the caller to resolve, not the color value.
        if (change > 0) {
            return R.color.quotation_module_price_red;
        } else if (change < 0) {
            return R.color.quotation_module_price_green;
        } else {
            return R.color.quotation_module_price_black;
        }
    }

    public static int getQuotationColorRes(Context context, Quotation quotation) {
        return (quotation == null || quotation.now == 0) ?
                getPriceColorRes(context, 0) : getPriceColorRes(context, (float) quotation.upDown);
    }

    private static String formatAmountCompact(double amount) {
        String result;
        if (amount == 0) {
            result = "0";
        } else if (amount < 10000) {
            // 手保留0位
            result = formatOrDash(amount, false, 0);
        } else if (amount < 100000000) {
            // Truncating to int only picks the precision bracket; the printed value still uses the
            // full double. Example: 23456789 is at least 10000000, so it prints "2346万" with no
            // decimals.
            int amountInt = (int) amount;
            if (amountInt / 10000000 != 0) {
                // 大于1000万，只留整数
                result = formatOrDash(amount / 10000, false, 0) + "万";
            } else if (amountInt / 1000000 != 0) {
                // 100万~999万，留1位小数
                result = formatOrDash(amount / 10000, false, 1) + "万";
            } else {
                // 10000~99万保留2位小数
                result = formatOrDash(amount / 10000, false, 2) + "万";
            }
        } else {
            result = formatOrDash(amount / 100000000, false, 2) + "亿";
        }
        return result;
    }

    public static String formatSignedPercent(double value, boolean showZero, int digits) {
        return formatPercent(value, showZero, digits, true);
    }

    public static String formatChangeDefault(float now, float closePrice) {
        return formatChange(now, closePrice, 2);
    }

    /**
     * 变化百分比，(a-b)/b*100
     */
    public static String formatChangePercent(float a, float b, int digits) {
        // Example: a=11, b=10 prints "+10.00%"; equal inputs print "0.00%" with no sign.
        if (a <= 0 || b <= 0) {
            return "--";
        } else {
            return (a > b ? "+" : "") + PriceMath.formatDecimal((a - b) / b * 100, digits) + "%";
        }
    }

    public static String formatUpDownPercent(Quotation quotation) {
        if (quotation == null || quotation.now <= 0) {
            return "--";
        }
        // The sign test uses the 0.000001 tolerance, so a tiny positive percent inside it gets no
        // "+".
        return (PriceMath.compare(quotation.upDownPercent, 0) == 1 ? "+" : "") +
                PriceMath.formatDecimal(quotation.upDownPercent, 2) + "%";
    }

    public static double getUpDownPercent(Quotation quotation) {
        if (quotation == null) {
            return 0;
        }
        return quotation.upDownPercent;
    }

    public static String formatLargeNumber(double value, int digits) {
        return formatVolumeDigits(value, digits);
    }

    public static String formatNumber(double value, boolean showZero, int digits) {
        return formatOrDash(value, showZero, digits);
    }

    public static int getTrendColor(Context context, float change) {
        // Returns a resource id, the same as getPriceColorRes, not a resolved color.
        return getPriceColorRes(context, change);
    }
}
