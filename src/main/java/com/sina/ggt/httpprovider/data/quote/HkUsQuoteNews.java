/*
 * Holds two groups of string fields: news_id, title, ctime_str, media and url, then eventId,
 * eventName and eventDate. There are only getters, and each returns the stored string as is, so
 * dates and times stay unparsed text.
 */
package com.sina.ggt.httpprovider.data.quote;

/** A news item or notice (event) of a stock. */
public class HkUsQuoteNews {
    private String news_id;
    private String title;
    private String ctime_str;
    private String media;
    private String url;
    private String eventId;
    private String eventName;
    private String eventDate;

    public String getNews_id() {
        return news_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCtime_str() {
        return ctime_str;
    }

    public String getMedia() {
        return media;
    }

    public String getUrl() {
        return url;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventDate() {
        return eventDate;
    }
}
