package com.sina.ggt.httpprovider.data;

/**
 * 自选新闻.
 */
public class OptionalNews {
    public long id;
    public String title;
    public String url;
    public String mediaSource;
    public String createDate;
    public String createTime;
}
