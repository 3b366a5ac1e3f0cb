package com.sina.ggt.httpprovider.data.simk;

/** The stretch of days (yyyyMMdd, both ends included) that matched the asked stock's K-line. */
public class SimSection {
    public long beginTradingDay;
    public long endTradingDay;
}
