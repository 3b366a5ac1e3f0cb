package com.sina.ggt.httpprovider.data;

/**
 * A stock news item as the news lists show it.
 */
public class NewsStock {
    public String title;
    public String time;
    public String url;
    public String imageCover;
}
