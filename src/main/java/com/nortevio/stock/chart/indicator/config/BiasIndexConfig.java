/*
 * Configures BIAS with one period, 6, which BiasIndicator reads as the moving-average length, plus
 * one color and one label.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class BiasIndexConfig extends BaseIndexConfig {
    private static final int[] periods = new int[]{6};
    private static final int[] colors = new int[]{Color.parseColor("#ff8080")};
    private static final String[] labels = new String[]{"BIAS"};

    public BiasIndexConfig() {
        super("BIAS", periods, colors, labels);
    }
}
