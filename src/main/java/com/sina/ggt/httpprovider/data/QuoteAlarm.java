/*
 * Plain record of one quote alarm: the instrument and its market, last price and change, several
 * long time values, rule identifiers with the alarm text, and a list of related stocks.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

public class QuoteAlarm {

    public String MarketID;
    public String InstrumentID;
    public String InstrumentName;
    public String MarketName;
    public double LastPrice;
    public double LastUpDown;
    public long QuoteTime;
    public long TradingDay;
    public long AlarmTime;
    public String AlarmContent;
    public String RuleId;
    public String RuleSubType;
    public String RuleSubTypeName;
    public String DisplayKey;
    public int RuleType;
    public List<AlarmStock> Stocks;

    /**
     * Each related stock is kept as strings only, the price limit included.
     */
    public static class AlarmStock {
        public String Exchange;
        public String Name;
        public String Symbol;
        public String PriceLimit;
        public String Market;
    }
}
