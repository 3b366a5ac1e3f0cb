package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * A page of news, newest first.
 */
public class NewsInfo {
    public List<News> news;

    public static class News {
        public long id;
        public String title;
        public String url;
        public String source;
        public String publishTime;
    }
}
