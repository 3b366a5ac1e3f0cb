package com.nortevio.stock.chart.setting;

/**
 * Settings of the chart screens.
 */
public class CommonSettings {
    /** The colour theme of the charts. */
    public enum ChartTheme {
        WHITE, DARK
    }
}
