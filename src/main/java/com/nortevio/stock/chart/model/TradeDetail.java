package com.nortevio.stock.chart.model;

/**
 * One trade of the tick list: time as HH:mm:ss, price, volume in shares and its side.
 */
public class TradeDetail {
    public enum Type {
        BUY, SELL, NEUTRAL
    }

    public long id;
    public String time;
    public double price;
    public long volume;
    public Type type;
    /** the paging key the tick list reports for this trade */
    public String score;
}
