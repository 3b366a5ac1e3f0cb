package com.nortevio.stock.chart.model;

/**
 * The chart periods. value is the name the line-type tabs carry; minutesOfAdjacentData is the time
 * between two neighbouring bars.
 */
public enum LineType {
    avg("avg", 1),
    avg5d("avg5d", 1),
    k1m("k1m", 1),
    k5m("k5m", 5),
    k15m("k15m", 15),
    k30m("k30m", 30),
    k60m("k60m", 60),
    k1d("k1d", 24 * 60),
    k1w("k1w", 7 * 24 * 60),
    k1M("k1M", 30 * 24 * 60);

    public final String value;
    public final int minutesOfAdjacentData;

    LineType(String value, int minutesOfAdjacentData) {
        this.value = value;
        this.minutesOfAdjacentData = minutesOfAdjacentData;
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
