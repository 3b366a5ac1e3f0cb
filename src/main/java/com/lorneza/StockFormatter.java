/*
 * Turns a Stock's quote, statistics and detail fields into display strings and Android colour
 * resource ids. Most text getters read a value from stock.dynaQuotation, stock.statistics or
 * stock.stockDetail. When the live quotation value is not positive, several of them fall back to
 * the detail field, which is held as a string and parsed. Each result is then passed through
 * formatNumber, formatSignedNumber, formatSignedPercent, formatAmount or formatAmountCompact, and
 * every colour getter ends in the sign test of getPriceColorRes. A tag or session of 0, 1 or 2
 * selects the regular quote, preData or postData; pre and post figures are measured against the
 * regular last price, not the previous close.
 */
package com.lorneza;

import android.content.Context;
import android.text.TextUtils;

import com.lorneza.data.Stock;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StockFormatter {
    /**
     * The IPO status on stockDetail takes precedence over stock.status, but only when it is 1 or
     * 2; any other IPO status falls through to the regular status switch.
     */
    public static String getStatusText(Stock stock) {
        if (stock.stockDetail != null && stock.stockDetail.ipo != null && !TextUtils.isEmpty(stock.stockDetail.ipo.status)) {
            // The IPO status string must hold a decimal integer, because Integer.valueOf throws
            // NumberFormatException on any other non-empty text.
            switch (Integer.valueOf(stock.stockDetail.ipo.status)) {
                case 1:
                    return "新股认购进行中";
                case 2:
                    return "新股认购已结束 待上市";
            }
        }
        // Several codes share a label: 1 and 2, 7 and 10, 4 and 12 to 14, and 16 to 21. Code 11
        // and any unlisted code give an empty string.
        switch (stock.status) {
            case 1:
            case 2:
                return "开市中";
            case 3:
                return "盘中";
            case 4:
                return "已收盘";
            case 5:
                return "午间休市";
            case 6:
                return "停牌中";
            case 7:
                return "集合竞价中";
            case 8:
                return "熔断中";
            case 9:
                return "日间竞价";
            case 10:
                return "集合竞价中";
            case 11:
                return "";
            case 12:
                return "已收盘";
            case 13:
                return "已收盘";
            case 14:
                return "已收盘";
            case 15:
                return "报价";
            case 16:
                return "停牌";
            case 17:
                return "停牌";
            case 18:
                return "停牌";
            case 19:
                return "停牌";
            case 20:
                return "停牌";
            case 21:
                return "停牌";
            default:
                return "";
        }
    }

    /**
     * Picks the red resource for a rise, green for a fall and black for no change. Callers pass a
     * difference, and passing 0 is how they ask for the neutral colour.
     */
    public static int getPriceColorRes(Context context, float value) {
        // Only differences of at least 0.001 count as up or down
        int tempValue = (int) (value * 1000);
        // The product is truncated toward zero. For example, 0.0012 becomes 1 and is red, while
        // -0.0009 becomes 0 and is black.
        if (tempValue > 0) {
            return R.color.fd_module_price_red;
        }
        if (tempValue < 0) {
            return R.color.fd_module_price_green;
        }
        return R.color.fd_module_price_black;
    }

    /**
     * A non-positive last price is treated as no change, so the previous close is never compared
     * against an empty price.
     */
    public static int getChangeColorRes(Context context, float lastPrice, float pclose) {
        if (lastPrice <= 0)
            return getPriceColorRes(context, 0);
        return getPriceColorRes(context, lastPrice - pclose);
    }

    public static int getStockColorRes(Context context, Stock stock) {
        return getStockColorForSession(context, stock, 0);
    }

    // session: 0 = regular quote, 1 = preData, 2 = postData
    public static int getStockColorForSession(Context context, Stock stock, int session) {
        // Without a positive previous close there is no baseline, so the neutral colour is
        // returned before any session is examined.
        if (stock == null || stock.dynaQuotation == null || stock.statistics == null || stock.statistics.preClosePrice <= 0)
            return getPriceColorRes(context, 0);

        double priceTemp = 0;
        // Session 0 compares the last price to the previous close. Sessions 1 and 2 compare the
        // pre or post last price to the regular last price, and both prices must be positive. An
        // unknown session value, or a missing pre or post block, gives black.
        if (session == 0 && stock.dynaQuotation.lastPrice > 0) {
            priceTemp = stock.dynaQuotation.lastPrice - stock.statistics.preClosePrice;
        } else if (session == 1 && (stock.dynaQuotation.preData != null && stock.dynaQuotation.preData.lastPrice > 0 && stock.dynaQuotation.lastPrice > 0)) {
            priceTemp = stock.dynaQuotation.preData.lastPrice - stock.dynaQuotation.lastPrice;
        } else if (session == 2 && (stock.dynaQuotation.postData != null && stock.dynaQuotation.postData.lastPrice > 0 && stock.dynaQuotation.lastPrice > 0)) {
            priceTemp = stock.dynaQuotation.postData.lastPrice - stock.dynaQuotation.lastPrice;
        } else {
            return getPriceColorRes(context, 0);
        }
        return getPriceColorRes(context, (float) priceTemp);
    }

    /**
     * Colours the day's high by its difference from the previous close. A high of exactly 0 is
     * taken as no data and stays black.
     */
    public static int getHighColorRes(Context context, Stock stock) {
        float lastChange = 0;
        if (stock != null && stock.dynaQuotation != null && stock.statistics != null) {
            if (stock.dynaQuotation.highestPrice != 0) {
                lastChange = (float) (stock.dynaQuotation.highestPrice - stock.statistics.preClosePrice);
            }
        }
        return getPriceColorRes(context, lastChange);
    }

    /**
     * Works like getHighColorRes, but uses the day's low.
     */
    public static int getLowColorRes(Context context, Stock stock) {
        float lastChange = 0;
        if (stock != null && stock.dynaQuotation != null && stock.statistics != null) {
            if (stock.dynaQuotation.lowestPrice != 0) {
                lastChange = (float) (stock.dynaQuotation.lowestPrice - stock.statistics.preClosePrice);
            }
        }
        return getPriceColorRes(context, lastChange);
    }

    /**
     * Unlike the high and low checks, this does not test whether the open price is zero before
     * subtracting.
     */
    public static int getOpenColorRes(Context context, Stock stock) {
        float lastChange = 0;
        if (stock != null && stock.statistics != null) {
            lastChange = (float) (stock.statistics.openPrice - stock.statistics.preClosePrice);
        }
        return getPriceColorRes(context, lastChange);
    }

    /**
     * Scales by 10^4, 10^8 or 10^12 and appends the matching unit, always with two decimals. For
     * example, 123456 falls under 10^8, so it becomes 12.3456 formatted to two places followed by
     * 万.
     */
    public static String formatAmount(double data) {
        if (data == 0)
            return "0";
        if (data < 10000)
            return formatNumber(data, true, 2);
        if (data < 100000000)
            return formatNumber(data / 10000d, true, 2) + "万";
        if (data < 1000000000000l)
            return formatNumber(data / 100000000d, true, 2) + "亿";
        return formatNumber(data / 1000000000000l, true, 2) + "万亿";
    }

    /**
     * 返回的不带单位
     *
     * @param data               数据
     * @param forceShowZeroOrNot 永远显示
     * @return xx.xx
     */
    public static String formatNumber(double data, boolean forceShowZeroOrNot, int decimalCount) {
        // Only an exact zero with the flag false becomes "--"; with the flag true, zero is
        // formatted like any other number.
        if (forceShowZeroOrNot || data != 0) {
            return NumberFormatUtils.formatDecimal(data, decimalCount);
        }
        return "--";
    }

    /**
     * Below 10^8, fewer decimals are used as the integer part grows. For example, 5432 gets 0
     * decimals, 543 gets 1 and 54 gets 2. In the 万 range, 25,000,000 shows 2500 with 0 decimals,
     * 2,500,000 shows 250 with 1, and 250,000 shows 25 with 2. Amounts of 10^8 and above all use 亿
     * with two decimals, with no larger unit.
     */
    public static String formatAmountCompact(double data) {
        if (data == 0)
            return "0";
        if (data < 10000) {
            if ((int) (data / 1000) != 0) {
                return formatNumber(data, true, 0);
            } else if ((int) (data / 100) != 0) {
                return formatNumber(data, true, 1);
            } else {
                return formatNumber(data, true, 2);
            }
        }
        if (data < 100000000) {
            // The cast binds before the division, so data is truncated to int first. This is safe
            // here because data is below 10^8.
            if ((int) data / 10000000 != 0) {
                return formatNumber(data / 10000d, true, 0) + "万";
            } else if ((int) data / 1000000 != 0) {
                return formatNumber(data / 10000d, true, 1) + "万";
            } else {
                return formatNumber(data / 10000d, true, 2) + "万";
            }
        }
        return formatNumber(data / 100000000d, true, 2) + "亿";
    }

    /**
     * @param data               数据
     * @param forceShowZeroOrNot 永远显示
     * @return xx.xx
     */
    public static String formatPercent(double data, boolean forceShowZeroOrNot, int decimalCount) {
        // Always allows the "+" prefix, so a positive value such as 3.5 with 2 decimals reads
        // "+3.50%" once formatDecimal has formatted it.
        return formatSignedPercent(data, forceShowZeroOrNot, decimalCount, true);
    }

    /**
     * The prefix flag only adds "+" to strictly positive values. Zero never gets a sign, and any
     * minus sign comes from formatDecimal.
     */
    public static String formatSignedPercent(double data, boolean forceShowZeroOrNot, int decimalCount, boolean prefix) {
        if (forceShowZeroOrNot || data != 0) {
            return (data > 0 && prefix ? "+" : "") + NumberFormatUtils.formatDecimal(data, decimalCount) + "%";
        }
        return "--";
    }

    /**
     * 返回的不带单位
     *
     * @param data               数据
     * @param forceShowZeroOrNot 永远显示
     * @return xx.xx
     */
    public static String formatSignedNumber(double data, boolean forceShowZeroOrNot, int decimalCount, boolean prefix) {
        // Applies the same zero rule as formatNumber, adding "+" only when data is above zero and
        // prefix is set.
        if (forceShowZeroOrNot || data != 0) {
            if (data > 0 && prefix) {
                return "+" + NumberFormatUtils.formatDecimal(data, decimalCount);
            }
            return NumberFormatUtils.formatDecimal(data, decimalCount);
        }
        return "--";
    }

    /**
     * Either price at or below zero means there is nothing to compare, so the method returns "--".
     */
    public static String formatChangePercent(float newPrice, float lastPrice, int decimalCount) {
        if (newPrice <= 0 || lastPrice <= 0) {
            return "--";
        }

        // Both prices are rounded to three places before the sign test and the division, so tiny
        // float noise does not add a "+". For example, 10.5 against 10 gives 5, which reads
        // "+5.00%" with 2 decimals.
        float price1 = (float) NumberFormatUtils.roundTo(newPrice, 3);
        float price2 = (float) NumberFormatUtils.roundTo(lastPrice, 3);
        String plus = price1 > price2 ? "+" : "";
        return plus + NumberFormatUtils.formatDecimal((price1 - price2) / price2 * 100, decimalCount) + "%";
    }

    public static String formatLongValue(long data) {
        return NumberFormatUtils.formatLong(data);
    }

    public static String getTradingValueText(Stock stock) {
        // Multiplies the last price by the trading unit and formats the product with two decimals
        // through NumberFormatter.
        return NumberFormatter.formatNumber(stock.getLastPrice() * stock.getTradingUnit(), 2);
    }

    public static String getNavText(Stock stock) {
        // A zero net asset value is shown as "--".
        if (NumberFormatter.isZero(stock.nav)) {
            return "--";
        }

        return NumberFormatter.formatNumber(stock.nav, 3);
    }

    // Ratio of last price to net asset value
    public static String getPremiumText(Stock stock) {
        // The zero check guards the division below.
        if (NumberFormatter.isZero(stock.nav)) {
            return "--";
        }

        return NumberFormatter.formatNumber(stock.getLastPrice() / stock.nav, 2);
    }

    public static String getPeTtmText(Stock stock) {
        // Only Hong Kong and US listings get a value; every other exchange shows "--".
        if (!stock.isHkExchange() && !stock.isUsExchange()) {
            return "--";
        }

        // A zero TTM net profit reads "0.00" instead of dividing by zero.
        if (NumberFormatter.isZero(stock.netProfTTM)) {
            return "0.00";
        }

        // A negative profit shows the loss label, except for one listed symbol on NASDAQ, which
        // shows "--".
        if (stock.netProfTTM < 0) {
            if (TextUtils.equals(stock.getMarket(), "NASDAQ")
                    && TextUtils.equals(stock.symbol, "YIN")) {
                return "--";
            }
            return "亏损";
        }

        // The ratio is computed as last price times shares outstanding, divided by TTM net profit.
        return NumberFormatter.formatNumber(stock.getLastPrice() * stock.getSharesOut() / stock.netProfTTM, 2);
    }

    public static String getDividendYieldText(Stock stock) {
        // The yield is the TTM dividend per share over the last price, times 100, with two
        // decimals.
        return NumberFormatter.formatPercent(stock.ttmdivshr / stock.getLastPrice() * 100, 2);
    }

    public static String getTtmDividendText(Stock stock) {
        return NumberFormatter.formatValue(stock.ttmdivshr, 3);
    }

    public static String getTtmEpsText(Stock stock) {
        return NumberFormatter.formatValue(stock.ttmepsxclx, 3);
    }

    /**
     * When no quotation is available, the caller's flag decides between zero with three decimals
     * and "--". Once a quotation exists, the stock's own decimal digits are used.
     */
    public static String getHighPriceText(Stock stock, boolean useDefault) {
        double highPrice = 0;
        int decimalDigits = 3;
        if (stock != null) {
            if (stock.dynaQuotation != null) {
                highPrice = stock.dynaQuotation.highestPrice;
                decimalDigits = stock.getDecimalDigits();
                // Clearing the flag makes a real but zero high show as "--", so the caller's
                // default only affects the case with no quotation.
                useDefault = false;
            }
        }
        return formatNumber(highPrice, useDefault, decimalDigits);
    }

    public static String getLowPriceText(Stock stock, boolean useDefault) {
        double lowPrice = 0;
        int decimalDigits = 3;
        if (stock != null) {
            if (stock.dynaQuotation != null) {
                lowPrice = stock.dynaQuotation.lowestPrice;
                decimalDigits = stock.getDecimalDigits();
                useDefault = false;
            }
        }
        return formatNumber(lowPrice, useDefault, decimalDigits);
    }

    public static String getTimeDefaultText(Stock stock, String format) {
        return formatTime(stock, format, 0);
    }

    /**
     * Tag 0 reads the quote time, tag 1 the pre-session time and tag 2 the post-session time. An
     * unknown tag, a missing block or a non-positive time gives "--".
     */
    public static String formatTime(Stock stock, String format, int tag) {
        if (stock == null || stock.dynaQuotation == null)
            return "--";

        long tempTime = 0;
        if (tag == 0) {
            tempTime = stock.dynaQuotation.time;
        } else if (tag == 1 && stock.dynaQuotation.preData != null) {// 盘前
            tempTime = stock.dynaQuotation.preData.time;
        } else if (tag == 2 && stock.dynaQuotation.postData != null) {// 盘后
            tempTime = stock.dynaQuotation.postData.time;
        } else {
            return "--";
        }

        if (tempTime <= 0) {
            return "--";
        }
        // The stored time is in seconds, so it is multiplied by 1000 to get the milliseconds Date
        // expects. A new SimpleDateFormat is built on each call, using the default locale and time
        // zone.
        return new SimpleDateFormat(format).format(new Date(tempTime * 1000));
    }

    /**
     * A lot of 0 shows the raw volume in shares (股). Any other lot divides the volume by it and
     * shows lots (手).
     */
    public static String getVolumeText(Stock stock, int lot, boolean useDefault) {
        if (stock != null && stock.dynaQuotation != null) {
            if (lot == 0) {
                return formatAmountCompact(stock.dynaQuotation.volume) + "股";
            } else {
                return formatAmountCompact(stock.dynaQuotation.volume / lot) + "手";
            }
        }
        return useDefault ? "0" : "--";
    }

    public static String getPreClosePriceText(Stock stock, boolean defaultOrNot) {
        double preClose = 0;
        int decimalDigits = 3;
        if (stock != null) {
            if (stock.statistics != null) {
                preClose = stock.statistics.preClosePrice;
                decimalDigits = stock.getDecimalDigits();
                defaultOrNot = false;
            }
        }
        return formatNumber(preClose, defaultOrNot, decimalDigits);
    }

    // 总市值
    public static String getMarketCapText(Stock stock, boolean defaultOrNot) {
        // Any missing data, non-positive result or parse failure is shown as "0.00" or "--"
        // depending on the flag.
        if (stock == null || stock.dynaQuotation == null)
            return defaultOrNot ? "0.00" : "--";
        try {
            double marketCap = 0;
            double sharesOut = stock.dynaQuotation.sharesOut;
            // When the live share count is not positive, the count is parsed from the detail
            // string. Text that is not a number throws and is caught below.
            if (sharesOut <= 0 && stock.stockDetail != null && !TextUtils.isEmpty(stock.stockDetail.sharesOut)) {
                sharesOut = Double.valueOf(stock.stockDetail.sharesOut);
            }
            marketCap = sharesOut * stock.dynaQuotation.lastPrice;
            // If shares times price is not positive, the quoted total value is used instead.
            if (marketCap <= 0) {
                marketCap = stock.dynaQuotation.totValue;
            }
            return marketCap <= 0 ? (defaultOrNot ? "0.00" : "--") : formatAmount(marketCap);
        } catch (Throwable e) {
            return defaultOrNot ? "0.00" : "--";
        }
    }

    /**
     * The flag only decides how a missing ratio is shown. A ratio that is present is always
     * formatted, and zero is shown too.
     */
    public static String getPeRatioText(Stock stock, boolean defaultOrNot) {
        if (stock == null || (stock.dynaQuotation == null && stock.stockDetail == null)) {
            return formatNumber(0, defaultOrNot, 2);
        }

        try {
            double peexclxor = 0;
            // For Shanghai and Shenzhen listings, the live ratio is used first and the detail
            // string only when that ratio is 0. Other markets use only the detail string and skip
            // entries equal to "--".
            if (stock.isHsExchange()) {
                if (stock.dynaQuotation != null) {
                    peexclxor = stock.dynaQuotation.peRatio;
                }
                if (peexclxor == 0) {
                    if (stock.stockDetail != null
                            && !TextUtils.isEmpty(stock.stockDetail.peexclxor)
                            && !"--".equals(stock.stockDetail.peexclxor)) {
                        peexclxor = Double.valueOf(stock.stockDetail.peexclxor);
                    }
                }
            } else {
                if (stock.stockDetail != null
                        && !TextUtils.isEmpty(stock.stockDetail.peexclxor)
                        && !"--".equals(stock.stockDetail.peexclxor)) {
                    peexclxor = Double.valueOf(stock.stockDetail.peexclxor);
                } else {
                    return formatNumber(0, defaultOrNot, 2);
                }
            }
            return formatNumber(peexclxor, true, 2);// 市盈率就算是0也要显示0.00
        } catch (Throwable e) {
            // A parse failure ignores the flag and always gives "--".
            return formatNumber(0, false, 2);
        }
    }

    public static String getWeek52LowText(Stock stock, boolean defaultOrNot) {
        double wk52Low = 0;
        int decimalDigits = 3;
        if (stock != null) {
            if (stock.dynaQuotation != null) {
                wk52Low = stock.dynaQuotation.wk52Low;
                decimalDigits = stock.getDecimalDigits();
                defaultOrNot = false;
            }
        }
        return formatNumber(wk52Low, defaultOrNot, decimalDigits);
    }

    public static String getWeek52HighText(Stock stock, boolean defaultOrNot) {
        double wk52High = 0;
        int decimalDigits = 3;
        if (stock != null) {
            if (stock.dynaQuotation != null) {
                wk52High = stock.dynaQuotation.wk52High;
                decimalDigits = stock.getDecimalDigits();
                defaultOrNot = false;
            }
        }
        return formatNumber(wk52High, defaultOrNot, decimalDigits);
    }

    /**
     * Any available quotation goes through formatAmount, so a zero amount reads "0" rather than
     * "0.00".
     */
    public static String getTurnoverText(Stock stock, boolean defaultOrNot) {
        if (stock != null) {
            if (stock.dynaQuotation != null) {
                return formatAmount(stock.dynaQuotation.amount);
            }
        }

        if (defaultOrNot) {
            return "0.00";
        }
        return "--";
    }

    /**
     * The value is volume times 100 over the share base, as a percentage. Shanghai and Shenzhen
     * listings use the free-float count, other markets the outstanding count, and each falls back
     * to the parsed detail string when the live count is not positive.
     */
    public static String getTurnoverRatioText(Stock stock, boolean defaultOrNot) {
        if (stock == null || stock.dynaQuotation == null) {
            return formatSignedPercent(0, defaultOrNot, 2, false);
        }

        try {
            if (stock.isHsExchange()) {
                double sharesOutTotalFloat = stock.dynaQuotation.sharesOutTotalFloat;
                if (sharesOutTotalFloat <= 0 && stock.stockDetail != null && !TextUtils.isEmpty(stock.stockDetail.sharesOutTotalFloat)) {
                    sharesOutTotalFloat = Double.valueOf(stock.stockDetail.sharesOutTotalFloat);
                }

                // Writing the test as !(x > 0) also catches NaN, and returns "0.00%" without a
                // sign.
                if (!(sharesOutTotalFloat > 0)) {
                    return formatSignedPercent(0, true, 2, false);
                }

                // Ratios under 100% keep two decimals, while larger ones drop them. For example, a
                // volume of 2,000,000 on a float of 50,000,000 gives 4, which is shown with two
                // decimals.
                if ((double) (stock.dynaQuotation.volume * 100) / sharesOutTotalFloat < 100) {
                    return formatSignedPercent((double) (stock.dynaQuotation.volume * 100) / sharesOutTotalFloat, true, 2, false);
                } else {
                    return formatSignedPercent((double) (stock.dynaQuotation.volume * 100) / sharesOutTotalFloat, true, 0, false);
                }
            }

            double sharesOut = stock.dynaQuotation.sharesOut;
            if (sharesOut <= 0 && stock.stockDetail != null && !TextUtils.isEmpty(stock.stockDetail.sharesOut)) {
                sharesOut = Double.valueOf(stock.stockDetail.sharesOut);
            }

            if (!(sharesOut > 0)) {
                return formatSignedPercent(0, true, 2, false);
            }

            // Percent of outstanding shares traded
            if ((double) (stock.dynaQuotation.volume * 100) / sharesOut < 100) {
                return formatSignedPercent((double) (stock.dynaQuotation.volume * 100) / sharesOut, true, 2, false);
            } else {
                return formatSignedPercent((double) (stock.dynaQuotation.volume * 100) / sharesOut, true, 0, false);
            }
        } catch (Throwable e) {
            return formatSignedPercent(0, false, 2, false);
        }
    }

    /**
     * Unlike the market cap, this still works without a quotation as long as stockDetail carries
     * the share count.
     */
    public static String getSharesOutText(Stock stock, boolean defaultOrNot) {
        if (stock == null || (stock.dynaQuotation == null && stock.stockDetail == null)) {
            return defaultOrNot ? "0.00" : "--";
        }
        try {
            double sharesOut = 0;
            if (stock.dynaQuotation != null) {
                sharesOut = stock.dynaQuotation.sharesOut;
            }

            if (sharesOut <= 0 && stock.stockDetail != null && !TextUtils.isEmpty(stock.stockDetail.sharesOut)) {
                sharesOut = Double.valueOf(stock.stockDetail.sharesOut);
            }

            // The count is shown in compact form with the 股 suffix. Zero, negative or unparsable
            // counts fall back to the default text.
            if (!(sharesOut <= 0)) {
                return formatAmountCompact(sharesOut) + "股";
            }
            return defaultOrNot ? "0.00" : "--";
        } catch (Throwable e) {
            return defaultOrNot ? "0.00" : "--";
        }
    }

    /**
     * The no-data fallback uses three decimals, while real changes use the stock's decimal digits.
     * As with the colour getter, tags 1 and 2 measure against the regular last price and need both
     * prices positive.
     */
    public static String getChangeText(Stock stock, boolean defaultOrNot, int tag) {
        if (stock == null || stock.dynaQuotation == null || stock.statistics == null
                || stock.statistics.preClosePrice <= 0) {
            return formatSignedNumber(0, defaultOrNot, 3, true);
        }

        double priceChange = 0;
        if (tag == 0 && stock.dynaQuotation.lastPrice > 0) {
            priceChange = stock.dynaQuotation.lastPrice - stock.statistics.preClosePrice;
        } else if (tag == 1 && (stock.dynaQuotation.preData != null && stock.dynaQuotation.preData.lastPrice > 0 && stock.dynaQuotation.lastPrice > 0)) {
            priceChange = stock.dynaQuotation.preData.lastPrice - stock.dynaQuotation.lastPrice;
        } else if (tag == 2 && (stock.dynaQuotation.postData != null && stock.dynaQuotation.postData.lastPrice > 0 && stock.dynaQuotation.lastPrice > 0)) {
            priceChange = stock.dynaQuotation.postData.lastPrice - stock.dynaQuotation.lastPrice;
        } else {
            return formatSignedNumber(0, defaultOrNot, 3, true);
        }
        return formatSignedNumber(priceChange, true, stock.getDecimalDigits(), true);
    }

    /**
     * Both prices are rounded to the stock's decimal digits before dividing, so the percent agrees
     * with the prices on screen. For example, 10.126 against 10 with 2 digits becomes 10.13
     * against 10.00, which gives +1.30%.
     */
    public static String getChangePercentText(Stock stock, boolean defaultOrNot, int tag) {
        if (stock == null || stock.dynaQuotation == null || stock.statistics == null
                || stock.statistics.preClosePrice <= 0) {
            return formatSignedPercent(0, defaultOrNot, 2, true);
        }
        double priceChange = 0;
        double newLastPrice = 0;
        double preClosePrice = 0;
        try {
            if (tag == 0 && stock.dynaQuotation.lastPrice > 0) {
                newLastPrice = NumberFormatUtils.roundTo(stock.dynaQuotation.lastPrice, stock.getDecimalDigits());
                preClosePrice = NumberFormatUtils.roundTo(stock.statistics.preClosePrice, stock.getDecimalDigits());
            } else if (tag == 1 && (stock.dynaQuotation.preData != null && stock.dynaQuotation.preData.lastPrice > 0)) {
                newLastPrice = NumberFormatUtils.roundTo(stock.dynaQuotation.preData.lastPrice, stock.getDecimalDigits());
                preClosePrice = NumberFormatUtils.roundTo(stock.dynaQuotation.lastPrice, stock.getDecimalDigits());
            } else if (tag == 2 && (stock.dynaQuotation.postData != null && stock.dynaQuotation.postData.lastPrice > 0)) {
                newLastPrice = NumberFormatUtils.roundTo(stock.dynaQuotation.postData.lastPrice, stock.getDecimalDigits());
                preClosePrice = NumberFormatUtils.roundTo(stock.dynaQuotation.lastPrice, stock.getDecimalDigits());
            }

            // An unmatched tag, or a regular last price of zero, leaves the base at 0. Either case
            // gives "--" rather than a division by zero.
            if (preClosePrice == 0) {
                return formatSignedPercent(0, false, 2, true);
            }
            priceChange = (newLastPrice - preClosePrice) * 100 / preClosePrice;
            return formatSignedPercent(priceChange, true, 2, true);
        } catch (Throwable e) {
            return formatSignedPercent(0, false, 2, true);
        }
    }

    /**
     * The range is the day's high minus low, as a percent of the previous close. For example, a
     * high of 11 and a low of 9.5 on a close of 10 gives 15.
     */
    public static String getAmplitudeText(Stock stock) {
        if (stock == null || stock.dynaQuotation == null || stock.statistics == null) {
            return formatSignedPercent(0, true, 2, false);
        }

        try {
            // A missing baseline ignores the caller's choice and shows "--", while missing objects
            // above show "0.00%".
            if (stock.statistics.preClosePrice <= 0) {
                return formatSignedPercent(0, false, 2, false);
            }
            double amplitude = (stock.dynaQuotation.highestPrice - stock.dynaQuotation.lowestPrice) * 100
                    / stock.statistics.preClosePrice;
            return formatSignedPercent(amplitude, true, 2, false);
        } catch (Throwable e) {
            return formatSignedPercent(0, false, 2, false);
        }
    }

    /**
     * Tags 0, 1 and 2 format with the flag false, so a zero price shows "--". Only an unknown tag,
     * or a missing pre or post block, falls through to the regular price formatted with the
     * caller's flag.
     */
    public static String getLastPriceText(Stock stock, boolean defaultOrNot, int tag) {
        if (stock == null || stock.dynaQuotation == null) {
            return formatNumber(0, defaultOrNot, 3);
        }

        if (tag == 0) {
            return formatNumber(stock.dynaQuotation.lastPrice, false, stock.getDecimalDigits());
        } else if (tag == 1 && stock.dynaQuotation.preData != null) {// 盘前
            return formatNumber(stock.dynaQuotation.preData.lastPrice, false, stock.getDecimalDigits());
        } else if (tag == 2 && stock.dynaQuotation.postData != null) {// 盘后
            return formatNumber(stock.dynaQuotation.postData.lastPrice, false, stock.getDecimalDigits());
        }
        return formatNumber(stock.dynaQuotation.lastPrice, defaultOrNot, stock.getDecimalDigits());
    }

    public static String getDValueText(Stock stock) {
        // A missing quotation gives "--"; otherwise the value is shown as a whole number, and zero
        // is shown too.
        if (stock == null || stock.dynaQuotation == null)
            return "--";
        return formatNumber(stock.dynaQuotation.d, true, 0);
    }

    public static String getZValueText(Stock stock) {
        // Follows the same rule as getDValueText.
        if (stock == null || stock.dynaQuotation == null)
            return "--";
        return formatNumber(stock.dynaQuotation.z, true, 0);
    }

    /**
     * Selects a lot of 0, so volume is always shown in shares.
     */
    public static String getVolumeDefaultText(Stock stock) {
        return getVolumeText(stock, 0, false);
    }

    public static String getPreClosePriceDefaultText(Stock stock) {
        return getPreClosePriceText(stock, false);
    }

    public static String getTurnoverDefaultText(Stock stock) {
        return getTurnoverText(stock, false);
    }

    public static String getPeRatioDefaultText(Stock stock) {
        return getPeRatioText(stock, false);
    }

    public static String getTurnoverRatioDefaultText(Stock stock) {
        return getTurnoverRatioText(stock, false);
    }

    public static String getMarketCapDefaultText(Stock stock) {
        return getMarketCapText(stock, false);
    }

    public static String getHighPriceDefaultText(Stock stock) {
        return getHighPriceText(stock, false);
    }

    public static String getOpenPriceText(Stock stock, boolean defaultOrNot) {
        double openPrice = 0;
        int decimalDigits = 3;
        if (stock != null) {
            if (stock.statistics != null) {
                openPrice = stock.statistics.openPrice;
                decimalDigits = stock.getDecimalDigits();
                defaultOrNot = false;
            }
        }
        return formatNumber(openPrice, defaultOrNot, decimalDigits);
    }

    public static String getOpenPriceDefaultText(Stock stock) {
        return getOpenPriceText(stock, false);
    }

    public static String getWeek52HighDefaultText(Stock stock) {
        return getWeek52HighText(stock, false);
    }

    public static String getLotSizeText(Stock stock, boolean defaultOrNot) {
        // The count of shares per trading unit is followed by 股. A missing stock or a non-positive
        // unit gives the default text.
        if (stock == null) {
            return defaultOrNot ? "0" : "--";
        }
        int tradingUnit = stock.getTradingUnit();
        return tradingUnit <= 0 ? (defaultOrNot ? "0" : "--") : tradingUnit + "股";
    }

    public static String getWeek52LowDefaultText(Stock stock) {
        return getWeek52LowText(stock, false);
    }

    public static String getLotSizeDefaultText(Stock stock) {
        return getLotSizeText(stock, false);
    }

    public static String getLastPriceDefaultText(Stock stock) {
        return getLastPriceText(stock, false, 0);
    }

    public static String getChangeDefaultText(Stock stock) {
        return getChangeText(stock, false, 0);
    }

    public static String getChangePercentDefaultText(Stock stock) {
        return getChangePercentText(stock, false, 0);
    }

    public static String getSharesOutDefaultText(Stock stock) {
        return getSharesOutText(stock, false);
    }

    public static String getLowPriceDefaultText(Stock stock) {
        return getLowPriceText(stock, false);
    }

    /**
     * The colour of the stock's change, as getStockColorRes.
     */
    public static int getChange(Context context, Stock stock) {
        // Gives the same colour as getStockColorRes, which uses session 0.
        return getStockColorRes(context, stock);
    }

    public static String formatPrice(double data, boolean forceShowZeroOrNot, int decimalCount) {
        // Applies formatNumber's rule that an exact zero shows "--" unless forced.
        return formatNumber(data, forceShowZeroOrNot, decimalCount);
    }
}
