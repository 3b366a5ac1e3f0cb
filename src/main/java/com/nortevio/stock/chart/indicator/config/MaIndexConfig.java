/*
 * Configures MA with periods 5, 10 and 20. The labels spell out the periods separately, so
 * changing a period means changing the matching label too.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class MaIndexConfig extends BaseIndexConfig {
    private static final int[] periods = new int[]{5, 10, 20};
    private static final int[] colors = new int[]{
            Color.parseColor("#80b5ff"),
            Color.parseColor("#ffa980"),
            Color.parseColor("#d957b6")
    };
    private static final String[] labels = new String[]{"MA5", "MA10", "MA20"};

    public MaIndexConfig() {
        super("MA", periods, colors, labels);
    }
}
