package com.nortevio.stock.chart.model;

import java.util.ArrayList;

/**
 * What the large-order panel shows: the pie of buy, sell and neutral volume and the trades.
 */
public class BigOrder {
    public static class BuySellData {
        public float buyValue;
        public float sellValue;
        public float neutralValue;
    }

    public BuySellData buySellData;
    public ArrayList<Bill> items = new ArrayList<>();
}
