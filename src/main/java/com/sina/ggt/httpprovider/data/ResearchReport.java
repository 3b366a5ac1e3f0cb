package com.sina.ggt.httpprovider.data;

/**
 * A research report or commentary of the financial news (NC, DJJP): title, the page it opens
 * (content), its cover picture and its time as "yyyy-MM-dd HH:mm:ss".
 */
public class ResearchReport {
    public String id;
    public String title;
    public String content;
    public String cover;
    private String dateTime;

    public String getDateTime() { return dateTime; }
}
