package com.soltetec.newstar.module.home.headline.column;

/**
 * The news columns of the home page, each with the column code that the news APIs take.
 */
public enum HeadlineType {
    HOME_NEWS_DISCOVERY("home.discovery"),
    HOME_NEWS_VIDEO("home.video"),
    HOME_NEWS_ARTICLE("home.article");

    private final String code;

    HeadlineType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
