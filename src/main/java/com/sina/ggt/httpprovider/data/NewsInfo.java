/*
 * Wraps a list of nested News records.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * A page of news, newest first.
 */
public class NewsInfo {
    public List<News> news;

    public static class News {
        public int id;
        public String title;
        public String url;
        public String link;
        public String source;
        /**
         * Boxed Long, so it can be null, and unboxing a null value throws NullPointerException.
         */
        public Long publishTime;
    }
}
