/*
 * Configures DMI. DmiIndicator reads 14 as the DI window and 6 as the ADX averaging window, and
 * the four colors pair by index with PDI, MDI, ADX and ADXR.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class DmiIndexConfig extends BaseIndexConfig {
    private static final int[] periods = new int[]{14, 6};
    private static final int[] colors = new int[]{
            Color.parseColor("#80b5ff"),
            Color.parseColor("#ff8080"),
            Color.parseColor("#f5c749"),
            Color.parseColor("#2ee6e6")
    };
    private static final String[] labels = new String[]{"PDI", "MDI", "ADX", "ADXR"};

    public DmiIndexConfig() {
        super("AVG", periods, colors, labels);
    }
}
