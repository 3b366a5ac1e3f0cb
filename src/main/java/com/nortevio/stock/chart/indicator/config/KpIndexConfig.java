/*
 * Configures KP with an empty period array and a single color and label.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class KpIndexConfig extends BaseIndexConfig {
    private static final int[] colors = new int[]{Color.parseColor("#8180ff")};
    private static final String[] labels = new String[]{"KP"};

    public KpIndexConfig() {
        super("KP", new int[0], colors, labels);
    }
}
