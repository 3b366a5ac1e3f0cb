package com.lorneza.data;

import org.joda.time.DateTime;

/**
 * One bar of a K-line or one minute of a minute line. time is in seconds; for a minute line
 * totalVolumn and totalAmount run from the day's start and volumn/amount are the minute's own.
 */
public class FdzqQuotation {
    public long time;
    public double open;
    public double close;
    public double high;
    public double low;
    public double preClose;
    public double avg;
    public long volumn;
    public double amount;
    public long totalVolumn;
    public double totalAmount;
    public DateTime tradeDate;

    public FdzqQuotation copy() {
        FdzqQuotation q = new FdzqQuotation();
        q.time = time;
        q.open = open;
        q.close = close;
        q.high = high;
        q.low = low;
        q.preClose = preClose;
        q.avg = avg;
        q.volumn = volumn;
        q.amount = amount;
        q.totalVolumn = totalVolumn;
        q.totalAmount = totalAmount;
        q.tradeDate = tradeDate;
        return q;
    }
}
