package com.sina.ggt.httpprovider.data.optional.optionalManager;

public class OptionalBean {
    public String eicode;
    public String exchange;
    public String securityMarket;
    public String securityNo;
    public String securityName;
    /** 1 when the stock is pinned to the top of its group. */
    public int isTop;
}
