/*
 * Formats numbers for display with Chinese units, where 万 is 10,000 and 亿 is 100,000,000, and
 * turns numeric strings into percentage or fixed-precision text. Scaling goes through
 * DecimalUtil.formatScale or QuotationFormatter.formatOrDash, and the static DecimalFormat fields
 * are shared by the string-based methods.
 */
package com.soltetec.newstar.support.util;

import android.text.TextUtils;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.util.DecimalUtil;

import java.text.DecimalFormat;

public class NumberFormatUtil {
    /**
     * Up to four fraction digits with trailing zeros dropped, so 1.50000 prints as 1.5.
     */
    static DecimalFormat preciseFormat = new DecimalFormat("#.####");
    static DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");
    static DecimalFormat shortFormat = new DecimalFormat("#.##");

    /**
     * 格式化成紧凑的xxx.xx万或者xxx.xx亿
     */
    public static String formatCompactAmount(double number) {
        if (number < 10_000) {
            return DecimalUtil.formatScale(number, 2);
        }
        if (number < 100000000) {
            return DecimalUtil.formatScale(number / 10000, 2) + "万";
        } else {
            return DecimalUtil.formatScale(number / 100000000, 2) + "亿";
        }
    }

    /**
     * 格式化成指定小小数位数的xxx.xx万或者xxx.xx亿
     */
    public static String formatWithScale(double number, int scale) {
        String result = "";
        // Zero returns "0" directly without going through QuotationFormatter.
        if (number == 0) {
            result = "0";
        } else if (number < 10_000) {
            result = QuotationFormatter.formatOrDash(number, false, scale);
        } else if (number < 100000000) {
            if ((int) (number) / 10000000 != 0) {
                result = QuotationFormatter.formatOrDash(number / 10000, false, scale) + "万";
            } else if ((int) (number) / 1000000 != 0) {
                result = QuotationFormatter.formatOrDash(number / 10000, false, scale) + "万";
            } else {
                result = QuotationFormatter.formatOrDash(number / 10000, false, scale) + "万";
            }
        } else {
            result = QuotationFormatter.formatOrDash(number / 100000000, false, scale) + "亿";
        }
        return result;
    }

    /**
     * 格式化成一位小数的xxx.x万、xxx.x千万或者xxx.x亿
     */
    public static String formatLongAmount(long number) {
        if (number < 10_000) {
            return DecimalUtil.formatScale(number, 1);
        } else if (number < 10_000_000) {
            return DecimalUtil.formatScale(number / 10000.0, 1) + "万";
        } else if (number < 100_000_000) {
            return DecimalUtil.formatScale(number / 10000_000.0, 1) + "千万";
        } else {
            return DecimalUtil.formatScale(number / 100000000.0, 1) + "亿";
        }
    }

    /*
     * 格式化成2位小数并且带百分号的，例如37.5% -2.1%
     * */
    public static String formatPercent(String number) {
        double value = 0.0;
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        boolean isNegative = false;
        if (number.contains("-")) {
            number = number.replace("-", "");
            isNegative = true;
        }
        try {
            value = Double.valueOf(number);
        } catch (Exception e) {
            return "";
        }
        return (isNegative ? "-" : "") + shortFormat.format(value * 100) + "%";
    }

    /**
     * 格式化文本
     *
     * @param number 需要被格式化的数字
     * @param type   格式化的类型
     * @return 格式化过后的值
     */
    public static String formatByType(String number, String type) {
        double value = 0.0;
        String result = "";
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        boolean isNegative = false;
        if (number.contains("-")) {
            number = number.replace("-", "");
            isNegative = true;
        }
        try {
            value = Double.valueOf(number);
        } catch (Exception e) {
            return "";
        }
        switch (type) {
            case "p2":
                result = (isNegative ? "-" : "") + shortFormat.format(value) + "%";
                break;
            case "f2":
                value = Double.valueOf(twoDecimalFormat.format(value));
                result = (isNegative ? "-" : "") + formatAmount(value);
                break;
            case "ps4":
                result = (isNegative ? "-" : "") + preciseFormat.format(value);
                break;
        }
        return result;
    }

    /**
     * Below 10,000 no decimals are kept; above, two decimals with 万 or 亿.
     */
    public static String formatCompact(double value) {
        if (value < 10_000) {
            return DecimalUtil.formatScale(value, 0);
        }
        if (value < 100000000) {
            return DecimalUtil.formatScale(value / 10000, 2) + "万";
        } else {
            return DecimalUtil.formatScale(value / 100000000, 2) + "亿";
        }
    }

    /*
    * 格式化为紧凑型万"xxxx万" 亿"xx.xx亿"，两位小数，带正负
    * */
    public static String formatSignedCompact(double number) {
        if (Math.abs(number) < 10_000) {
            return DecimalUtil.formatScale(number, 2);
        } else if (Math.abs(number) < 100000000) {
            return DecimalUtil.formatScale(number / 10000, 2) + "万";
        } else {
            return DecimalUtil.formatScale(number / 100000000, 2) + "亿";
        }
    }

    /**
     * 1.小于一万到正常
     * 2.大于一万去尾数用k代替
     **/
    public static String formatThousands(double number) {
        if (Math.abs(number) < 10_000) {
            return (int) number + "";
        } else {
            return DecimalUtil.formatScale(number / 1000, 1) + "k";
        }
    }


    /**
     * Negative input recurses on its absolute value and prefixes a minus, so -20000 takes the 万
     * branch like 20000.
     */
    public static String formatAmount(double number) {
        if (number < 0) {
            return "-" + formatAmount(Math.abs(number));
        } else {
            if (number < 10_000) {
                return DecimalUtil.formatScale(number, 4);
            }
            if (number < 100000000) {
                return DecimalUtil.formatScale(number / 10000, 2) + "万";
            } else {
                return DecimalUtil.formatScale(number / 100000000, 2) + "亿";
            }
        }
    }

    /**
     * Two decimals with the same unit rules as formatWithScale.
     */
    public static String formatTwoDecimals(double value) {
        return formatWithScale(value, 2);
    }
}
