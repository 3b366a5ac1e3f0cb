/*
 * Holds two fixed tables of service base addresses keyed by ServerType constants, used as
 * AltDomainKey values, one for production and one for test, and returns one of them from getDomain
 * according to isTest. Both tables have the same 29 keys in the same order, so a key found in one
 * is found in the other. Almost all values are HTTP or HTTPS base URLs ending in '/', plus one TCP
 * address for MQTT. The file only supplies the tables; choosing and using an address happens in
 * the code that calls getDomain.
 */
package com.sina.ggt.domain.config;

import com.nortevio.domain.AltDomainKey;

import java.util.HashMap;
import java.util.Map;

public class ServerConfig {

    /**
     * Production table, built once at class load by an instance initializer on an anonymous
     * HashMap subclass. Several keys share one base URL in both tables, for example GGT_USER, GGT
     * and GGT_MESSAGE; NewLive and QUESTION; XLTG_STOCK and XLGG_MESSAGE. They are separate
     * entries, so moving one service means editing only its own line.
     */
    private static Map<AltDomainKey, String> PRODUCT = new HashMap<AltDomainKey, String>() {{
        // The only entry with a tcp scheme, an explicit port and no trailing slash, so it cannot
        // serve as an HTTP base URL.
        put(ServerType.MQTT, "tcp://mqtt.stockapp.example:1883");
        put(ServerType.LIVE, "https://live-api.quotehub.example/");
        // This entry, the next one and SIM_KLINE have the same value in TEST, so test runs reach
        // the same services for these keys.
        put(ServerType.SINA_TOUZI, "http://touzi.sina.com.cn/");
        put(ServerType.SINA_SUGGEST, "http://suggest3.sinajs.cn/");
        put(ServerType.YWA_SINA_PROXY, "https://api.stockapp.example/quote-proxy/");
        put(ServerType.XLTG_STOCK, "https://api.stockapp.example/gmg-app/");
        put(ServerType.TRADE, "https://apitrade.brokerage.example/");
        put(ServerType.TRDE_INFO, "http://gateway.finportal.example/portal-gmg-trade/api/v1/");
        put(ServerType.GGT_USER, "https://api.stockapp.example/");
        put(ServerType.GGT_USER_INFO, " http://gateway.finportal.example/portal-user/api/1/");
        put(ServerType.GGT_USER_OPEN_ACCOUNT, "http://gateway.finportal.example/portal-open-account/api/");
        put(ServerType.GGT, "https://api.stockapp.example/");
        put(ServerType.GGT_MESSAGE, "https://api.stockapp.example/");
        put(ServerType.XLGG_MESSAGE, "https://api.stockapp.example/gmg-app/");
        put(ServerType.SIM_KLINE, "https://kline.marketdata.example/");
        put(ServerType.NewLive, "https://gateway.finportal.example/portal-minilive/");
        put(ServerType.NEW_STOCK, "https://gateway.finportal.example/");
        put(ServerType.PUSH_DISPATCH, "https://gateway.finportal.example/portal-push-dispatch/");
        put(ServerType.QUOTE_LIST, "https://gateway.finportal.example/portal-gmg-quote/");
        put(ServerType.USER_SMS, "https://gateway.finportal.example/portal-sms/");
        put(ServerType.GODEYE, "http://gateway.finportal.example/portal-stock-diagnosis/");
        put(ServerType.BANNER, "http://gateway.finportal.example/portal-activity-manage/");
        put(ServerType.MINI_PROGRAM, "https://mini-api.stockapp.example/stock-service/");
        put(ServerType.APP_MANAGER, "https://appmgr.appcenter.example/api/app-management-production/");
        put(ServerType.RJHY_QUOTE_MANAGE, "https://gateway.finportal.example/portal-quote-manage/");
        put(ServerType.RJHY_SECTOR, "https://gateway.finportal.example/portal-sector/");
        put(ServerType.QUESTION, "https://gateway.finportal.example/portal-minilive/");
        put(ServerType.VIDEO_DETAIL_COMMENT, "https://gateway.finportal.example/portal-circle/");
        put(ServerType.SCRIPT_DISCLAIMER, "https://gateway.finportal.example/portal-dynamic/");
    }};

