package com.nortevio.stock.chart.model;

/**
 * Turnover amount of one trading day.
 */
public class Amount {
    public String date;
    public double amount;
}
