package com.sina.ggt.httpprovider.data;

public class RealTimeStock {
    public String name;
    public String symbol;
    public String market;
    public String range;
}
