/*
 * Sets the chart library's theme mode, then writes fixed tab and container colors into its static
 * theme fields, giving the same colors for any mode passed in.
 */
package com.soltetec.newstar.module.quote;

import android.graphics.Color;

import com.nortevio.stock.chart.theme.ChartTheme;

public class ChartColorTheme {

    private static void applyDefaultColors(){
        ChartTheme.ThemeHolder.TabColors.normalColor = Color.parseColor("#707A8D");
        ChartTheme.ThemeHolder.TabColors.selectedColor = Color.parseColor("#F44849");
        ChartTheme.ThemeHolder.TabColors.indicatorColor = Color.parseColor("#F44849");

        ChartTheme.ThemeHolder.ContainerTheme.normalColor = Color.parseColor("#707A8D");
        ChartTheme.ThemeHolder.ContainerTheme.selectedColor = Color.parseColor("#F44849");
        ChartTheme.ThemeHolder.ContainerTheme.accentColor = Color.parseColor("#F44849");
    }

    public static void applyChartTheme(ChartTheme.ThemeMode mode) {
        // The colors are written after the mode is set, so they are the last values stored in
        // those fields.
        ChartTheme.setCurrent(mode);
        applyDefaultColors();
    }
}
