package com.nortevio.stock.chart.model;

/**
 * The chart periods. value is the name the line-type tabs carry; minutesOfAdjacentData is the time
 * between two neighbouring bars; showText the period's name on screen.
 */
public enum LineType {
    avg("avg", 1, "分时"),
    avg5d("avg5d", 1, "五日"),
    k1m("k1m", 1, "1分"),
    k5m("k5m", 5, "5分"),
    k15m("k15m", 15, "15分"),
    k30m("k30m", 30, "30分"),
    k60m("k60m", 60, "60分"),
    k1d("k1d", 24 * 60, "日K"),
    k1w("k1w", 7 * 24 * 60, "周K"),
    k1M("k1M", 30 * 24 * 60, "月K");

    public final String value;
    public final int minutesOfAdjacentData;
    /** the name shown for this period */
    public final String showText;

    LineType(String value, int minutesOfAdjacentData, String showText) {
        this.value = value;
        this.minutesOfAdjacentData = minutesOfAdjacentData;
        this.showText = showText;
    }

    /** null for a null or unknown value. */
    public static LineType fromValue(String value) {
        for (LineType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
