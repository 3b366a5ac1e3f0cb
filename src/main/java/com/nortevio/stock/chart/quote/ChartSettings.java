/*
 * Stores the QuoteManager passed in at construction; it does nothing else.
 */
package com.nortevio.stock.chart.quote;

public class ChartSettings {
    private QuoteManager chart;

    public ChartSettings(QuoteManager chart) {
        this.chart = chart;
    }
}
