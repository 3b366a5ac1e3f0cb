/*
 * Maps a value to one of seven colors. The positive range up to rateMax and the negative range
 * down to rateMin are each split into thirds, and exactly zero gets its own color.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud;

public class StockCloudColorUtils {
    public static String[] colors = {"#E63535", "#EB5D5D", "#F08686", "#D8D8D8", "#76CC8A", "#48BB63", "#1BAA3C"};

    /**
     * 获取涨幅指定的颜色
     */
    public static String pickColor(double value, double rateMax, double rateMin) {
        String color;

        // With rateMax 6, the value 5 lies in (4, 6] and gets colors[0], and 3 lies in (2, 4] and
        // gets colors[1]. The value 1, or anything above rateMax, gets colors[2]. Negative values
        // mirror this by absolute value, using colors[6], [5] and [4].
        if (value > 0) {
            if (value <= rateMax && value > 2.0 / 3 * rateMax) {
                color = colors[0];
            } else if (value <= 2.0 / 3 * rateMax && value > 1.0 / 3 * rateMax) {
                color = colors[1];
            } else {
                color = colors[2];
            }
        } else if (value < 0) {
            if (Math.abs(value) <= Math.abs(rateMin) && Math.abs(value) > Math.abs(2.0 / 3 * rateMin)) {
                color = colors[6];
            } else if (Math.abs(value) <= Math.abs(2.0 / 3 * rateMin) && Math.abs(value) > Math.abs(1.0 / 3 * rateMin)) {
                color = colors[5];
            } else {
                color = colors[4];
            }
        } else {
            color = colors[3];
        }
        return color;
    }
}
