/*
 * Stores the QuoteManager passed in at construction; it does nothing else.
 */
package com.nortevio.stock.chart.quote;

public class ChartSyncer {
    private QuoteManager chart;

    public ChartSyncer(QuoteManager chart) {
        this.chart = chart;
    }
}
