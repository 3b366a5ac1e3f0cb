package com.sina.ggt.httpprovider.data;

/**
 * 自选新闻; symbol is the market code of the stock it is about (e.g. "sh600000"), name that stock's name.
 */
public class OptionalNews {
    public long id;
    public String title;
    public String url;
    public String mediaSource;
    public String createDate;
    public String createTime;
    public String symbol;
    public String name;
}
