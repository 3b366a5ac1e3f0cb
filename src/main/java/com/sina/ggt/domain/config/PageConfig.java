/*
 * Holds two fixed tables, one for production and one for test, that map each PageType key to the
 * text of a page address, and hands out one of them through getDomain. Most values are absolute
 * web URLs; the MINI_ keys map to relative mini-program page paths with no scheme or host. Many
 * values carry java.util.Formatter placeholders (%s, and %d for isHk) that callers fill in the
 * order they appear. PageFactory reads the chosen map. When the system property named by
 * ServerFactory.HTTP_HOST is set, it copies the map and replaces each scheme-and-host prefix with
 * that value, which leaves the scheme-less mini paths as they are.
 */
package com.sina.ggt.domain.config;

import com.nortevio.domain.DomainKey;

import java.util.HashMap;
import java.util.Map;

public class PageConfig {

    /**
     * Production table, built once when the class loads by an instance initializer on an anonymous
     * HashMap subclass. It has one entry for each of the 40 PageType constants, as does TEST, so a
     * lookup with any PageType key finds a value. A constant added to PageType without an entry
     * here makes HashMap.get return null.
     */
    private static Map<DomainKey, String> PRODUCT = new HashMap<DomainKey, String>() {{
        // This value has no placeholder, so it is a finished address; only values containing %s or
        // %d need arguments.
        put(PageType.STOCKS, "https://wx.stockapp.example/taogu/wechat/#/app/v1.0.0");
        // STOCK_EXAMINE and STOCK_OPTIONAL share this production address, but their TEST values
        // are on different hosts, so merging the two keys would change test behaviour.
        put(PageType.STOCK_EXAMINE, "https://wx.stockapp.example/gmg/gmg-app-h5/index.html#");
        put(PageType.STOCK_OPTIONAL, "https://wx.stockapp.example/gmg/gmg-app-h5/index.html#");
        // Two %s placeholders are filled in order, market then symbol: String.format with "X" and
        // "ABC" gives an address ending #/news?market=X&symbol=ABC. That query sits after '#', so
        // it is part of the fragment, which browsers keep on the client and do not send to the
        // server; the page script has to read it.
        put(PageType.STOCK_NEWS, "https://wx.stockapp.example/gmg/gmg-app-h5/index.html#/news?market=%s&symbol=%s");
        put(PageType.STOCK_REPORT, "https://wx.stockapp.example/gmg/gmg-app-h5/index.html#/report?market=%s&symbol=%s");
        put(PageType.STOCK_FUND, "https://wx.stockapp.example/gmg/gmg-app-h5/index.html#/fund?market=%s&symbol=%s");
        // Takes a single id. STOCK_REPORT and STOCK_FUND above use the same market-then-symbol
        // order as STOCK_NEWS. Formatting with %s inserts argument text unchanged, without URL
        // encoding, so a value containing '&' or '#' would split the query.
        put(PageType.HK_US_STOCK_NEWS, "https://wx.stockapp.example/gmg/gmg-app-h5/index.html#/securities-news?id=%s");
        // Here the placeholder is in the real query before '#', so the uid value travels to the
        // server with the request, unlike the fragment parameters used by most other entries.
        put(PageType.INVESTMENT_COLLEGE_HOME_PAGE, "https://wx.stockapp.example/gmg/gmg-app-h5/?uid=%s#/course");
        // XWKPX takes no argument. In the quote entries that follow, QUOTE_GMG_INFO and
        // QUOTE_GMG_FINANCE end with %d for isHk, so with String.format that argument must be an
        // integer type; a String there throws IllegalFormatConversionException. QUOTE_REPORT needs
        // eight values and QUOTE_FINANCE_COURSE_DETAIL needs seven, each in the order of its query
        // keys.
        put(PageType.XWKPX, "https://wx.stockapp.example/gmg/gmg-app-h5/index.html#/behavior-index");
        //选股测评
        put(PageType.SELECT_STOCK_EXAMINE, "https://wx.stockapp.example/gmg/gmg-app-h5/index.html?uid=uid#");
        //首页新闻详情
        put(PageType.HOME_NEWS, "https://h5.stockapp.example/portal/plutostar-app-h5/index.html#/article?newsId=%s");
        //新闻 newsUrl newsId name market exchange symbol
        put(PageType.QUOTE_NEWS, "https://h5.stockapp.example/portal/htz-app-h5/index.html?newsUrl=%s&newsId=%s&name=%s&market=%s&exchange=%s&symbol=%s#/news/article");
        // 研报
        put(PageType.QUOTE_REPORT, "https://h5.stockapp.example/portal/htz-app-h5/index.html?url=%s&pdf_link=%s&name=%s&market=%s&symbol=%s&eventId=%s&eventName=%s&eventDate=%s#/report/article");
        //公司档案
        put(PageType.QUOTE_GMG_INFO, "https://h5.stockapp.example/portal/htz-app-h5/index.html?market=%s&symbol=%s&name=%s&isHk=%d#/stock-info");
        // 财务报表
        put(PageType.QUOTE_GMG_FINANCE, "https://h5.stockapp.example/portal/htz-app-h5/index.html?market=%s&symbol=%s&name=%s&isHk=%d#/finance");
        // 财务报表详情
        put(PageType.QUOTE_FINANCE_DETAIL, "https://h5.stockapp.example/portal/htz-app-h5/index.html?market=%s&symbol=%s&stockname=%s&sourceType=%s#hs-finance-detail");
        // 知识点课程详情
        put(PageType.QUOTE_FINANCE_COURSE_DETAIL, "https://h5.stockapp.example/portal/htz-app-h5/index.html?market=%s&symbol=%s&stockname=%s&sourceType=%s&source=%s&field=%s&precision=%s#/hs-finance-detail/course");
        //其他：公司详情简介
        put(PageType.QUOTE_GMG_INTRO_DETAIL, "https://h5.stockapp.example/portal/htz-app-h5/index.html?title=%s&type=%s&market=%s&symbol=%s#gmg-brief-detail");
        //ETF简介
        put(PageType.QUOTE_ETF_INTRO, "https://h5.stockapp.example/portal/htz-app-h5/index.html?symbol=%s#/ETF-brief");
        //其他：关于我们
        put(PageType.OTHER_ABOUT_US, "https://h5.stockapp.example/portal/plutostar-app-h5/index.html#/about-us");
        //其他:用户协议
        put(PageType.OTHER_USER_AGREEMENT, "https://declare.finportal.example/plutostar/accord/index.html");
        //视频详情页
        put(PageType.NEWS_VIDEO_DETAIL, "https://h5.stockapp.example/portal/htz-app-h5/index.html?#videos-detail");
        //文章详情页
        put(PageType.RECOMMEND_ARTICLE, "https://h5.stockapp.example/portal/htz-app-h5/index.html?newsId=%s&newsType=&url=&applicationCode=com.example.app&userToken=%s&serverId=%s&subjectCode=%s#/headline-news");
        //公式选股
        put(PageType.FORMULA_PAGE, "https://h5.finportal.example/lcs/lcs-hot-stock/index.html");
        //美股港股文章
        put(PageType.RECOMMEND_US_HK_ARTICLE, "https://h5.stockapp.example/portal/htz-app-h5/index.html?newsType=%s&url=%s#/gmg-news-detail");
        //视频详情（不包括直播）
        put(PageType.RECOMMEND_VIDEO_DETAIL, "https://h5.stockapp.example/portal/htz-app-h5/index.html?applicationCode=com.example.app&newsId=%s&userToken=%s&serverId=%s&showPermission=%s#/videos-detail");
        //名师直播
        //roomNum roomToken companyId platform
        put(PageType.TEACHER_LIVE_ROOM, "http://h5.stockapp.example/portal/app-live-common/index.html?r=%s&type=light&roomToken=%s&companyId=%s&platform=%s#/");

        //免责声明
        put(PageType.DISCLAIMER, "https://declare.finportal.example/plutostar/disclaimer/index.html");

        //ai诊股
        put(PageType.AI_EXAMINE_RESULT, "https://h5.stockapp.example/portal/ai-diagnosis/index.html?market=%s&stockCode=%s&appCode=com.example.app&token=%s#/diagnosis");

        // Takes no arguments, like the explanation page below. Among the earlier entries,
        // RECOMMEND_ARTICLE has four placeholders (newsId, userToken, serverId, subjectCode) and
        // sends newsType and url empty. TEACHER_LIVE_ROOM takes four values in the order its
        // comment lists, and AI_EXAMINE_RESULT takes market, stockCode and token, with appCode
        // fixed.
        put(PageType.SELECT_STOCK_GLXG, "https://h5.stockapp.example/portal/htz-app-h5/index.html#/themeStock");

        //名词解释
        put(PageType.SELECT_STOCK_HOT_EXPLAIN, "https://h5.stockapp.example/portal/htz-app-h5/index.html?nounsType=hotStock#/stock-nouns-explain");

        //小程序首页路径
        put(PageType.MINI_INDEX, "pagesA/topLine/index");

        //小程序视频详情
        put(PageType.MINI_VIDEO_DETAIL, "/pagesA/video/index?videoId=%s&isApp=true");

        //小程序个股详情 code/ei/exchange/market/name
        put(PageType.MINI_STOCK_DETAIL, "pagesA/marketDetail/index?code=%s&ei=%s&exchange=%s&market=%s&name=%s");

        //小程序联系方式
        put(PageType.MINI_CONTACT, "pagesA/contact/index?pkg=%s&version=%s&chanel=%s&qrcodeUrl=%s&channel=%s&type=%s");

        //小程序登录
        put(PageType.MINI_LOGIN, "pages/appLogin/index?scene=%s");

        //登陆，未购买详情页
        put(PageType.COURSE_DETAIL_LOGIN_NOT_BUY, "https://h5.stockapp.example/portal/htz-app-h5/index.html#/marketing/%s?token=%s");

        //投顾策略
        put(PageType.INTEGRATED_STRATEGY, "https://h5.stockapp.example/portal/plutostar-app-h5/index.html?token=%s&strategyId=%s#/integrated-strategy");

        //支付
        put(PageType.PAY_INIT, "https://h5.stockapp.example/portal/plutostar-app-h5/index.html#/sales?courseNo=%s&token=%s");
        // PAY_INIT and PAY_PAY each take an identifier and then a token, both inside the fragment
        // after '#'. For example, PAY_PAY with "A1" and "t" ends in #/orderPay?orderNo=A1&token=t.
        // In COURSE_DETAIL_LOGIN_NOT_BUY above, the first argument becomes a path segment inside
        // the fragment rather than a query value.
        put(PageType.PAY_PAY, "https://h5.stockapp.example/portal/plutostar-app-h5/index.html#/orderPay?orderNo=%s&token=%s");
    }};


