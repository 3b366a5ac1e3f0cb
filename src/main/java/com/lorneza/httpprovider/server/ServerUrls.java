/*
 * Resolves each server's base URL from one of two fixed maps chosen by testMode, optionally
 * redirected to another scheme and host through a system property, and reads the quote socket
 * address properties. getUrl keeps each base's path through pathOf, so only the scheme, host and
 * port change.
 */
package com.lorneza.httpprovider.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 生产环境和测试环境的接口地址
 */
public class ServerUrls {
    /**
     * getUrl reads this on every call, so switching it takes effect for later lookups without
     * rebuilding anything.
     */
    public static boolean testMode = false;

    /**
     * A server with no entry here, such as XLLG_JINGXUAN, makes getUrl return null in either mode.
     */
    private static Map<Server, String> productionUrls = new HashMap<Server, String>() {{
        put(Server.HQ_CAIXUN99, "http://stockhq.news-site.example/");
        put(Server.HQ_FDZQ, "http://history.broker.example/");
        put(Server.HQ_SINA, "https://hq.sinajs.cn/");
        put(Server.XLGG_QUOTE, "https://quote.partner.example/");
        put(Server.XLGG_TRADE, "http://trade.partner.example/");
        put(Server.FDZQ_QUOTE, "https://apistock.broker.example/");
        put(Server.FDZQ_STOCK, "https://apistock.broker.example/");
        put(Server.RJHY_STOCK, "https://gateway.quote-gateway.example/quote/api/1/");
    }};

    private static Map<Server, String> testUrls = new HashMap<Server, String>() {{
        put(Server.HQ_CAIXUN99, "http://stockhq.news-site.example/");
        put(Server.HQ_FDZQ, "http://history.broker.example/");
        put(Server.HQ_SINA, "https://hq.sinajs.cn/");
        put(Server.XLGG_QUOTE, "https://test-quote.partner.example/");
        put(Server.XLGG_TRADE, "http://test-trade.partner.example");
        put(Server.FDZQ_QUOTE, "https://dev-apistock.broker.example/");
        put(Server.FDZQ_STOCK, "https://dev-apistock.broker.example/");
        put(Server.RJHY_STOCK, "https://test-gateway.quote-gateway.example/quote/api/1/");
    }};

    public static String getUrl(Server server) {
        String url = testMode ? testUrls.get(server) : productionUrls.get(server);
        String host = System.getProperty(HTTP_HOST);
        return url == null || host == null ? url : host + pathOf(url);
    }

    /**
     * The system properties that move the quote servers to another host (the stand-ins on this
     * machine): "ggt.server.http" ("scheme://host:port") for every base above, each keeping its
     * path; "ggt.server.quote" ("host:port") for the quote socket; "ggt.server.quotation"
     * ("ws://host:port/") for the quotation web socket. Without them the quote sockets have no
     * address and stay unconnected.
     */
    public static final String HTTP_HOST = "ggt.server.http";
    public static final String QUOTE_SOCKET = "ggt.server.quote";
    public static final String QUOTATION_SOCKET = "ggt.server.quotation";

    public static String quoteSocketHost() {
        String value = System.getProperty(QUOTE_SOCKET);
        // Splits at the last colon, so "h:9000" gives host "h"; an unset property gives null.
        return value == null ? null : value.substring(0, value.lastIndexOf(':'));
    }

    public static int quoteSocketPort() {
        String value = System.getProperty(QUOTE_SOCKET);
        // An unset property gives port 0; "h:9000" gives 9000.
        return value == null ? 0 : Integer.parseInt(value.substring(value.lastIndexOf(':') + 1));
    }

    public static String quotationSocketUrl() {
        return System.getProperty(QUOTATION_SOCKET);
    }

    /**
     * "https://host:1/a/b/" gives "/a/b/".
     */
    private static String pathOf(String base) {
        // Adding 3 skips past "://", so the search for the path's slash starts inside the host
        // part.
        int hostStart = base.indexOf("://") + 3;
        int pathStart = base.indexOf('/', hostStart);
        // A base with nothing after the host, not even a slash, gives "/".
        return pathStart < 0 ? "/" : base.substring(pathStart);
    }

}
