package com.sina.ggt.httpprovider.data;

/**
 * 资金流向 of one day: inflow and outflow by order size, in yuan.
 */
public class FundDetailInfo {
    public String date;
    public double veryLargeIn;
    public double veryLargeOut;
    public double largeIn;
    public double largeOut;
    public double middleIn;
    public double middleOut;
    public double smallIn;
    public double smallOut;
}
