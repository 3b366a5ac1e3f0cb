/*
 * Maps each NavigationPage to a ytx-scheme deep link, kept in two static tables: one pointing at
 * test H5 hosts and one at production hosts. getLink reads only the production table. For LZYX and
 * JYJH, it first fills their theme placeholder through getThemedLink. encodeQueryParams rebuilds a
 * link so each top-level query value is URL-encoded. The url parameter is treated specially: it
 * swallows the rest of the raw string, so fragments and nested parameters stay inside it.
 */
package com.soltetec.newstar.provider.navigation;

import android.net.Uri;
import android.text.TextUtils;

import com.soltetec.newstar.support.util.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 所有模块都需要跳转的地址，按照pageName，进行打包
 */
public class NavigationLinks {

    /**
     * Most entries are encoded once at class load. Entries holding %s placeholders are stored raw,
     * because URLEncoder would turn each % into %25 and break a later String.format.
     */
    private static final Map<NavigationPage, String> demoLinks = new HashMap<NavigationPage, String>() {{
        put(NavigationPage.AI_EXAM, encodeQueryParams("ytx://com.nortevio.newbee/web?title=AI诊股&url=http://test-h5.example/demo/gmg/gmg-app-h5/#/diagnosis"));

        put(NavigationPage.INVEST_CLASS, encodeQueryParams("ytx://com.nortevio.newbee/web?title=投资学院&url=http://test-h5.example/demo/gmg/gmg-app-h5/#/course"));

        // %25 in the raw text is read back by getQueryParameter as a literal %, and URLEncoder
        // then re-encodes it to %25.
        put(NavigationPage.NAV_BILINE, encodeQueryParams("ytx://com.nortevio.newbee/web?title=经纬控盘线&shareTitle=经纬控盘线带你穿越牛熊&content=8年历史回测数据显示，经纬控盘线策略平均收益为103.35%25，86.6%25的股票应用经纬控盘线后实现稳健赢利，收益率远胜本身涨幅。&rightAction=share&url=http://test-h5.example/demo/gmg/gmg-app-h5/#/behavior-index"));

        put(NavigationPage.LZYX, "ytx://com.nortevio.newbee/home_laozhou?title=老周研选&url=http://test-h5.example/demo/gmg/gmg-app-h5/#/lzyx?columnCodes=laozhouyanxuan");

        put(NavigationPage.JYJH, "ytx://com.nortevio.newbee/home_tradingplan?title=交易计划&url=http://test-h5.example/demo/gmg/gmg-app-h5/#/trading-plan?columnCodes=trading-plan");

        put(NavigationPage.LZ_ACTIVITY, encodeQueryParams("ytx://com.nortevio.newbee/home_laozhou?title=老周研选&url=http://test-h5.example/demo/gmg/gmg-app-h5/#/activity-img?activityName=lzyx&title=老周研选"));

        put(NavigationPage.JY_ACTIVITY, encodeQueryParams("ytx://com.nortevio.newbee/home_tradingplan?title=交易计划&url=http://test-h5.example/demo/gmg/gmg-app-h5/#/activity-img?activityName=jyjh&title=交易计划"));

        put(NavigationPage.BEAT_STREET, encodeQueryParams("ytx://com.nortevio.newbee/web?title=战胜华尔街&url=https://h5.example/demo/gmg/gmg-app-h5/index.html#/beat-wall"));

        put(NavigationPage.NEWS_WITH_ID, "ytx://com.nortevio.newbee/web?title=%s&content=%s&shareTitle=慧投资资讯&rightAction=share&url=http://test-h5.example/demo/gmg/gmg-app-h5/index.html#/securities-news?id=%s");

        put(NavigationPage.THIRD_NEWS, "ytx://com.nortevio.newbee/web?title=%s&content=%s&shareTitle=慧投资资讯&rightAction=share&url=http://test-h5.example/demo/gmg/gmg-app-h5/index.html#/app-third-news?newsUrl=%s&newsType=%s");

        // Native pages are built from route paths with no query, so encodeQueryParams would leave
        // them unchanged.
        put(NavigationPage.CLOUD_MAP, "ytx://com.soltetec.plutostars" + NavigationRoute.INDEX_CLOUD_MAP.getPath());
        put(NavigationPage.SIM_KLINE, "ytx://com.soltetec.plutostars" + NavigationRoute.SIMILAR_KLINE.getPath());
        put(NavigationPage.HOT_STOCK, "ytx://com.soltetec.plutostars" + NavigationRoute.DAILY_BEST_STOCK.getPath());
        put(NavigationPage.OPTIONAL, "ytx://com.soltetec.plutostars" + NavigationRoute.OPTIONAL_LIST.getPath());
    }};

