/*
 * Configures CCI with a period of 14, which CciIndicator reads through getDefaultPeriods, plus one
 * color and one label.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

public class CciIndexConfig extends BaseIndexConfig {
    private static final int[] periods = new int[]{14};
    private static final int[] colors = new int[]{Color.parseColor("#2ee6e6")};
    private static final String[] labels = new String[]{"CCI"};

    public CciIndexConfig() {
        super("CCI", periods, colors, labels);
    }
}
