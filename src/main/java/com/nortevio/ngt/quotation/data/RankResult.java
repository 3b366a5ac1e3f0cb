/*
 * Holds the fields every rank row shares. getMarketCode joins market and code, counting a null
 * part as empty.
 */
package com.nortevio.ngt.quotation.data;

/**
 * One row of a rank list.
 */
public class RankResult {
    public String name;
    public String code;
    public String market;
    public float price;
    public double upDown;
    public double upDownPercent;

    public String getMarketCode() {
        return (market == null ? "" : market) + (code == null ? "" : code);
    }
}
