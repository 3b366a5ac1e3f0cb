/*
 * Builds the Intents that open the app's in-app web pages: financial reports, articles,
 * announcements, news, legal pages, AI stock checks and live pages. Each factory first gets a URL
 * in one of three ways: it fills a template from DomainManager through String.format, appends a
 * suffix to a PageUrls.buildPagePath result, or takes a URL from its caller or a data object. It
 * wraps that URL in a WebViewData through its builder, adding title, subtitle, an analytics map
 * keyed by KEY_PAGE_TITLE, reload, theme and share options. It then hands the result to
 * createWebDataIntent, or to createWebDataLiveIntent for live pages. The class holds no state of
 * its own; some factories read the current user's token, risk status or recognition flag from the
 * UserHelper singleton at the moment they run.
 */
package com.soltetec.newstar.module.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.domain.DomainManager;
import com.nortevio.logutil.LogUtil2;
import com.lorneza.data.Stock;
import com.lorneza.trade.d.AppInfo;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.hs.HsFinancialFragment;
import com.soltetec.newstar.module.quote.detail.hs.model.FinancialDetailParams;
import com.soltetec.newstar.module.webview.data.IWebData;
import com.soltetec.newstar.module.webview.data.RightAction;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.module.webview.data.WebDataType;
import com.soltetec.newstar.module.webview.data.WebViewData;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.domain.config.PagePath;
import com.sina.ggt.domain.config.PageType;
import com.sina.ggt.httpprovider.data.NewsInfo;
import com.sina.ggt.httpprovider.data.NewsStock;
import com.sina.ggt.httpprovider.data.OptionalNews;
import com.sina.ggt.httpprovider.data.ResearchReport;
import com.sina.ggt.httpprovider.data.StockNews;
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsReponseListBean;
import com.sina.ggt.httpprovider.data.quote.HkUsQuoteNews;
import com.sina.ggt.httpprovider.data.quote.HsFinancialResult;
import com.sina.ggt.httpprovider.data.ring.RingBean;
import com.sina.ggt.sensorsdata.SensorsDataConstant;

import java.util.HashMap;

/**
 * Description:跳转调用的util
 */

public class WebViewActivityUtil {

