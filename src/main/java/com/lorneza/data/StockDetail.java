package com.lorneza.data;

/**
 * The trading details of a stock from the stock detail API (quotes/stock/detail). Numbers come as
 * text, as the API sends them.
 */
public class StockDetail {
    public String symbol;
    public String exchange;
    public String name;
    /**
     * the stock's id in the quote system
     */
    public String ei;
    public String futureType;
    public String level;
    public String loanRate;
    public String perHand;
    public String contractUnit;
    public int isEtf;
    public String sharesOut;
    public String sharesOutTotalFloat;
    public String peexclxor;
    public String tradeAsCfd;
    public Ipo ipo;
    public Mortgage mortgage;
    public CfdInfo cfdInfo;
    public ShortDetail shortDetail;

    public static class Ipo {
        /**
         * 1 subscription open, 2 subscription over, waiting for the listing
         */
        public String status;
    }

    public static class Mortgage {
        public String is_mortgage;
        public String rate;
    }

    public static class CfdInfo {
        public String leverage_ratio;
        public String enable_empty;
        public String empty_rate;
    }
}
