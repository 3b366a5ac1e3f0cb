/*
 * Configures KDJ with periods 9, 3 and 3, and three colors paired by index with the K, D and J
 * labels.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class KdjIndexConfig extends BaseIndexConfig {
    private static final int[] periods = new int[]{9, 3, 3};
    private static final int[] colors = new int[]{
            Color.parseColor("#80b5ff"),
            Color.parseColor("#ff8080"),
            Color.parseColor("#2ee6e6")
    };
    private static final String[] labels = new String[]{"K", "D", "J"};

    public KdjIndexConfig() {
        super("KDJ", periods, colors, labels);
    }
}
