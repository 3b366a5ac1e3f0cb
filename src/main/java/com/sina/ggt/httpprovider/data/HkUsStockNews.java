package com.sina.ggt.httpprovider.data;

/**
 * 港美股新闻; order is the publish time in milliseconds.
 */
public class HkUsStockNews {
    public String id;
    public String title;
    public String url;
    public String p_url;
    public String source;
    public long order;
}
