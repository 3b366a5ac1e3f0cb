/*
 * Configures WR with periods 10 and 6, and two colors paired by index with the WR1 and WR2 labels.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class WrIndexConfig extends BaseIndexConfig {
    private static final int[] periods = new int[]{10, 6};
    private static final int[] colors = new int[]{Color.parseColor("#ff8080"), Color.parseColor("#2ee6e6")};
    private static final String[] labels = new String[]{"WR1", "WR2"};

    public WrIndexConfig() {
        super("WR", periods, colors, labels);
    }
}
