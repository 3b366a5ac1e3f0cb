package com.sina.ggt.httpprovider.data;

/**
 * 多空股票池的一只股票, its code with the market in front, e.g. "sh600000".
 */
public class DkStock {
    public String marketCode;
    public String name;
    public double je;
    public double jzb;
}
