package com.nortevio.stock.chart.indicator;

/**
 * An indicator by name, with its settings.
 */
public interface IndexBase {
    String getName();

    IndicatorConfig getConfig();
}
