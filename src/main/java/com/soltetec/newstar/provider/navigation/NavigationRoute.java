/*
 * Maps link paths to routes, each with a numeric code and an enabled flag. fromPath is the lookup
 * used when a link is opened, and a disabled route is never dispatched.
 */
package com.soltetec.newstar.provider.navigation;

public enum NavigationRoute {

    /**
     * Fallback for paths that match nothing. It is the only disabled route, so an unknown link
     * stops before dispatch.
     */
    UNKNOW("-1", 1, false),
    /**
     * The empty path and "/" resolve to two routes that share code 1000.
     */
    AWAKE1("", 1000, true),
    AWAKE2("/", 1000, true),

    INDEX("/index", 1001, true),
    SEARCH("/stock_search", 1004, true),
    OPTIONAL_LIST("/optional_list", 1008, true),
    QUOTE_DETAIL_INDIVIDUAL("/stock_detail", 1009, true),
    QUOTE_DETAIL_INDIVIDUAL_GMG("/ggt_stock_detail", 1010, true),
    QUOTE_LIST("/quotation_list", 1011, true),
    CHOICE_LIST("/jx_list", 1012, true),
    MINE("/me", 1013, true),
    WEB("/web", 1014, true),
    LOGIN("/login", 1022, true),
    SUBJECT_DETAIL("/subject_detail", 1027, true),
    DAILY_BEST_STOCK("/daily_best_stock", 1028, true),
    INDEX_CLOUD_MAP("/index_cloud_map", 1029, true),
    LIVE_ROOM("/live_room", 1030, true),
    SIMILAR_KLINE("/home_simKline", 1031, true),
    LZYX("/home_laozhou", 2000, true),
    JYJH("/home_tradingplan", 2001, true),
    SECTOR("/sector", 3001, true),
    AIEXAMINE("/aiexamine", 3003, true),
    OPINION_PAGE("/opinion_page", 3004, true),
    LIVE_VIDEO("/video_live", 3005, true),
    VOICE_PAGE("/voice_page", 3006, true),
    PRO_PAGE("/pro_page", 3007, true),
    PAPER_PAGE("/paper_page", 3008, true),
    TEXT_LIVE("/text_live", 3009, true),
    WACHAT_PAY("/wechatPay", 4001, true),
    ALIPAY_PAY("/alipayPay", 4002, true),
    LEFT_BACK("/left_back", 4004, true),
    ORDER("/order", 4005, true),
    ;


    private String path;
    private int code;
    /**
     * Checked by NavigationRouter before dispatch.
     */
    private boolean enabled;

    NavigationRoute(String path, int code, boolean enabled) {
        this.path = path;
        this.code = code;
        this.enabled = enabled;
    }

    /**
     * Scans values() in declaration order with a case-sensitive equals. Null or unmatched input
     * gives UNKNOW, never null; for example "/Index" does not match "/index".
     */
    public static NavigationRoute fromPath(String path) {
        for (NavigationRoute route : values()) {
            if (route.path.equals(path)) {
                return route;
            }
        }
        return UNKNOW;
    }

    public String getPath() {
        return path;
    }

    public int getCode() {
        return code;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
