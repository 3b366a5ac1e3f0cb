package com.sina.ggt.httpprovider.data;

/**
 * The holder figures of F10Result, formatted for the introduction screen.
 */
public class F10StockHolder {
    public String totalMoney;
    public String flowMoney;
    public String totalShamt;
    public String totalShrto;
    public String kavgsh;
    public String firstStockHolder;
    public String holderRto;
    public String flowHolderRto;
}
