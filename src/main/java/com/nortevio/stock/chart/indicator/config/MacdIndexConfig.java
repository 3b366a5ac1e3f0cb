/*
 * Configures MACD with periods 12, 9 and 26 in that order, and three colors paired by index with
 * the DIFF, DEA and MACD labels.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class MacdIndexConfig extends BaseIndexConfig {
    private static final int[] periods = new int[]{12, 9, 26};
    private static final int[] colors = new int[]{
            Color.parseColor("#2ee6e6"),
            Color.parseColor("#d880ff"),
            Color.parseColor("#f5c749")
    };
    private static final String[] labels = new String[]{"DIFF", "DEA", "MACD"};

    public MacdIndexConfig() {
        super("MACD", periods, colors, labels);
    }
}
