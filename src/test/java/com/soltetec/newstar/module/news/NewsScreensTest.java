package com.soltetec.newstar.module.news;

import static com.soltetec.newstar.module.AppDriver.id;
import static com.soltetec.newstar.module.AppDriver.next;
import static com.soltetec.newstar.module.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.soltetec.newstar.module.AppDriver;
import com.soltetec.newstar.module.Screens;
import com.soltetec.newstar.module.ShadowDexFile;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.module.similarKline.search.SimSearchActivity;
import com.soltetec.newstar.module.webview.data.WebViewData;
import com.soltetec.newstar.module.search.SearchType2;
import com.soltetec.newstar.module.search.data.SaveHistorySearchType;
import com.soltetec.newstar.provider.navigation.NavigationRoute;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soltetec.newstar.provider.navigation.NuggetNavigationHandler;
import com.soltetec.newstar.provider.navigation.NuggetNavigationMessage;
import com.nortevio.notification.route.NotificationNavigation;

import com.nortevio.ytxemotionkeyboard.StringPair;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import standin.StandIns;

/**
 * The news, subject, search and web view screens, each opened as the app opens it, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsScreensTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    private static String waitForText(Activity activity, String name, String text) {
        waitFor(() -> Screens.save(activity, name).contains(text));
        return Screens.save(activity, name);
    }

    /** The header's search: a keyword's summary page, then another type's tab; an empty box goes back home. */
    @Test
    public void searchByTypeAndEmptyQuery() throws Exception {
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class,
                SearchActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        Activity search = screen.get();
        Screens.save(search, "search_home");
        EditText box = search.findViewById(id("search_edit_text"));
        box.setText("银行");
        String summary = waitForText(search, "search_summary", "浦发银行发布三季度业绩");
        assertTrue(summary, summary.contains("BK0475") && summary.contains("600000.SH"));
        assertFalse(summary, summary.contains("暂无数据"));

        // A stock picked from the results opens its quote and goes into the history of the search home.
        RecyclerView stocks = ((View) search.findViewById(id("fragment_container_stock"))).findViewById(id("rc"));
        stocks.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(QuotationDetailActivity.class.getName(), next().getComponent().getClassName());
        screen.pause().stop().restart().start().resume(); // back from the quote
        // The plate opens its component stocks, the news its article page.
        RecyclerView plates = ((View) search.findViewById(id("fragment_container_bk"))).findViewById(id("rc"));
        plates.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent plate = next();
        assertEquals("BK0475", plate.getStringExtra("extra"));
        waitForText(AppDriver.open(plate), "search_plate", "平安银行");
        RecyclerView news = ((View) search.findViewById(id("fragment_container_news"))).findViewById(id("rc"));
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        WebViewData article = next("com.soltetec.newstar.module.webview.WebViewActivity").getParcelableExtra("web_data");
        assertTrue(article.getUrl(), article.getUrl().contains("newsId=n001"));

        // "more news" turns to the news tab, which searches the same keyword for news alone: all four, not three.
        ViewPager pager = search.findViewById(id("view_pager"));
        ((View) search.findViewById(id("fragment_container_news"))).findViewById(id("ll_see_more")).performClick();
        waitFor(() -> pager.getCurrentItem() == 3);
        waitForText(search, "search_news", "银行板块估值修复");

        // An empty (blank) box goes back to the search home and its history.
        box.setText("  ");
        String home = waitForText(search, "search_home_history", "浦发银行");
        assertFalse(home, home.contains("#view_pager"));
    }

    /** The subject route (banner or push): the subject's stocks with their prices from the quote socket, then its news on the second tab. */
    @Test
    public void subjectDetailShowsStocksAndNews() throws Exception {
        AppDriver.quotes();
        HashMap<String, String> params = new HashMap<>();
        params.put("subject", "{\"code\":\"subject.bank\",\"name\":\"银行\",\"introduction\":\"高股息的银行股\",\"category\":\"1\"}");
        NuggetNavigationMessage message = new NuggetNavigationMessage();
        message.route = NavigationRoute.SUBJECT_DETAIL;
        message.params = params;
        Application app = RuntimeEnvironment.getApplication();
        NotificationNavigation route = NuggetNavigationHandler.getInstance().createNavigation(app,
                new Intent().putExtra(NuggetNavigationMessage.class.getSimpleName(), message));
        int last = route.getClassNames().size() - 1; // the main screen, then the subject in front
        Activity subject = AppDriver.open(new Intent().setClassName(app, route.getClassNames().get(last)).putExtras(route.getBundles().get(last)));
        // Here the answer can come before the pager's first layout made the stock page, which it fills: the user
        // pulls to refresh once the page is there.
        waitFor(() -> Screens.save(subject, "subject").contains("#frv_stock"));
        ((SmartRefreshLayout) subject.findViewById(id("srl"))).autoRefresh();
        String stocks = waitForText(subject, "subject_stocks", "平安银行");
        assertTrue(stocks, stocks.contains("浦发银行") && stocks.contains("高股息的银行股"));
        waitFor(() -> !Screens.save(subject, "subject_prices").contains("\"--\""));
        ((ViewPager) subject.findViewById(id("vp"))).setCurrentItem(1);
        waitForText(subject, "subject_news", "银行板块估值修复");
    }

    /** What the chat room's input hears when the stock search closes (EmotionTextInputFragment.onStockSeleted). */
    public static class ChatInput {
        final java.util.List<StringPair> heard = new java.util.ArrayList<>();

        @Subscribe
        public void onStockSeleted(StringPair picked) {
            heard.add(picked);
        }
    }

    /**
     * The chat room's stock search (the app router's intent): one page of stocks with their quotes, no tab strip;
     * the stocks ticked go back to the chat input that asked when the search closes.
     */
    @Test
    public void chatSearchPicksStocks() throws Exception {
        AppDriver.quotes();
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, SearchActivity.createIntent(
                RuntimeEnvironment.getApplication(), SearchType2.CHAT, SaveHistorySearchType.COMMON_SEARCH_SAVE_KEY)
                .putExtra("intent_comments_source", "input1")).setup();
        Activity search = screen.get();
        Screens.save(search, "chat_search_home");
        ((EditText) search.findViewById(id("search_edit_text"))).setText("银行");
        String found = waitForText(search, "chat_search", "平安银行");
        assertFalse(found, found.contains("#tab_layout") || found.contains("BK0475"));
        waitFor(() -> !Screens.save(search, "chat_search_quotes").contains("\"--\""));
        RecyclerView stocks = AppDriver.find(search.findViewById(id("view_pager")), RecyclerView.class);
        stocks.findViewHolderForAdapterPosition(1).itemView.findViewById(id("check_box")).performClick();
        ChatInput input = new ChatInput();
        EventBus.getDefault().register(input);
        screen.pause().stop().destroy();
        EventBus.getDefault().unregister(input);
        // each stock list of the search (its home's and its results') tells what was ticked in it
        StringBuilder heard = new StringBuilder();
        for (StringPair picked : input.heard) {
            heard.append(picked.first).append('|').append(picked.second).append(';');
        }
        assertEquals("|input1;$平安银行(sz000001)$ |input1;", heard.toString());
    }

    /**
     * The similar K-line search (the home tool box's intent): its home shows the server's hot A shares; its search
     * asks for Shanghai and Shenzhen stocks alone, and the stock picked opens its similar K-line.
     */
    @Test
    public void similarKlineSearchFindsAShares() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppDriver.open(SimSearchActivity.createIntent(app));
        waitForText(home, "sim_search_home", "贵州茅台");
        home.findViewById(id("rl_sim_kline")).performClick();
        Activity search = AppDriver.open(next());
        ((EditText) search.findViewById(id("search_edit_text"))).setText("7");
        String found = waitForText(search, "sim_search", "宁德时代");
        assertFalse(found, found.contains("腾讯控股"));
        RecyclerView stocks = AppDriver.find(search.findViewById(id("view_pager")), RecyclerView.class);
        stocks.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("sz300750", next("com.soltetec.newstar.module.similarKline.SimilarKlineActivity").getStringExtra("key_security_code"));
    }

    /**
     * 财经资讯 (no screen of the app starts it): 独家解盘 and 投资内参 are the server's articles of each type;
     * 自选要闻, with no stock in the watchlist, the news of the server's hot stocks, a story opening its page;
     * 证券要闻 the securities news, a story opening its article page.
     */
    @Test
    public void financialNewsTabs() throws Exception {
        Activity news = AppDriver.open(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.soltetec.newstar.module.news.financialnews.FinancialNewsActivity"));
        waitForText(news, "financial_djjp", "独家解盘：银行板块领涨，资金偏好防御");
        ViewPager pager = news.findViewById(id("vp"));
        pager.setCurrentItem(1);
        waitForText(news, "financial_nc", "研报：保险负债端改善跟踪");
        // scrolled to its end, the list asks for the reports after the first page's twenty: none here, none again
        RecyclerView reports = ((android.support.v4.app.FragmentActivity) news).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + id("vp") + ":1").getView().findViewById(id("rc_load_more"));
        waitFor(() -> reports.getAdapter().getItemCount() == 11);
        reports.scrollBy(0, 100000);
        AppDriver.idle(500);
        assertEquals(11, reports.getAdapter().getItemCount());
        pager.setCurrentItem(3);
        String optional = waitForText(news, "financial_optional", "贵州茅台：直营渠道占比提升");
        assertFalse(optional, optional.contains("腾讯控股"));
        RecyclerView list = ((android.support.v4.app.FragmentActivity) news).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + id("vp") + ":3").getView().findViewById(id("recycler_view"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        WebViewData page = next("com.soltetec.newstar.module.webview.WebViewActivity").getParcelableExtra("web_data");
        assertTrue(page.getUrl(), page.getUrl().contains("/individual-news?url="));
        pager.setCurrentItem(4);
        waitForText(news, "financial_securities", "证监会：持续推进资本市场高水平开放");
        list = ((android.support.v4.app.FragmentActivity) news).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + id("vp") + ":4").getView().findViewById(id("rv"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        page = next("com.soltetec.newstar.module.webview.WebViewActivity").getParcelableExtra("web_data");
        assertTrue(page.getUrl(), page.getUrl().endsWith("gmg/gmg-app-h5/index.html#/securities-news?id=200"));
    }
}