    private static final Map<NavigationPage, String> onlineLinks = new HashMap<NavigationPage, String>() {{
        put(NavigationPage.AI_EXAM, encodeQueryParams("ytx://com.nortevio.newbee/web?title=AI诊股&url=https://h5.example/gmg/gmg-app-h5/index.html#/diagnosis"));

        put(NavigationPage.INVEST_CLASS, encodeQueryParams("ytx://com.nortevio.newbee/web?title=投资学院&url=https://h5.example/gmg/gmg-app-h5/#/course"));

        put(NavigationPage.NAV_BILINE, encodeQueryParams("ytx://com.nortevio.newbee/web?title=经纬控盘线&shareTitle=经纬控盘线带你穿越牛熊&content=8年历史回测数据显示，经纬控盘线策略平均收益为103.35%25，86.6%25的股票应用经纬控盘线后实现稳健赢利，收益率远胜本身涨幅。&rightAction=share&url=https://h5.example/gmg/gmg-app-h5/index.html#/behavior-index"));

        // Unlike the test table, the LZYX and JYJH entries here end with type=%s, which
        // getThemedLink fills with the skin name.
        put(NavigationPage.LZYX, "ytx://com.nortevio.newbee/home_laozhou?title=老周研选&url=https://h5.example/gmg/gmg-app-h5/#/lzyx?columnCodes=laozhouyanxuan&type=%s");

        put(NavigationPage.JYJH, "ytx://com.nortevio.newbee/home_tradingplan?title=交易计划&url=https://h5.example/gmg/gmg-app-h5/#/trading-plan?columnCodes=trading-plan&type=%s");

        put(NavigationPage.LZ_ACTIVITY, encodeQueryParams("ytx://com.nortevio.newbee/web?title=老周研选&url=https://h5.example/gmg/gmg-app-h5/index.html#/activity-img?activityName=lzyx&title=老周研选"));

        put(NavigationPage.JY_ACTIVITY, encodeQueryParams("ytx://com.nortevio.newbee/web?title=交易计划&url=https://h5.example/gmg/gmg-app-h5/#/activity-img?activityName=jyjh&title=交易计划"));

        put(NavigationPage.BEAT_STREET, encodeQueryParams("ytx://com.nortevio.newbee/web?title=战胜华尔街&url=https://h5.example/gmg/gmg-app-h5/index.html#/beat-wall"));

        put(NavigationPage.NEWS_WITH_ID, "ytx://com.nortevio.newbee/web?title=%s&content=%s&shareTitle=慧投资资讯&rightAction=share&url=https://h5.example/gmg/gmg-app-h5/index.html#/securities-news?id=%s");

        put(NavigationPage.THIRD_NEWS, "ytx://com.nortevio.newbee/web?title=%s&content=%s&shareTitle=慧投资资讯&rightAction=share&url=https://h5.example/gmg/gmg-app-h5/index.html#/app-third-news?newsUrl=%s&newsType=%s");

        put(NavigationPage.CLOUD_MAP, "ytx://com.soltetec.plutostars" + NavigationRoute.INDEX_CLOUD_MAP.getPath());
        put(NavigationPage.SIM_KLINE, "ytx://com.soltetec.plutostars" + NavigationRoute.SIMILAR_KLINE.getPath());
        put(NavigationPage.HOT_STOCK, "ytx://com.soltetec.plutostars" + NavigationRoute.DAILY_BEST_STOCK.getPath());
        put(NavigationPage.OPTIONAL, "ytx://com.soltetec.plutostars" + NavigationRoute.OPTIONAL_LIST.getPath());
    }};

