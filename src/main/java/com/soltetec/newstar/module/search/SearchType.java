package com.soltetec.newstar.module.search;

/**
 * The result pages of a search: the types the search service takes ({@code types}: HK, US, A,
 * PLATE, NEWS, several joined by commas) and the tab that shows each of them.
 */
public enum SearchType {

    /**
     * 综合
     */
    SUMMARY("HK,US,A,PLATE,NEWS", 0),

    /**
     * 股票
     */
    STOCK("HK,US,A", 1),

    /**
     * 板块
     */
    BK("PLATE", 2),

    /**
     * 资讯
     */
    NEWS("NEWS", 3);

    public final String type;

    public final int tabIndex;

    SearchType(String type, int tabIndex) {
        this.type = type;
        this.tabIndex = tabIndex;
    }
}
