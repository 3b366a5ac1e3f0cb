package com.soltetec.newstar.module.headline;

import static com.soltetec.newstar.module.AppDriver.id;
import static com.soltetec.newstar.module.AppDriver.next;
import static com.soltetec.newstar.module.AppDriver.open;
import static com.soltetec.newstar.module.AppDriver.shows;
import static com.soltetec.newstar.module.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.design.widget.BottomNavigationView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.jsbridge.WebViewJavascriptBridge;
import com.nortevio.ngt.player.PlaybackController;
import com.soltetec.newstar.module.AppDriver;
import com.soltetec.newstar.module.Screens;
import com.soltetec.newstar.module.ShadowDexFile;
import com.soltetec.newstar.module.headline.detail.PublisherActivity;
import com.soltetec.newstar.module.headline.ushk.HeadlineUSHKFragment;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.support.util.BindPhoneUrl;
import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.soltetec.newstar.module.webview.data.WebViewData;
import com.sina.ggt.httpprovider.data.RecommendInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIns;

/**
 * The headline tab and the screens it opens (an article's web page, video detail, publisher), and the web views
 * with their JS bridge, against the stand-in servers. No screen of the first commit hosts HeadlineFragment or HeadlineUSHKFragment: here the main
 * screen shows them in its tab container, as it shows a tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeadlineJobsTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    static FragmentActivity mainWith(Fragment tab) throws Exception {
        FragmentActivity main = (FragmentActivity) open(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.soltetec.plutostars.module.main.MainActivity"));
        FragmentTransaction switchTab = main.getSupportFragmentManager().beginTransaction();
        for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
            switchTab.hide(shown);
        }
        switchTab.add(id("fl_container"), tab).commitNow();
        return main;
    }

    static String waitForText(Activity activity, String name, String text) {
        waitFor(() -> Screens.save(activity, name).contains(text));
        return Screens.save(activity, name);
    }

    /** The pager's recommend list of this column. */
    private static RecyclerView page(Fragment headline, String column) {
        for (Fragment page : headline.getChildFragmentManager().getFragments()) {
            if (page.getArguments() != null && column.equals(page.getArguments().getString("type_key"))) {
                return page.getView().findViewById(id("rv"));
            }
        }
        throw new AssertionError(column);
    }

    /** The row of the list showing this text (in the view of this id). */
    private static View row(RecyclerView list, int viewId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(viewId);
            if (shown != null && text.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    /** The tab: its header's search, the recommend list with an article opening its web page, the video page. */
    @Test
    public void headlineTabRecommendAndVideos() throws Exception {
        HeadlineFragment headline = new HeadlineFragment();
        FragmentActivity main = mainWith(headline);
        waitForText(main, "headline_recommend", "浦发银行发布三季度业绩，净利润稳步增长");
        main.findViewById(id("tv_search")).performClick();
        assertEquals("com.soltetec.newstar.module.search.SearchActivity", next().getComponent().getClassName());

        RecyclerView list = page(headline, "home.discovery");
        row(list, id("tv_title"), "浦发银行发布三季度业绩，净利润稳步增长").findViewById(id("ll_article_layout")).performClick();
        WebViewData article = next("com.soltetec.newstar.module.webview.WebViewActivity").getParcelableExtra("web_data");
        assertTrue(article.getUrl(), article.getUrl().startsWith("http://127.0.0.1:18080/portal/htz-app-h5/index.html?newsId=n001&"));

        // the video page holds the videos alone (data type 4)
        ((ViewPager) main.findViewById(id("new_home_view_page"))).setCurrentItem(1);
        String videos = waitForText(main, "headline_video", "视频：白酒板块的周期与机会");
        assertTrue(videos, videos.contains("视频：三分钟看懂银行股估值"));
        assertTrue(page(headline, "home.video").getAdapter().getItemCount() <= 4); // three videos and the footer

        // the tab closed, the playback controller keeps none of its lists
        RecyclerView.Adapter<?> videoList = page(headline, "home.video").getAdapter();
        main.getSupportFragmentManager().beginTransaction().remove(headline).commitNow();
        assertFalse(heard(videoList));
    }

    /** Whether the app-wide playback controller still holds this listener. */
    private static boolean heard(Object listener) {
        return ReflectionHelpers.<java.util.List<?>>getField(PlaybackController.getInstance(), "listeners").contains(listener);
    }

    /** US headlines: the US news of the news service, newest first; a news opens its article page. */
    @Test
    public void usHeadlines() throws Exception {
        HeadlineUSHKFragment us = new HeadlineUSHKFragment();
        Bundle args = new Bundle();
        args.putString("type", "us");
        us.setArguments(args);
        FragmentActivity main = mainWith(us);
        String shown = waitForText(main, "headline_us", "美股收盘：道指创新高");
        assertTrue(shown, shown.indexOf("美股收盘：道指创新高") < shown.indexOf("纳指科技股走强"));
        assertTrue(shown, !shown.contains("港股"));
        RecyclerView list = us.getView().findViewById(id("rv"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        WebViewData article = next("com.soltetec.newstar.module.webview.WebViewActivity").getParcelableExtra("web_data");
        assertTrue(article.getUrl(), article.getUrl().contains("newsType=us"));
    }

    /** A video's title opens its detail with its comments (a logged-in user sends one) and the author's videos; the author's avatar opens the publisher with its feed. */
    @Test
    public void videoDetailCommentsAndPublisher() throws Exception {
        AppDriver.login("13400134000");
        HeadlineFragment headline = new HeadlineFragment();
        FragmentActivity main = mainWith(headline);
        ((ViewPager) main.findViewById(id("new_home_view_page"))).setCurrentItem(1);
        waitForText(main, "headline_video", "视频：三分钟看懂银行股估值");
        row(page(headline, "home.video"), id("tv_video_title"), "视频：三分钟看懂银行股估值").findViewById(id("tv_video_title")).performClick();

        Activity video = open(next("com.soltetec.newstar.module.headline.detail.VideoDetailActivity"));
        String detail = waitForText(video, "video_detail", "讲得很清楚，学到了");
        // the author's other videos are the video recommend
        waitForText(video, "video_detail", "视频：如何读懂一份财报");
        assertTrue(detail, detail.contains("银行股估值确实偏低") && detail.contains("投资学堂"));
        // a comment sent from the input bar: the server keeps it and its answer joins the list
        ((TextView) video.findViewById(id("et_input_comment"))).setText("估值修复看银行");
        video.findViewById(id("tv_submit")).performClick();
        waitForText(video, "video_comment_sent", "估值修复看银行");

        video.findViewById(id("civ_avatar")).performClick();
        ActivityController<PublisherActivity> publisherScreen = Robolectric.buildActivity(PublisherActivity.class, next(PublisherActivity.class.getName())).setup();
        Activity publisher = publisherScreen.get();
        String feed = waitForText(publisher, "publisher", "中国平安保险业务回暖，寿险新单改善");
        assertTrue(feed, feed.contains("投资入门与进阶") && !feed.contains("浦发银行发布三季度业绩"));
        // a fling up the feed that reaches its top hands the rest to the page, which brings its header back
        NestedScrollView scroll = publisher.findViewById(id("scroll_view"));
        FixedRecycleView feedList = AppDriver.find(scroll, FixedRecycleView.class);
        scroll.scrollTo(0, 100000);
        feedList.scrollBy(0, 30);
        int hidden = scroll.getScrollY();
        feedList.fling(0, -800);
        View window = publisher.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 100; i++) { // frames, each drawn as the screen draws it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(new Canvas(frame));
        }
        assertTrue(hidden + " -> " + scroll.getScrollY(), scroll.getScrollY() < hidden / 2);
        // a next page that fails stops the footer's spinner
        try {
            System.setProperty("standin.backend.down", "rjhy-news/api/1/android/author/news/list");
            feedList.smoothScrollToPosition(feedList.getAdapter().getItemCount() - 1);
            AppDriver.idle(1000);
        } finally {
            System.clearProperty("standin.backend.down");
        }
        assertEquals(View.INVISIBLE, feedList.findViewById(id("iv_refresh_foot")).getVisibility());
        // the publisher closed, the playback controller keeps no list of its feed
        RecyclerView.Adapter<?> feedAdapter = ((RecyclerView) publisher.findViewById(id("rv"))).getAdapter();
        publisherScreen.pause().stop().destroy();
        assertFalse(heard(feedAdapter));

        // a video that comes without its attributes opens as well
        RecommendInfo bare = new RecommendInfo();
        bare.newsId = "n003";
        bare.title = "视频：无属性的视频";
        Activity plain = open(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.soltetec.newstar.module.headline.detail.VideoDetailActivity").putExtra("news_info", bare));
        waitForText(plain, "video_detail_bare", "视频：无属性的视频");
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The page has loaded (Robolectric's web view loads none): the web view's own client hears it, as from the engine. */
    private static WebViewJavascriptBridge loaded(WebView view) {
        ShadowWebView shadow = shadowOf(view);
        shadow.getWebViewClient().onPageFinished(view, shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("javascript:"));
        return (WebViewJavascriptBridge) shadow.getJavascriptInterface(WebViewJavascriptBridge.INTERFACE_NAME);
    }

    /**
     * A recommended article's web page: the address the stand-in serves, then its bridge: a publisher link opens
     * the publisher (a teacher: the live room card), "destroy" closes the page (not from another site's page); the bind-phone page closes once bound.
     */
    @Test
    public void webViewPageAndBridge() throws Exception {
        Activity web = open(WebViewActivityUtil.createRecommendArticleIntent(RuntimeEnvironment.getApplication(), "文章",
                "n001", "", "home.discovery"));
        WebView view = web.findViewById(id("web_view"));
        String url = shadowOf(view).getLastLoadedUrl();
        String html = get(url);
        assertTrue(html, html.contains("<h1 id=\"page\">portal/htz-app-h5/index.html</h1>") && html.contains("newsId=n001"));
        WebViewJavascriptBridge page = loaded(view);
        assertTrue(Screens.save(web, "web_article").contains("\"文章\""));

        page.send("ytx:actionInfo", "{\"actionType\":9,\"data\":{\"id\":\"T3001\",\"name\":\"王建国\"}}", "cb_1");
        Activity publisher = open(next("com.soltetec.newstar.module.headline.detail.PublisherActivity"));
        waitForText(publisher, "publisher_live", "直男财经直播间");
        // a link followed to another site: its page gets no bridge, back on the app's page it has it again
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://example.org/link.html");
        page.send("ytx:destroy", "{}", "cb_2");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(web.isFinishing());
        shadowOf(view).getWebViewClient().onPageFinished(view, url);

        page.send("ytx:destroy", "{}", "cb_2");
        waitFor(web::isFinishing);

        Activity bind = open(WebViewActivityUtil.createUrlIntent(web, BindPhoneUrl.buildBindPhoneUrl(web)));
        loaded(bind.findViewById(id("web_view"))).send("ytx:actionInfo", "{\"actionType\":7}", "cb_3");
        waitFor(bind::isFinishing);
    }

    /** The watch tab's news item opens in the live web view; its heart collects it on the server and turns red, a second tap removes it. */
    @Test
    public void webViewLiveFromTheWatchTab() throws Exception {
        AppDriver.login("13500135000");
        Activity main = open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.soltetec.plutostars.module.main.MainActivity"));
        ((BottomNavigationView) main.findViewById(id("bottomNavigationView"))).setSelectedItemId(id("tv_look"));
        waitForText(main, "watch_news", "一文读懂本周政策面");
        RecyclerView feed = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("WatchFragment").getView().findViewById(id("rl_ring"));
        row(feed, "一文读懂本周政策面").performClick();

        Activity live = open(next("com.soltetec.newstar.module.webview.WebViewLiveActivity"));
        WebView view = live.findViewById(id("web_view"));
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/portal/plutostar-app-h5/index.html") && url.contains("newsId=N1003"));
        assertTrue(get(url).contains("portal/plutostar-app-h5/index.html"));
        loaded(view);
        ImageView heart = live.findViewById(id("iv_title_right"));
        assertTrue(sameIcon(heart, "icon_heart_hui"));
        heart.performClick();
        waitFor(() -> sameIcon(heart, "icon_heart_red"));
        heart.performClick();
        waitFor(() -> sameIcon(heart, "icon_heart_hui"));
    }

    private static boolean sameIcon(ImageView view, String mipmap) {
        android.content.Context context = view.getContext();
        int res = context.getResources().getIdentifier(mipmap, "mipmap", context.getPackageName());
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(((BitmapDrawable) context.getDrawable(res)).getBitmap());
    }

    /** The row of the list holding a text view with this text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }
}
