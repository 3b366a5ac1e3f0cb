/*
 * Stateless helpers that turn prices and volumes into display strings and pick up, down or flat
 * colors from ChartTheme. Most formatters treat a zero value or base as missing and return a fixed
 * placeholder instead of dividing.
 */
package com.nortevio.stock.chart.util;

import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.theme.ChartTheme;

/**
 * Shared helpers for deriving colors and formatted strings from OHLC fields.
 * 行情格式化与指标计算辅助
 */
public class QuoteFormatter {

    public static float diffIfValid(float now, float base) {
        // Returns 0 when either side is 0, so a missing price never shows as a full-size
        // difference.
        if (now != 0 && base != 0) {
            return (float) DecimalUtil.subtract(now, base);
        }
        return 0f;
    }

    public static QuotationType parseQuotationType(String name) {
        // Prefix matching is case-insensitive; any other name counts as an individual stock, and a
        // null name throws NullPointerException.
        String market = name.toLowerCase();
        if (market.startsWith("sh000")
                || market.startsWith("sz399")
                || market.startsWith("hkindex")
                || market.startsWith("usindex")
                || market.startsWith("nasidx")
                || market.startsWith("hkidx")) {
            return QuotationType.INDEX;
        } else {
            return QuotationType.INDIVIDUAL;
        }
    }

    public static String formatPercent(double value, double baseValue) {
        if (baseValue == 0) {
            return "--";
        }
        // 3 on a base of 60 gives 5, passed to formatScale with scale 2 and suffixed with %.
        value = value * 100 / baseValue;
        return DecimalUtil.formatScale(value, 2) + "%";
    }

    public static String formatVolume(double volume, int scale, String unit) {
        // NaN fails the <= 0 test, so it needs its own check to reach the zero output.
        if (volume <= 0 || Double.isNaN(volume)) {
            return "0" + unit;
        }

        StringBuffer sb;
        if ("手".equals(unit)) {
            volume = volume / 100;
        }

        // After the 手 division, below 10000 prints with no decimals, below 100000000 divides by
        // 10000 and appends 万, otherwise divides by 100000000 and appends 亿; 2500000 with 手
        // becomes 25000, then 2.5 followed by 万手.
        if (volume < 10000) {
            String formattedValue = DecimalUtil.formatScale(volume, 0);
            sb = new StringBuffer(formattedValue);
        } else if (volume < 100000000) {
            volume = volume / 10000;
            String formattedValue = DecimalUtil.formatScale(volume, scale);
            sb = new StringBuffer(formattedValue);
            sb.append("万");
        } else {
            volume = volume / 100000000;
            String formattedValue = DecimalUtil.formatScale(volume, scale);
            sb = new StringBuffer(formattedValue);
            sb.append("亿");
        }
        sb.append(unit);
        return sb.toString();
    }

    public static String formatVolumeWithHand(double volume, int scale, boolean isAddHand) {
        String unit;
        if (isAddHand) {
            unit = "手";
        } else {
            unit = "";
        }
        return formatVolume(volume, scale, unit);
    }

    public static String formatSignedValue(double value, boolean isAddPrefix, int scale) {
        String dealNum;
        // Zero prints -- only without a prefix; with a prefix zero is formatted without a sign,
        // and only positive values get +.
        if (!isAddPrefix && value == 0) {
            return "--";
        } else {
            if (value > 0) {
                dealNum = "+" + DecimalUtil.formatScale(value, scale);
            } else {
                dealNum = DecimalUtil.formatScale(value, scale);
            }
        }

        return dealNum;
    }

    public static String formatChangePercentDefault(float value, float baseValue) {
        return formatChangePercent(value, baseValue, 2);
    }

    public static String formatChangePercent(float value, float baseValue, int scale) {
        String formatValue;
        // Only a rise gets +, as a negative rate carries its own minus; 10.5 against 10 gives rate
        // 0.05, so +5.00% at scale 2. Either input at 0 prints 0.00% whatever the scale.
        if (value != 0 && baseValue != 0) {
            float delta = value - baseValue;
            float rate = delta / baseValue;
            formatValue = (value > baseValue ? "+" : "") + DecimalUtil.formatScale(rate * 100, scale) + "%";
        } else {
            formatValue = "0.00%";
        }
        return formatValue;
    }

    public static String formatChangePercentPlain(float value, float baseValue, int scale) {
        String formatValue;
        if (value != 0 && baseValue != 0) {
            float delta = value - baseValue;
            float rate = delta / baseValue;
            // Same computation as formatChangePercent but never adds a plus sign.
            formatValue = (value > baseValue ? "" : "") + DecimalUtil.formatScale(rate * 100, scale) + "%";
        } else {
            formatValue = "0.00%";
        }
        return formatValue;
    }

    public static String formatAmplitudeDefault(QuoteData data, float baseValue) {
        return formatAmplitude(data, baseValue, 2);
    }

    public static String formatAmplitude(QuoteData data, float baseValue, int scale) {
        // There is no zero guard: under float division a zero base gives Infinity, or NaN when
        // high equals low.
        float amplitude = (data.high - data.low) / baseValue;
        return new StringBuffer(DecimalUtil.formatScale(amplitude * 100, scale)).append("%").toString();
    }

    public static String formatCloseChange(QuoteData data, float baseValue, int scale) {
        return formatChangePercent(data.close, baseValue, scale);
    }

    public static int signColorOfDiff(float value, float baseValue) {
        return trendColorOf(value - baseValue);
    }

    public static int trendColorOf(float value) {
        int color;
        // NaN is neither below nor above 0, so it gets flatColor.
        if (value < 0) {
            color = ChartTheme.Quote.colors.downColor;
        } else if (value > 0) {
            color = ChartTheme.Quote.colors.upColor;
        } else {
            color = ChartTheme.Quote.colors.flatColor;
        }
        return color;
    }
}
