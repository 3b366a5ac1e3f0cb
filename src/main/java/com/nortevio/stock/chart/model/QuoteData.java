package com.nortevio.stock.chart.model;

import org.joda.time.DateTime;

/**
 * One bar of a chart: a minute point or a K-line of any period.
 */
public class QuoteData {
    public enum BsType {
        Normal, Buy, Sell
    }

    public DateTime tradeDate;
    public float open;
    public float high;
    public float low;
    public float close;
    public float preClose;
    /** average price of the day up to this minute */
    public float avg;
    public double volume;
    /** the day's cumulative volume at this bar */
    public double totalVolume;
    /** close of the backward-adjusted (HFQ) bar of the same day */
    public float hfqClose;
    /** true for the newest bar, which live quotes still update */
    public boolean quotePrice;
    /** false when the instrument was not trading normally */
    public boolean status = true;
    public String fqType;
    /** "1" buy, anything else sell: the 动态大师 signal of the day */
    public String bs;
    public BsType bsType = BsType.Normal;
    /** KP signal: 1 top, 0 bottom, -1 none */
    public int kpBs = -1;
    /** x, open, close, high and low in pixels, as the candle renderer last drew them */
    public float[] xochl;

    public QuoteData copy() {
        QuoteData q = new QuoteData();
        q.tradeDate = tradeDate;
        q.open = open;
        q.high = high;
        q.low = low;
        q.close = close;
        q.preClose = preClose;
        q.avg = avg;
        q.volume = volume;
        q.totalVolume = totalVolume;
        q.hfqClose = hfqClose;
        q.quotePrice = quotePrice;
        q.status = status;
        q.fqType = fqType;
        q.bs = bs;
        q.bsType = bsType;
        q.kpBs = kpBs;
        q.xochl = xochl;
        return q;
    }

    /**
     * Folds a later bar of the same period into this one: the range widens, close, time and
     * totals come from the later bar and volumes add up. Open and preClose stay.
     */
    public void fixDataOfSum(QuoteData later) {
        high = Math.max(high, later.high);
        low = Math.min(low, later.low);
        close = later.close;
        avg = later.avg;
        volume += later.volume;
        totalVolume = later.totalVolume;
        hfqClose = later.hfqClose;
        tradeDate = later.tradeDate;
        quotePrice = later.quotePrice;
    }
}
