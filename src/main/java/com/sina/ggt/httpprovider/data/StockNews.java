package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * A news item of the news service (subjects' and columns' news, Hong Kong and US headlines); times
 * are in milliseconds, sortTimestamp is the paging cursor.
 */
public class StockNews {
    public String newsId;
    public String title;
    public String introduction;
    public String source;
    public long publishTime;
    public long showTime;
    public long sortTimestamp;
    public AttributeBean attribute;
    public List<LabelsBean> labels;

    public static class AttributeBean {
        public String imageUrl;
        public String url;
        public String dataType;
        public String stockName;
        public String stockCode;
        public String stockMarket;
        public String stockExchange;
    }

    public static class LabelsBean {
        public String name;
    }
}
