package com.nortevio.stock.chart.indicator;

/**
 * The settings of one indicator: its name, periods, and a colour and a label per line.
 */
public interface IndicatorConfig {
    String getName();

    int[] getPeriods();

    int[] getDefaultPeriods();

    int[] getColors();

    String[] getLabels();
}