    /**
     * 创建开通VIP和 会员说明 Intent
     */
    public static Intent createVipIntent(Context context) {
        // The map stays empty here, unlike most factories below, which put a page title under
        // KEY_PAGE_TITLE before passing the map on.
        HashMap<String, Object> sensorsData = new HashMap<>();
        // The URL comes from the STOCKS page type plus the MARKET_SALE path. Reload is turned off
        // and no theme flag is set, so the builder default applies.
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, PageUrls.buildPagePath(PageType.STOCKS, PagePath.MARKET_SALE))
                .title("VIP专享")
                .withSensorsData(sensorsData)
                .canReload(false)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 个股-H5“财报”-A股-单季度详情：企业财报
     */
    public static Intent createFinancialQuarterIntent(Context context, Stock stock, FinancialDetailParams params) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        // Every factory that tracks analytics puts exactly one entry, the page title, into a fresh
        // map, so no map is ever shared between Intents.
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "个股TAB-财务季度详情h5(A股)");
        HsFinancialResult.HsFinancialInfo.FinancialItemInfo financialItemInfo = params.info;
        // When params carries no item info there is nothing to put into the URL. The method then
        // returns a bare Intent with no target class and no "web_data" extra, rather than building
        // the page.
        if (financialItemInfo == null) {
            return new Intent();
        }

        // The template is filled by position with seven values: market, code, name, tableType,
        // then the item's source, field and precision. Their order must match the placeholders in
        // the QUOTE_FINANCE_COURSE_DETAIL template.
        String url = String.format(DomainManager.getDomain(PageType.QUOTE_FINANCE_COURSE_DETAIL), stock.getMarket(), stock.getCode(), stock.name, params.tableType, financialItemInfo.source, financialItemInfo.field, financialItemInfo.precision);
        // The title comes from the table type, and the subtitle joins the stock name with the
        // upper-cased market code. For example, a market code "sh600000" gives the name followed
        // by " SH600000".
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(HsFinancialFragment.getTitle(params.tableType))
                .subTitle(stock.name + " " + stock.getMarketCode().toUpperCase())
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 个股-H5“财报”-A股-详情：企业财报
     */
    public static Intent createFinancialDetailIntent(Context context, Stock stock, String period) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "个股TAB-财务详情h5(A股)");

        // The period fills the fourth placeholder after market, code and name. The same period
        // also drives the page title through HsFinancialFragment.getTitle below.
        String url = String.format(DomainManager.getDomain(PageType.QUOTE_FINANCE_DETAIL), stock.getMarket(), stock.getCode(), stock.name, period);
        // Unlike the quarter detail page, this page also gets the SHARE right action.
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(HsFinancialFragment.getTitle(period))
                .subTitle(stock.name + " " + stock.getMarketCode().toUpperCase())
                .rightAction(RightAction.SHARE.getValue())
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建支付初始化页面的Intent
     */
    public static Intent createPayInitIntent(Context context, String questionId) {
        // A fixed literal fills the first placeholder and questionId the second. No analytics map
        // is attached to this page.
        String url = String.format(DomainManager.getDomain(PageType.PAY_INIT), "Aguzhncelve", questionId);
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title("尊享综合策略VIP")
                .canReload(false)
                .hasTheme(true)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建免责声明的intent
     */
    public static Intent createDisclaimerIntent(Context context) {
        // The disclaimer URL is used as is, with no formatting. Reload and theme are left at the
        // builder defaults.
        String url = DomainManager.getDomain(PageType.DISCLAIMER);
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title("免责声明")
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建综合策略的页面
     */
    public static Intent createIntegratedStrategyIntent(Context context, String strategy) {
        // The user's token is read at the moment the Intent is built and goes into the first
        // placeholder, with the strategy in the second. A later login change does not alter an
        // Intent that already exists.
        String url = String.format(DomainManager.getDomain(PageType.INTEGRATED_STRATEGY), UserHelper.getInstance().getToken(), strategy);
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .canReload(false)
                .hasTheme(true)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建用户服务协议的页面
     */
    public static Intent createUserAgreementIntent(Context context) {
        // The title is read from string resources through the given context, so the context must
        // be able to resolve app resources.
        String title = context.getString(R.string.setting_user_agreement);
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "用户服务协议h5");
        // String.format with no arguments still runs the template through the formatter. A "%%" in
        // it comes out as a single "%", and any placeholder that needs an argument throws
        // MissingFormatArgumentException.
        String url = String.format(DomainManager.getDomain(PageType.OTHER_USER_AGREEMENT));
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建热点释义页
     */
    public static Intent createHotExplainIntent(Context context, String title) {
        // The URL is fixed by page type, and only the caller's title changes from one call to the
        // next.
        String url = DomainManager.getDomain(PageType.SELECT_STOCK_HOT_EXPLAIN);
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建关于我们的页面
     */
    public static Intent createAboutUsIntent(Context context) {
        String title = context.getString(R.string.setting_about_us);
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "关于我们h5");
        // The about-us template goes through the same no-argument String.format as the user
        // agreement above, with the same formatter rules.
        String url = String.format(DomainManager.getDomain(PageType.OTHER_ABOUT_US));
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建了解做空的页面
     */
    public static Intent createShortSaleIntent(Context context) {
        // This URL is a fixed absolute address written in the code. It does not depend on the
        // DomainManager or PageUrls settings that the other factories read.
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, "https://mobile.example/app/module/comprehendShortSale.html")
                .title("了解做空")
                .canReload(false)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建公式的页面
     */
    public static Intent createFormulaIntent(Context context, String title) {
        // The formula page URL is used without formatting, and the title comes from the caller.
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, DomainManager.getDomain(PageType.FORMULA_PAGE))
                .title(title)
                .canReload(false)
                .hasTheme(true)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建不带token、显示H5标题的Intent
     */
    public static Intent createNoReloadUrlIntent(Context context, String url) {
        // This factory is for caller-supplied URLs. It lets the page's own title show, asks for no
        // token to be attached, and turns reload off. No fixed title is set here.
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .canShowH5Title(true)
                .isNeedWithToken(false)
                .canReload(false)
                .build();
        // The URL is logged before the Intent is returned. createLiveUrlIntent, createUrlIntent
        // and createTitledUrlIntent log in the same way.
        LogUtil2.log("----WebViewActivityUtil", "----WebViewActivityUtil url:" + url);
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建概念选股的Intent
     */
    public static Intent createConceptStockIntent(Context context) {
        // The URL is used as is, with a fixed title and reload off.
        String url = DomainManager.getDomain(PageType.SELECT_STOCK_GLXG);
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title("概念选股")
                .canReload(false)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建AI诊股详情Intent
     */
    public static Intent createAiExamineResultIntent(Context context, String code, String name, String searchType) {
        // The token is taken at call time, like in createIntegratedStrategyIntent. It fills the
        // third placeholder after code and name. The searchType parameter is not used in building
        // this URL.
        String token = UserHelper.getInstance().getToken();
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "AI诊股");

        String url = String.format(DomainManager.getDomain(PageType.AI_EXAMINE_RESULT), code, name, token);
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .withSensorsData(sensorsData)
                .title("AI诊股")
                .hasTheme(true)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建AI选股诊断详情Intent
     */
    @Deprecated
    public static Intent createSelectStockExamineIntent(Context context) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "精选AI诊股");

        // Unlike createExamineStockIntent, no stock code is appended, so this opens the path on
        // its own.
        String url = PageUrls.buildPagePath(PageType.SELECT_STOCK_EXAMINE, PagePath.EXAMINE_STOCK);
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .withSensorsData(sensorsData)
                .title("AI诊股")
                .hasTheme(true)
                .build();
        return createWebDataIntent(context, webViewData);
    }


    /**
     * 创建AI诊股详情Intent
     */
    @Deprecated
    public static Intent createExamineStockIntent(Context context, String code) {
        // When the user is supported but has not passed risk assessment, the method returns the
        // certification Intent instead, and the examine page is never built. In every other case
        // it falls through to the examine page.
        if (UserHelper.getInstance().isSupported() && !UserHelper.getInstance().isRiskAssessPassed()) {
            return createCertificationIntent(context);
        }

        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "AI诊股");

        // The stock code is appended as a final path segment after "/". For example, code "600000"
        // gives the examine path followed by "/600000".
        String url = PageUrls.buildPagePath(PageType.STOCK_EXAMINE, PagePath.EXAMINE_STOCK) + "/" + code;
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .withSensorsData(sensorsData)
                .title("AI诊股")
                .hasTheme(true)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建实名认证及风险评测 Intent
     */
    public static Intent createCertificationIntent(Context context) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "实名认证及风险评测");
        // The empty initial value is always replaced, because both branches below assign the
        // title.
        String title = "";
        // A recognised user gets the risk-assessment title. Anyone else gets the recognition
        // title. Both pages load the same CERTIFICATION URL, so only the title differs.
        if (UserHelper.getInstance().getUser().hasRecognise) {
            title = context.getResources().getString(R.string.text_risk_assessment);
        } else {
            title = context.getResources().getString(R.string.text_recognise);
        }
        // This reuses the STOCKS page type seen in createVipIntent, with the CERTIFICATION path,
        // and sets no theme flag.
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, PageUrls.buildPagePath(PageType.STOCKS, PagePath.CERTIFICATION))
                .title(title)
                .withSensorsData(sensorsData)
                .canReload(false)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * Webview的通用跳转方法
     */
    public static Intent createWebDataIntent(Context context, IWebData webViewData) {
        // Every non-live factory in this class ends here. The page data rides in the Intent as the
        // "web_data" extra, and WebViewActivity is the target.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_data", webViewData);
        // FLAG_ACTIVITY_NEW_TASK allows the Intent to be started from a context that is not an
        // Activity. setFlags replaces any flags set earlier instead of adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Webview直播的通用跳转方法
     */
    public static Intent createWebDataLiveIntent(Context context, IWebData webViewData) {
        // This is the same as createWebDataIntent, including the extra key and the flag. The only
        // difference is that it targets WebViewLiveActivity.
        Intent intent = new Intent(context, WebViewLiveActivity.class);
        intent.putExtra("web_data", webViewData);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 单独的新闻详情Intent
     */
    public static Intent createNewsDetailIntent(Context context, NewsInfo.News news, String title) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "证券要闻详情页h5");

        // The news id fills the single placeholder of HK_US_STOCK_NEWS. createStockNewsIntent uses
        // the same template with StockNews.newsId.
        String url = String.format(DomainManager.getDomain(PageType.HK_US_STOCK_NEWS), news.id);
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share("示例资讯", news.title, url))
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建直播H5相关的 Intent
     */
    public static Intent createLiveUrlIntent(Context context, String url, RingBean ringBean) {
        // The title is the title of the first media item of the ring bean's news. The medias list
        // must not be empty, or get(0) throws IndexOutOfBoundsException.
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(ringBean.getNewsBean().getMedias().get(0).getTitle())
                .injectData(ringBean)
                .rightAction(RightAction.LIVE.getValue()).build();
        LogUtil2.log("----WebViewActivityUtil", "----WebViewActivityUtil url:" + url);
        return createWebDataLiveIntent(context, webViewData);
    }

    /**
     * 创建加载指定url的Intent
     */
    public static Intent createUrlIntent(Context context, String url) {
        // This is the plainest factory: the given URL with every builder option at its default,
        // and no title.
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .build();
        LogUtil2.log("----WebViewActivityUtil", "----WebViewActivityUtil url:" + url);
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建加载指定url的Intent,有title
     */
    public static Intent createTitledUrlIntent(Context context, String url, String title) {
        // The same as createUrlIntent, except that the caller's title is set.
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title).build();
        LogUtil2.log("----WebViewActivityUtil", "----WebViewActivityUtil url:" + url);
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建首页文章 的Intent
     */
    public static Intent createHomeNewsIntent(Context context, String id, String title, RingBean ringBean) {
        // The article id fills the HOME_NEWS template. The page is opened in the live activity
        // with the ring bean injected and the LIVE action set, even though it is an article page.
        String url = String.format(DomainManager.getDomain(PageType.HOME_NEWS), id);
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .canReload(false)
                .hasTheme(true)
                .injectData(ringBean)
                .rightAction(RightAction.LIVE.getValue())
                .build();
        return createWebDataLiveIntent(context, webViewData);
    }

    /**
     * 创建港美股文章的Intent
     */
    public static Intent createHkUsArticleIntent(Context context, String title, String id, String articles) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "头条tab-港美股文章详情页");
        // The template takes the id first and then articles. Note that the parameter order of this
        // method is (title, id, articles).
        String url = String.format(DomainManager.getDomain(PageType.RECOMMEND_US_HK_ARTICLE), id, articles);
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .rightAction(RightAction.SHARE.getValue())
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建头条文章的Intent
     */
    public static Intent createRecommendArticleIntent(Context context, String title, String show, String articles, String id) {
        // Four values fill the template in this order: show, articles, the app version code as
        // decimal text, and id. The version code lets the page see which app build opened it.
        String url = String.format(DomainManager.getDomain(PageType.RECOMMEND_ARTICLE), show, articles, String.valueOf(AppInfo.getVersionCode()), id);
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .rightAction(RightAction.SHARE.getValue())
                .canReload(false)
                .hasTheme(true)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建投资学院的Intent
     */
    public static Intent createInvestmentCollegeIntent(Context context, String id) {
        // The id fills the single placeholder of the investment college home page.
        String url = String.format(DomainManager.getDomain(PageType.INVESTMENT_COLLEGE_HOME_PAGE), id);
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title("投资学院")
                .canReload(false)
                .hasTheme(true)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建单独的公告详情
     */
    public static Intent createAnnouncementIntent(Context context, OptionalNewsReponseListBean bean, Stock stock) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        // An A-share (HS exchange) stock gets the A-share analytics label. Any other stock gets
        // the Hong Kong/US label.
        String pageTitle = stock.isHsExchange() ? "个股TAB-公告详情h5(A股)" : "个股TAB-公告详情h5(港美股)";
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, pageTitle);
        // Eight values fill QUOTE_REPORT in this order: url, pdf_link, name, market, code,
        // eventId, eventName, eventDate.
        String url = String.format(DomainManager.getDomain(PageType.QUOTE_REPORT), bean.url, bean.pdf_link, stock.name,
                stock.market, stock.getCode(), bean.eventId, bean.eventName, bean.eventDate);
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(stock.name + "-公告")
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share(context.getString(R.string.app_name) + "公告", bean.title, url))
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建单独的港美股公告详情
     */
    public static Intent createHkUsAnnouncementIntent(Context context, HkUsQuoteNews news, Stock stock) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        String pageTitle = stock.isHsExchange() ? "个股TAB-公告详情h5(A股)" : "个股TAB-公告详情h5(港美股)";
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, pageTitle);
        // The Hong Kong/US version passes an empty string where the PDF link goes. This keeps the
        // other seven values in the same positions as createAnnouncementIntent, since both fill
        // the same QUOTE_REPORT template.
        String url = String.format(DomainManager.getDomain(PageType.QUOTE_REPORT), news.getUrl(), "", stock.name,
                stock.market, stock.getCode(), news.getEventId(), news.getEventName(), news.getEventDate());
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(stock.name + "-公告")
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share(context.getString(R.string.app_name) + "公告", news.getTitle(), url))
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建单独的新闻详情
     */
    public static Intent createQuoteNewsIntent(Context context, OptionalNewsReponseListBean bean, Stock stock) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        String pageTitle = stock.isHsExchange() ? "个股TAB-新闻详情h5(A股)" : "个股TAB-新闻详情h5(港美股)";
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, pageTitle);
        // Six values fill QUOTE_NEWS in this order: url, news_id, name, market, exchange, code.
        // createHkUsQuoteNewsIntent fills the same slots from the getters of HkUsQuoteNews.
        String url = String.format(DomainManager.getDomain(PageType.QUOTE_NEWS), bean.url, bean.news_id, stock.name, stock.market, stock.exchange, stock.getCode());
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(stock.name + "-新闻")
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share(context.getString(R.string.app_name) + "新闻", bean.title, url))
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建单独的港美股新闻详情
     */
    public static Intent createHkUsQuoteNewsIntent(Context context, HkUsQuoteNews news, Stock stock) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        // The label choice works the same as in createQuoteNewsIntent, so an A-share stock gets
        // the A-share label even through this Hong Kong/US factory.
        String pageTitle = stock.isHsExchange() ? "个股TAB-新闻详情h5(A股)" : "个股TAB-新闻详情h5(港美股)";
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, pageTitle);
        // The values keep the same positional order as the QUOTE_NEWS call in
        // createQuoteNewsIntent.
        String url = String.format(DomainManager.getDomain(PageType.QUOTE_NEWS), news.getUrl(), news.getNews_id(),
                stock.name, stock.market, stock.exchange, stock.getCode());
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(stock.name + "-新闻")
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share(context.getString(R.string.app_name) + "新闻", news.getTitle(), url))
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建单独的证券要闻详情
     */
    public static Intent createSecuritiesNewsIntent(Context context, NewsStock stock) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "证券要闻详情页h5");
        String url;
        // TextUtils.isEmpty is true for both null and "", and in that case the bare
        // securities-news path is used with no suffix.
        if (TextUtils.isEmpty(stock.url)) {
            url = PageUrls.buildPagePath(PageType.STOCK_OPTIONAL, PagePath.SECURITIES_NEWS);
        } else {
            // 取原链接中第一个 "=" 之后的部分拼到页面路径后
            url = PageUrls.buildPagePath(PageType.STOCK_OPTIONAL, PagePath.SECURITIES_NEWS) + stock.url.substring(stock.url.indexOf("=") + 1);
        }
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(context.getResources().getString(R.string.text_index_tab_name_right))
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share("示例资讯", stock.title, url))
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建单独的自选要闻详情h5
     */
    public static Intent createOptionalNewsIntent(Context context, OptionalNews news) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "自选要闻详情页h5");
        // Uri.encode percent-encodes the entire news URL, including "/", ":" and "?", so it is
        // appended as one opaque value. For example, "a b/c" becomes "a%20b%2Fc".
        String url = PageUrls.buildPagePath(PageType.STOCK_OPTIONAL, PagePath.INDIVIDUAL_NEWS) + Uri.encode(news.url);
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title("自选要闻")
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share("示例资讯", news.title, url))
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建单独的新闻智选详情页
     */
    public static Intent createSmartNewsIntent(Context context, OptionalNews news, String title) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "新闻智选详情页h5");
        String url;
        // 没有 id 时按新闻链接打开，否则按公告 id 打开
        if (news.id == 0) {
            // This branch encodes the link in the same way as createOptionalNewsIntent.
            url = PageUrls.buildPagePath(PageType.STOCK_OPTIONAL, PagePath.INDIVIDUAL_NEWS) + Uri.encode(news.url);
        } else {
            // The numeric id is appended as decimal text through string concatenation, so a
            // negative id keeps its minus sign. No encoding is needed for it.
            url = PageUrls.buildPagePath(PageType.STOCK_OPTIONAL, PagePath.INDIVIDUAL_ANNOUCEMENT) + news.id;
        }
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share("示例资讯", news.title, url))
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建单独的投资内参详情页
     */
    public static Intent createResearchReportIntent(Context context, ResearchReport researchReport) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "投资内参详情页");
        // The report's content field is used as the page URL directly, with no formatting, prefix
        // or encoding.
        String url = researchReport.content;
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title("投资内参")
                .withSensorsData(sensorsData)
                .canReload(false)
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建单独的证券要闻详情
     */
    public static Intent createStockNewsIntent(Context context, StockNews news, String title) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "证券要闻详情页h5");
        // The newsId fills the same HK_US_STOCK_NEWS template that createNewsDetailIntent uses
        // with NewsInfo.News.id.
        String url = String.format(DomainManager.getDomain(PageType.HK_US_STOCK_NEWS), news.newsId);
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.SHARE.getValue())
                .share(new Share("示例资讯", news.title, url))
                .build();
        return createWebDataIntent(context, webViewData);
    }

    /**
     * 创建独家解盘H5页面
     */
    public static Intent createSoloAnalysisIntent(Context context, NewsStock newsStock) {
        HashMap<String, Object> sensorsData = new HashMap<>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "独家解盘h5");
        // The news stock's url is loaded as is. Unlike createSecuritiesNewsIntent, it is not
        // checked for empty and no path is built, and no share action is set.
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, newsStock.url)
                .title("独家解盘")
                .withSensorsData(sensorsData)
                .hasTheme(true)
                .canReload(false)
                .build();
        return createWebDataIntent(context, webViewData);
    }
}
