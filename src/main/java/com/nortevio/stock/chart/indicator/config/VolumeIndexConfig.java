/*
 * Configures the VOLUME indicator with an empty period array and a single color and label.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class VolumeIndexConfig extends BaseIndexConfig {
    private static final int[] colors = new int[]{Color.parseColor("#80b5ff")};
    private static final String[] labels = new String[]{"VOL"};

    public VolumeIndexConfig() {
        super("VOLUME", new int[0], colors, labels);
    }
}
