/*
 * Maps service interfaces, by simple class name, to base URLs for the production and dev
 * environments, and resolves one base URL, optionally moving it onto another host named by a
 * system property.
 */
package com.nortevio.stock.chart.network;

import java.util.HashMap;
import java.util.Map;

public class ApiUrls {

    //生产环境
    public static Map<String, String> PROD_BASE_URLS = new HashMap<String, String>() {
        {
            // Keys must equal getSimpleName of the interface passed to getBaseUrl; a service with
            // no entry gets a null base URL.
            put(NortevioApi.class.getSimpleName(), "http://api.vendor.example/");
            put(SinaBillApi.class.getSimpleName(), "https://money.finance.sina.com.cn/");

            put(ChartEventHandler.class.getSimpleName(), "https://gateway.client.example/gmg-app/");
            put(SinaProxyApi.class.getSimpleName(), "https://gateway.client.example/data-proxy/");
            put(AmountService.class.getSimpleName(), "https://stock.finance.sina.com.cn/");
            put(ChartEventListener.class.getSimpleName(), "https://gateway.client.example/gmg-transaction/");
            put(DayBsFinanceApi.class.getSimpleName(), "https://gateway.client.example/gmg-app/");
            put(SinaFinanceApi.class.getSimpleName(), "https://gateway.client.example/gmg-app/");
            put(QuoteProxyApi.class.getSimpleName(), "http://quote.client.example/");
        }
    };

    //线上测试环境
    public static Map<String, String> DEV_BASE_URLS = new HashMap<String, String>() {
        {
            // Several entries match the production map, so for those services the dev flag changes
            // nothing.
            put(NortevioApi.class.getSimpleName(), "http://api.vendor.example/");
            put(SinaBillApi.class.getSimpleName(), "https://money.finance.sina.com.cn/");

            put(ChartEventHandler.class.getSimpleName(), "http://gateway-dev.vendor.example/gmg-app/");
            put(SinaProxyApi.class.getSimpleName(), "http://gateway-dev.vendor.example/data-proxy/");
            put(AmountService.class.getSimpleName(), "https://stock.finance.sina.com.cn/");
            put(ChartEventListener.class.getSimpleName(), "http://gateway-dev.vendor.example/gmg-transaction/");
            put(DayBsFinanceApi.class.getSimpleName(), "http://gateway-dev.vendor.example/gmg-app/");
            put(SinaFinanceApi.class.getSimpleName(), "http://gateway-dev.vendor.example/gmg-app/");
            put(QuoteProxyApi.class.getSimpleName(), "http://quote.client.example/");
        }
    };

    /**
     * The system property "ggt.server.http" ("scheme://host:port", the app's server setting that
     * points it at another machine) moves every base to that host, each keeping its path.
     */
    public static final String HTTP_HOST = "ggt.server.http";

    /**
     * Picks the map by isDev; an unknown key or an unset property returns the map entry unchanged,
     * possibly null.
     */
    public static String getBaseUrl(boolean isDev, String key) {
        String url = isDev ? DEV_BASE_URLS.get(key) : PROD_BASE_URLS.get(key);
        String host = System.getProperty(HTTP_HOST);
        if (url == null || host == null) {
            return url;
        }
        // The path starts at the first slash after the scheme separator; a base with no path
        // yields the host plus "/". A base ending in /gmg-app/ becomes the property value followed
        // by /gmg-app/.
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return host + (pathStart < 0 ? "/" : url.substring(pathStart));
    }
}