    /**
     * Test table, returned by getDomain when isTest is true. It has the same 40 keys as PRODUCT,
     * and its values differ from production except for OTHER_USER_AGREEMENT, DISCLAIMER and the
     * five MINI_ paths. Those are the same text in both tables, so changing one of them means
     * editing both.
     */
    private static Map<DomainKey, String> TEST = new HashMap<DomainKey, String>() {{
        // For every key, the placeholders here match the PRODUCT entry in number, order and type,
        // so a caller formats the same arguments whichever table is active.
        put(PageType.STOCKS, "http://wx.stockapp.example/demo/taogu/wechat/#/app/v1.0.0");
        put(PageType.STOCK_EXAMINE, "http://demo.quotehub.example/demo/gmg/gmg-app-h5/#");
        put(PageType.STOCK_OPTIONAL, "http://wx.stockapp.example/demo/gmg/gmg-app-h5/#");
        put(PageType.STOCK_NEWS, "http://wx.stockapp.example/demo/gmg/gmg-app-h5/#/news?market=%s&symbol=%s");
        put(PageType.STOCK_REPORT, "http://wx.stockapp.example/demo/gmg/gmg-app-h5/#/report?market=%s&symbol=%s");
        put(PageType.STOCK_FUND, "https://wx.stockapp.example/gmg/gmg-app-h5/#/fund?market=%s&symbol=%s");
        put(PageType.HK_US_STOCK_NEWS, "http://wx.stockapp.example/demo/gmg/gmg-app-h5/#/securities-news?id=%s");
        put(PageType.INVESTMENT_COLLEGE_HOME_PAGE, "http://demo.quotehub.example/demo/gmg/gmg-app-h5/?uid=%s#/course");
        put(PageType.XWKPX, "http://demo.quotehub.example/demo/gmg/gmg-app-h5/#/behavior-index");
        //选股测评
        put(PageType.SELECT_STOCK_EXAMINE, "http://demo.quotehub.example/demo/gmg/gmg-app-h5/?uid=uid#");
        //首页新闻详情
        put(PageType.HOME_NEWS, "https://test-h5.finportal.example/portal/plutostar-app-h5/index.html#/article?newsId=%s");
        //新闻 newsUrl newsId name market exchange symbol
        put(PageType.QUOTE_NEWS, "http://test-h5.finportal.example/portal/htz-app-h5/index.html?newsUrl=%s&newsId=%s&name=%s&market=%s&exchange=%s&symbol=%s#/news/article");
        // 研报
        put(PageType.QUOTE_REPORT, "http://test-h5.finportal.example/portal/htz-app-h5/index.html?url=%s&pdf_link=%s&name=%s&market=%s&symbol=%s&eventId=%s&eventName=%s&eventDate=%s#/report/article");
        //公司档案
        put(PageType.QUOTE_GMG_INFO, "http://test-h5.finportal.example/portal/htz-app-h5/index.html?market=%s&symbol=%s&name=%s&isHk=%d#/stock-info");
        // 财务报表
        put(PageType.QUOTE_GMG_FINANCE, "http://test-h5.finportal.example/portal/htz-app-h5/index.html?market=%s&symbol=%s&name=%s&isHk=%d#/finance");
        // 财务报表详情
        put(PageType.QUOTE_FINANCE_DETAIL, "http://test-h5.finportal.example/portal/htz-app-h5/index.html?market=%s&symbol=%s&stockname=%s&sourceType=%s#hs-finance-detail");
        // 知识点课程详情
        put(PageType.QUOTE_FINANCE_COURSE_DETAIL, "http://test-h5.finportal.example/portal/htz-app-h5/index.html?market=%s&symbol=%s&stockname=%s&sourceType=%s&source=%s&field=%s&precision=%s#/hs-finance-detail/course");
        //其他：公司详情简介
        put(PageType.QUOTE_GMG_INTRO_DETAIL, "http://test-h5.finportal.example/portal/htz-app-h5/index.html?title=%s&type=%s&market=%s&symbol=%s#gmg-brief-detail");
        //ETF简介
        put(PageType.QUOTE_ETF_INTRO, "http://test-h5.finportal.example/portal/htz-app-h5/index.html?symbol=%s#/ETF-brief");
        //其他：关于我们
        put(PageType.OTHER_ABOUT_US, "http://test-h5.finportal.example/portal/plutostar-app-h5/index.html#/about-us");
        //其他:用户协议
        put(PageType.OTHER_USER_AGREEMENT, "https://declare.finportal.example/plutostar/accord/index.html");
        // Has no placeholder in either table; the '?' is followed directly by '#', so the query
        // before the fragment is empty.
        put(PageType.NEWS_VIDEO_DETAIL, "https://test-h5.finportal.example/portal/htz-app-h5/index.html?#videos-detail");
        //文章详情页
        put(PageType.RECOMMEND_ARTICLE, "http://test-h5.finportal.example/portal/htz-app-h5/index.html?newsId=%s&newsType=&url=&applicationCode=com.example.app&userToken=%s&serverId=%s&subjectCode=%s#/headline-news");
        // Takes no arguments in either table; this test value ends in a '#/' fragment, while the
        // production value has no fragment.
        put(PageType.FORMULA_PAGE, "http://test-h5.wealthapp.example/jsapp/portal/lcs_hot_stocks/index.html#/");
        put(PageType.RECOMMEND_US_HK_ARTICLE, "http://test-h5.finportal.example/portal/htz-app-h5/index.html?newsType=%s&url=%s#/gmg-news-detail");
        //视频详情（不包括直播）
        put(PageType.RECOMMEND_VIDEO_DETAIL, "http://test-h5.finportal.example/portal/htz-app-h5/index.html?applicationCode=com.example.app&newsId=%s&userToken=%s&serverId=%s&showPermission=%s#/videos-detail");
        //名师直播
        //roomNum roomToken companyId platform
        put(PageType.TEACHER_LIVE_ROOM, "http://test-h5.finportal.example/portal/app-live-common/index.html?r=%s&type=light&roomToken=%s&companyId=%s&platform=%s#/");

        //免责声明
        put(PageType.DISCLAIMER, "https://declare.finportal.example/plutostar/disclaimer/index.html");

        // Same three arguments as the production entry (market, stockCode, token), but under a
        // different path prefix on the test host.
        put(PageType.AI_EXAMINE_RESULT, "http://test-h5.finportal.example/jsapp/portal/ai-diagnosis/index.html?market=%s&stockCode=%s&appCode=com.example.app&token=%s#/diagnosis");

        put(PageType.SELECT_STOCK_GLXG, "http://test-h5.finportal.example/portal/htz-app-h5/index.html#/themeStock");

        //名词解释
        put(PageType.SELECT_STOCK_HOT_EXPLAIN, "http://test-h5.finportal.example/portal/htz-app-h5/index.html?nounsType=hotStock#/stock-nouns-explain");

        //小程序登录
        put(PageType.MINI_LOGIN, "pages/appLogin/index?scene=%s");

        //小程序首页路径
        put(PageType.MINI_INDEX, "pagesA/topLine/index");

        //小程序视频详情
        put(PageType.MINI_VIDEO_DETAIL, "/pagesA/video/index?videoId=%s&isApp=true");

        //小程序个股详情 code/ei/exchange/market/name
        put(PageType.MINI_STOCK_DETAIL, "pagesA/marketDetail/index?code=%s&ei=%s&exchange=%s&market=%s&name=%s");

        //小程序联系方式
        put(PageType.MINI_CONTACT, "pagesA/contact/index?pkg=%s&version=%s&chanel=%s&qrcodeUrl=%s&channel=%s&type=%s");

        //登陆，未购买详情页
        put(PageType.COURSE_DETAIL_LOGIN_NOT_BUY, "http://test-h5.finportal.example/portal/htz-app-h5/index.html#/marketing/%s?token=%s");

        //投顾策略
        put(PageType.INTEGRATED_STRATEGY, "http://test-h5.finportal.example/portal/plutostar-app-h5/index.html?token=%s&strategyId=%s#/integrated-strategy");

        //支付
        put(PageType.PAY_INIT, "https://test-h5.finportal.example/portal/plutostar-app-h5/index.html#/sales?courseNo=%s&token=%s");
        // Last TEST entry. The table has no key that PRODUCT lacks and lacks none that PRODUCT
        // has, so switching isTest never turns a found page into a missing one.
        put(PageType.PAY_PAY, "https://test-h5.finportal.example/portal/plutostar-app-h5/index.html#/orderPay?orderNo=%s&token=%s");
    }};

    /**
     * Returns the static map itself, not a copy, so a caller that puts into or removes from the
     * result changes what every later call sees. PageFactory only reads it, and when it rewrites
     * hosts it fills a new HashMap. Package-private, so only classes in this package can call it.
     */
    static Map<DomainKey, String> getDomain(boolean isTest) {
        if (isTest) {
            return TEST;
        } else {
            return PRODUCT;
        }
    }

}
