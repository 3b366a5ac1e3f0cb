/*
 * Configures RSI with periods 12 and 6, and two colors paired by index with the RSI1 and RSI2
 * labels.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class RsiIndexConfig extends BaseIndexConfig {
    private static final int[] colors = new int[]{Color.parseColor("#f5c749"), Color.parseColor("#80b5ff")};
    private static final int[] periods = new int[]{12, 6};
    private static final String[] labels = new String[]{"RSI1", "RSI2"};

    public RsiIndexConfig() {
        super("RSI", periods, colors, labels);
    }
}
