package com.sina.ggt.httpprovider.data.simk;

/** One day's candle of a similar K-line answer; tradingDay is yyyyMMdd. */
public class SimKline {
    public long tradingDay;
    public double open;
    public double high;
    public double low;
    public double close;
}