    /**
     * Test table, chosen when isTest is true. It differs from PRODUCT only in values, never in
     * keys, so switching environments cannot turn a lookup that succeeded into a null.
     */
    private static Map<AltDomainKey, String> TEST = new HashMap<AltDomainKey, String>() {{
        put(ServerType.MQTT, "tcp://test-mqtt.stockapp.example:1883");
        put(ServerType.LIVE, "http://dev-api.quotehub.example/gmg-business/");
        put(ServerType.SINA_TOUZI, "http://touzi.sina.com.cn/");
        put(ServerType.SINA_SUGGEST, "http://suggest3.sinajs.cn/");
        put(ServerType.YWA_SINA_PROXY, "http://dev-api.quotehub.example/quote-proxy/");
        put(ServerType.XLTG_STOCK, "http://dev-api.quotehub.example/gmg-app/");
        put(ServerType.TRADE, "https://dev-apitrade.brokerage.example/");
        put(ServerType.TRDE_INFO, "https://test-gateway.finportal.example/portal-gmg-trade/api/v1/");
        put(ServerType.GGT_USER, "http://dev-api.quotehub.example/");
        put(ServerType.GGT_USER_INFO, " https://test-gateway.finportal.example/portal-user/api/1/");
        put(ServerType.GGT_USER_OPEN_ACCOUNT, "https://test-gateway.finportal.example/portal-open-account/api/");
        put(ServerType.GGT, "http://dev-api.quotehub.example/");
        put(ServerType.GGT_MESSAGE, "http://dev-api.quotehub.example/");
        put(ServerType.XLGG_MESSAGE, "http://dev-api.quotehub.example/gmg-app/");
        put(ServerType.SIM_KLINE, "https://kline.marketdata.example/");
        put(ServerType.NewLive, "https://test-gateway.finportal.example/portal-minilive/");
        put(ServerType.NEW_STOCK, "https://test-gateway.finportal.example/");
        put(ServerType.PUSH_DISPATCH, "https://test-gateway.finportal.example/portal-push-dispatch/");
        put(ServerType.QUOTE_LIST, "https://test-gateway.finportal.example/portal-gmg-quote/");
        put(ServerType.USER_SMS, "https://test-gateway.finportal.example/portal-sms/");
        put(ServerType.GODEYE, "https://test-gateway.finportal.example/portal-stock-diagnosis/");
        put(ServerType.BANNER, "https://test-gateway.finportal.example/portal-activity-manage/");
        put(ServerType.MINI_PROGRAM, "https://dev-gw.quotehub.example/stock-service/");

        put(ServerType.APP_MANAGER, "https://appmgr-dev.appcenter.example/api/app-management-dev/");
        put(ServerType.RJHY_QUOTE_MANAGE, "https://test-gateway.finportal.example/portal-quote-manage/");
        put(ServerType.RJHY_SECTOR, "https://test-gateway.finportal.example/portal-sector/");
        put(ServerType.QUESTION, "https://test-gateway.finportal.example/portal-minilive/");
        put(ServerType.VIDEO_DETAIL_COMMENT, "https://test-gateway.finportal.example/portal-circle/");
        put(ServerType.SCRIPT_DISCLAIMER, "https://test-gateway.finportal.example/portal-dynamic/");
    }};

    /**
     * Returns the shared static map itself rather than a copy, so changes made through the result
     * are seen by every later caller. Package-private, so only code in this package can reach it.
     */
    static Map<AltDomainKey, String> getDomain(boolean isTest) {
        if (isTest) {
            return TEST;
        } else {
            return PRODUCT;
        }
    }
}
