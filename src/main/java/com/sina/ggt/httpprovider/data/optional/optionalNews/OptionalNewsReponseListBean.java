/*
 * Holds one news item as public fields plus a nested StockBean for the related stock; there is no
 * logic, so callers read and write every field directly.
 */
package com.sina.ggt.httpprovider.data.optional.optionalNews;

/**
 * 自选股 新闻自选股返回实体
 */

public class OptionalNewsReponseListBean {
    public String origin;
    public long ctime;
    public String waptitle;
    public long news_id;
    public String ctime_str;
    public String type;
    public String wapurl;
    public String url;
    public String media;
    public String title;
    public String pdf_link;
    public String eventName;
    public String eventId;
    public String eventType;
    public String eventDate;


    public StockBean stock;

    /**
     * This is separate from the search package's StockBean, which has different fields.
     */
    public static class StockBean {
        public String market;
        public String priceLimit;
        public String name;
        public String symbol;

    }


}