    /**
     * 先尝试去读主题相关的地址，如果没有再去读通用链接
     *
     * @param page 模块名
     * @return 目的地址
     */
    public static String getLink(NavigationPage page) {
        // OPEN_ACCOUNT has no entry in either table, so getLink returns null for it.
        String die = getThemedLink(page);
        if (!TextUtils.isEmpty(die)) {
            return die;
        }
        return getOnlineLink(page);
    }

    /**
     * Returns null for every page except LZYX and JYJH, which sends getLink to the raw table
     * entry.
     */
    public static String getThemedLink(NavigationPage page) {
        switch (page) {
            case LZYX:
                // On the dark skin, the url ends in type=dark; otherwise it ends in type=. Either
                // way, type sits after the url parameter, so encodeQueryParams keeps it inside the
                // encoded url rather than as a top-level parameter.
                return encodeQueryParams(String.format(getOnlineLink(page), AppUtil.isDarkSkin() ? "dark" : ""));
            case JYJH:
                return encodeQueryParams(String.format(getOnlineLink(page), AppUtil.isDarkSkin() ? "dark" : ""));
            default:
                break;
        }
        return null;
    }

    private static String getOnlineLink(NavigationPage page) {
        return onlineLinks.get(page);
    }

    public static String buildWebLink(String url) {
        return encodeQueryParams(String.format("ytx://com.soltetec.plutostars/web?url=%s", url));
    }

    /**
     * Returns src unchanged when it is null, empty or has no '?', and also when anything in the
     * rebuild throws.
     */
    public static String encodeQueryParams(String src) {
        try {
            if (!TextUtils.isEmpty(src) && src.contains("?")) {
                // Android's Uri treats everything after '#' as the fragment. So for a url that
                // contains #/..., getQueryParameter sees only the part before '#', which is why
                // url is re-read from the raw string below.
                Uri uri = Uri.parse(src);
                // The base is everything before the first '?', so none of the original query
                // survives into the rebuilt link.
                String path = src.substring(0, src.indexOf("?"));
                Uri.Builder schemeBuilder = Uri.parse(path).buildUpon();
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                for (String name : queryParameterNames) {
                    String value = uri.getQueryParameter(name);
                    // Parameters with empty or missing values are dropped from the rebuilt link.
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    // Uri.Builder.appendQueryParameter encodes its value again, so each value ends
                    // up encoded twice. For example, "a b" becomes "a+b" through URLEncoder, then
                    // "a%2Bb" in the link, and getQueryParameter on the result returns "a+b".
                    if (name.equals("url")) {
                        // Skips "url=" by taking everything after the first occurrence of "url" in
                        // src. This assumes no earlier part of the link contains that text, and
                        // any parameters after url end up inside its value.
                        String oldUrl = src.substring(src.indexOf("url") + 4, src.length());
                        schemeBuilder.appendQueryParameter(name, URLEncoder.encode(oldUrl, "UTF-8"));
                        // Once url has been handled, the loop stops, because everything after it
                        // was already consumed.
                        break;
                    } else {
                        try {
                            schemeBuilder.appendQueryParameter(name, URLEncoder.encode(value, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            schemeBuilder.appendQueryParameter(name, value);
                        }
                    }
                }
                // src is replaced only after the whole rebuild succeeds.
                src = schemeBuilder.build().toString();
            }
        } catch (Throwable e) {
            // 解析失败时返回原地址
        }
        return src;
    }

}
