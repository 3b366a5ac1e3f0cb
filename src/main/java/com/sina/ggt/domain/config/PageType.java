/*
 * Enum of page keys. As DomainKey values they index the PRODUCT and TEST maps in PageConfig, and
 * every constant has an entry in both, so a new constant needs an address added to each map.
 */
package com.sina.ggt.domain.config;

import com.nortevio.domain.DomainKey;

public enum PageType implements DomainKey {
    STOCKS,
    STOCK_OPTIONAL,
    STOCK_NEWS,
    STOCK_REPORT,
    STOCK_FUND,
    HK_US_STOCK_NEWS,
    INVESTMENT_COLLEGE_HOME_PAGE,
    XWKPX,
    STOCK_EXAMINE,
    SELECT_STOCK_EXAMINE,
    HOME_NEWS,
    //quote
    QUOTE_NEWS,
    QUOTE_REPORT,
    QUOTE_GMG_INFO,
    QUOTE_GMG_FINANCE,
    QUOTE_GMG_INTRO_DETAIL,
    QUOTE_FINANCE_DETAIL,
    QUOTE_FINANCE_COURSE_DETAIL,
    QUOTE_ETF_INTRO,
    NEWS_VIDEO_DETAIL,
    OTHER_ABOUT_US,
    OTHER_USER_AGREEMENT,
    RECOMMEND_ARTICLE,
    FORMULA_PAGE,
    RECOMMEND_US_HK_ARTICLE,
    DISCLAIMER,
    AI_EXAMINE_RESULT,
    SELECT_STOCK_GLXG,
    SELECT_STOCK_HOT_EXPLAIN,
    RECOMMEND_VIDEO_DETAIL,
    TEACHER_LIVE_ROOM,
    /**
     * The five MINI_ constants map to relative mini-program paths, not web addresses, and
     * PageFactory leaves them unchanged when it rewrites hosts.
     */
    MINI_LOGIN,
    MINI_INDEX,
    MINI_VIDEO_DETAIL,
    MINI_STOCK_DETAIL,
    MINI_CONTACT,
    COURSE_DETAIL_LOGIN_NOT_BUY,
    INTEGRATED_STRATEGY,
    PAY_INIT,
    PAY_PAY
}
