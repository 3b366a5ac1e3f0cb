/*
 * Supplies the AVG line's two labels with no periods, and returns colors from a light or a dark
 * set depending on the theme.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

import com.nortevio.stock.chart.theme.ChartTheme;

public class AvgIndexConfig extends BaseIndexConfig {
    private static final int[] lightColors = new int[]{
            Color.parseColor("#333333"),
            Color.parseColor("#ff8080")
    };

    private static final int[] darkColors = new int[]{
            Color.parseColor("#475280"),
            Color.parseColor("#ff8080")
    };
    public static final String[] labels = new String[]{"价格", "均价"};

    public AvgIndexConfig() {
        super("AVG", new int[0], lightColors, labels);
    }

    @Override
    public int[] getColors() {
        // The theme is checked on every call, so a theme change takes effect without recreating
        // the config; the lightColors handed to the base class are not returned through the base
        // getter.
        if (ChartTheme.current.theme == ChartTheme.ThemeMode.DARK) {
            return darkColors;
        }
        return lightColors;
    }
}
