package com.sina.ggt.domain.config;

/**
 * Routes inside the H5 pages of PageConfig; PageUrls appends the value to the page's domain.
 */
public enum PagePath {
    MARKET_SALE("/market-sale"),
    CERTIFICATION("/certification"),
    EXAMINE_STOCK("/examine-stock"),
    SECURITIES_NEWS("/securities-news?id="),
    INDIVIDUAL_NEWS("/individual-news?url="),
    INDIVIDUAL_ANNOUCEMENT("/individual-announcement?id=");

    public final String value;

    PagePath(String value) {
        this.value = value;
    }
}
