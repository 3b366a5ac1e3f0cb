/*
 * Stores the QuoteManager passed in at construction; it does nothing else.
 */
package com.nortevio.stock.chart.quote;

public class ChartBinding {
    private QuoteManager chart;

    public ChartBinding(QuoteManager chart) {
        this.chart = chart;
    }
}
