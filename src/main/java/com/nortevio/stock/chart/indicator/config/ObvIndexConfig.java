/*
 * Configures OBV with an empty period array and a single color and label.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class ObvIndexConfig extends BaseIndexConfig {
    private static final int[] colors = new int[]{Color.parseColor("#ff8080")};
    private static final String[] labels = new String[]{"OBV"};

    public ObvIndexConfig() {
        super("OBV", new int[0], colors, labels);
    }
}
