package com.sina.ggt.httpprovider.data.optional.optionalNews;

public class OptionalNewsRequestBean {
    public int pageNo;
    public int pageSize;
    /** The kinds of item asked for: 1 news, 2 notices. */
    public int[] types;
    public OptionalNewsStockBean[] stocks;
}
