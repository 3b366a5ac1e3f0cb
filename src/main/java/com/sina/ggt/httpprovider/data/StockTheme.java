package com.sina.ggt.httpprovider.data;

/**
 * 概念题材 of a stock: its stocks as comma-separated codes.
 */
public class StockTheme {
    public String id;
    public String name;
    public double ratio;
    public double upDownPercent;
    public String stocks;
}
