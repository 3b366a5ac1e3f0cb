package com.lorneza.httpprovider.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 生产环境和测试环境的接口地址
 */
public class ServerUrls {
    /**
     * Read on every getUrl call, so changing it switches all later lookups between the two maps.
     */
    public static boolean testMode = false;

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

    /**
     * Servers without a separate test address repeat their production address here.
     */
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

    /**
     * Returns null for a server missing from the chosen map, such as XLLG_JINGXUAN, which neither
     * map lists.
     */
    public static String getUrl(Server server) {
        return testMode ? testUrls.get(server) : productionUrls.get(server);
    }

}
