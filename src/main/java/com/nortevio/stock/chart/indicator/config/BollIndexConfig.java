/*
 * Configures BOLL. BollIndicator reads 26 as the moving-average period and 2 as the
 * standard-deviation multiplier, and the colors pair by index with MID, UPPER and LOWER.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class BollIndexConfig extends BaseIndexConfig {
    private static final int[] periods = new int[]{26, 2};

    private static final int[] colors = new int[]{
            Color.parseColor("#f5c749"),
            Color.parseColor("#ff8080"),
            Color.parseColor("#80b5ff"),
    };
    private static final String[] labels = new String[]{"MID", "UPPER", "LOWER"};

    public BollIndexConfig() {
        super("BOLL", periods, colors, labels);
    }
}
