package com.soltetec.newstar.module.quote;

import com.nortevio.stock.chart.setting.CommonSettings;
import com.nortevio.stock.chart.theme.ChartTheme;

/**
 * Switches the chart colours between the day and night setting.
 */
public class ChartThemeManager {

    public static void setTheme(CommonSettings.ChartTheme theme) {
        ChartColorTheme.applyChartTheme(theme == CommonSettings.ChartTheme.DARK
                ? ChartTheme.ThemeMode.DARK : ChartTheme.ThemeMode.WHITE);
    }
}
