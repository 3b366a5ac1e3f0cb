package com.soltetec.newstar.module;

import static com.soltetec.newstar.module.AppDriver.id;
import static com.soltetec.newstar.module.AppDriver.idle;
import static com.soltetec.newstar.module.AppDriver.next;
import static com.soltetec.newstar.module.AppDriver.open;
import static com.soltetec.newstar.module.AppDriver.shows;
import static com.soltetec.newstar.module.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.ClassUtils;
import com.soltetec.newstar.provider.navigation.NavigationRouter;
import com.soltetec.plutostars.module.main.MainActivity;
import com.soltetec.superstar.routerService.AppFreeLoginRouterService;
import com.soltetec.superstar.routerService.AppRouterService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.nortevio.ngt.player.YtxPlayerView;
import com.soltetec.newstar.module.home.BannerPagerAdapter;
import com.soltetec.newstar.module.home.NiceHomeFragment;
import com.sina.ggt.httpprovider.data.BannerResult;
import com.soltetec.plutostars.module.me.UserHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/**
 * The app shell's jobs against the stand-in servers, each screen reached as the app reaches it: the
 * home, record and watch tabs and the news home (which no screen of the app hosts: a plain activity
 * holds it here), the answer to a login that the server no longer knows, the avatar and the
 * collections of the user area, and the app's routes (ARouter's table, the link paths of
 * NuggetNavigationHandler).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellJobsTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    private static Activity main() throws Exception {
        return open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.soltetec.plutostars.module.main.MainActivity"));
    }

    private static String tab(Activity main, String item, String name, String text) {
        ((BottomNavigationView) main.findViewById(id("bottomNavigationView"))).setSelectedItemId(id(item));
        waitFor(() -> Screens.save(main, name).contains(text));
        return Screens.save(main, name);
    }

    /**
     * Home with its strategies (a strategy's stocks with their change from the quote server), record with its profit
     * chart, watch with its ring feed: what the server holds.
     */
    @Test
    public void homeRecordAndWatchTabs() throws Exception {
        AppDriver.login(AppDriver.PHONE);
        AppDriver.quotes();
        Activity main = main();
        String home = tab(main, "tv_home", "tab_home_data", "趋势突破");
        assertTrue(home, home.contains("低估价值"));
        android.support.v7.widget.RecyclerView titles = main.findViewById(id("lv_strategy_profit_title"));
        for (int i = 0; i < titles.getChildCount(); i++) {
            if (shows(titles.getChildAt(i), "低估价值")) {
                titles.getChildAt(i).performClick();
            }
        }
        View row = ((ViewGroup) main.findViewById(id("lv_strategy_profit"))).getChildAt(0);
        waitFor(() -> {
            String value = ((TextView) row.findViewById(id("tv_strategy_value"))).getText().toString();
            return shows(row, "长江电力") && value.matches("[\\d.]+")
                    && Math.abs(Double.parseDouble(value) - Math.abs(standin.quote.Market.get().find("SH", "600900").changePercent())) < 0.3;
        });
        tab(main, "tv_record", "tab_record_data", "趋势突破");
        CombinedChart chart = main.findViewById(id("cc_kl"));
        assertTrue("the profit curve", chart.getData() != null && chart.getData().getEntryCount() > 0);
        tab(main, "tv_look", "tab_watch_data", "一文读懂本周政策面");
    }

    /** The news home: the banner of its position, the live teacher's card and the headline pages, the article page with its news. */
    @Test
    public void niceHomeAndArticleNews() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NiceHomeFragment home = new NiceHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        waitFor(() -> ((ViewGroup) host.findViewById(id("page_indicator"))).getChildCount() == 1);
        // one banner: auto-play's step finds nothing to turn to; banners that come later play when it starts again
        android.support.v4.view.ViewPager bannerPager = host.findViewById(id("view_pager"));
        BannerPagerAdapter banners = (BannerPagerAdapter) bannerPager.getAdapter();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        List<BannerResult.BannerData> more = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            more.add(new BannerResult.BannerData());
            more.get(i).image = "";
        }
        banners.setBanners(more);
        banners.startAutoPlay();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(1, bannerPager.getCurrentItem());
        // the expert card: the first live teacher and that teacher's room
        View expert = host.findViewById(id("ll_home_expert_container"));
        waitFor(() -> shows(expert, "王建国") && shows(expert, "直男财经直播间"));
        android.support.v4.view.ViewPager pages = host.findViewById(id("new_home_view_page"));
        pages.setCurrentItem(2);
        View articles = home.getChildFragmentManager().getFragments().get(2).getView().findViewById(id("recycler_view_home_base_news"));
        // the article page keeps the stock news (data type 3) of its column
        waitFor(() -> shows(articles, "贵州茅台：高端白酒需求韧性仍在"));
        Screens.save(host, "nice_home_articles");
    }

    /** A request with a login that the server has ended: the app says so, and its button opens the login page. */
    @Test
    public void expiredTokenAsksToLogInAgain() throws Exception {
        AppDriver.login(AppDriver.PHONE);
        Activity main = main();
        // The session ends on the server (as on another device's log out); the app still holds its token.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/portal-user/api/1/user/logout").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", UserHelper.getInstance().getToken());
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new byte[0]);
        }
        assertEquals(200, c.getResponseCode());
        ((BottomNavigationView) main.findViewById(id("bottomNavigationView"))).setSelectedItemId(id("tv_mine"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.save(main, "token_expired");
        dialog.findViewById(id("right")).performClick();
        assertFalse(UserHelper.getInstance().isLogin());
        java.util.List<String> started = new java.util.ArrayList<>();
        Intent intent;
        while ((intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains("com.soltetec.plutostars.module.me.login.wechat.login.WechatMinaProgramActivity"));
    }

    /** User info, the avatar: a picture picked from the gallery is cut down and uploaded; the server keeps it. */
    @Test
    public void avatarFromTheGallery() throws Exception {
        AppDriver.login(AppDriver.PHONE);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Activity info = open(new Intent().setClassName(app, "com.soltetec.plutostars.module.me.userinfo.UserInfoActivity"));
        String before = UserHelper.getInstance().getUser().headImage;
        info.findViewById(id("rl_change_head")).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id("btn_photo")).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(app, 1600, 1200))));
        waitFor(() -> !String.valueOf(before).equals(UserHelper.getInstance().getUser().headImage));
        String image = UserHelper.getInstance().getUser().headImage;
        assertTrue(image, image.contains("/user/headImage/"));
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        // the avatar shown is the picture uploaded, as the server gives it back at that address
        android.widget.ImageView head = info.findViewById(id("civ_head_portrait"));
        waitFor(() -> head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && isPicked(((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap()));
        // the server gives the same picture to the next login
        AppDriver.login(AppDriver.PHONE);
        assertEquals(image, UserHelper.getInstance().getUser().headImage);
    }

    /** The clip screen: the picture handed in, its square under the round window comes back as a file. */
    @Test
    public void clipImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, "com.soltetec.plutostars.module.me.head.ClipImageActivity")
                .setData(Uri.fromFile(picture(app, 400, 300)));
        Activity clip = open(intent);
        Screens.save(clip, "clip_image");
        clip.findViewById(id("bt_ok")).performClick();
        assertTrue(clip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        Bitmap clipped = BitmapFactory.decodeFile(shadowOf(clip).getResultIntent().getData().getPath());
        assertTrue(clipped.getWidth() > 0);
        assertEquals(clipped.getWidth(), clipped.getHeight());
    }

    /** The colour of picture(), allowing for its compression on the way. */
    private static boolean isPicked(Bitmap bitmap) {
        int c = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Math.abs(Color.red(c) - 30) + Math.abs(Color.green(c) - 120) + Math.abs(Color.blue(c) - 200) < 30;
    }

    private static File picture(Application app, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        File file = new File(app.getCacheDir(), "picked_" + width + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Collections: a video of the watch feed collected with its heart is listed in the me tab's collections; played
     * there, it stops while the screen is left, plays on when the user comes back and is let go when the screen closes.
     */
    @Test
    public void collectAndListCollections() throws Exception {
        AppDriver.login("13700137000");
        Activity main = main();
        tab(main, "tv_look", "watch_collect", "盘后复盘：科技股的节奏");
        ViewGroup feed = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("WatchFragment").getView().findViewById(id("rl_ring"));
        View video = null;
        for (int i = 0; i < feed.getChildCount() && video == null; i++) {
            if (feed.getChildAt(i).findViewById(id("cv_ring_live")).getVisibility() == View.VISIBLE) {
                video = feed.getChildAt(i);
            }
        }
        TextView count = video.findViewById(id("tv_collection_count"));
        String before = count.getText().toString();
        video.findViewById(id("iv_ring_live_translation")).performClick();
        waitFor(() -> !count.getText().toString().equals(before));
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(count.getText().toString()));
        ((BottomNavigationView) main.findViewById(id("bottomNavigationView"))).setSelectedItemId(id("tv_mine"));
        idle(300);
        main.findViewById(id("rl_me_collection")).performClick();
        Intent intent = next();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Activity collections = screen.get();
        waitFor(() -> Screens.save(collections, "collections").contains("盘后复盘：科技股的节奏"));
        ViewGroup list = collections.findViewById(id("rcy_coupon_list"));
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (list.getChildAt(i).findViewById(id("cv_ring_live")).getVisibility() == View.VISIBLE) {
                row = list.getChildAt(i);
            }
        }
        row.findViewById(id("iv_video_play")).performClick();
        YtxPlayerView player = row.findViewById(id("pltv_video"));
        waitFor(() -> player.getPlayer() != null && player.getPlayer().getPlayWhenReady());
        screen.pause();
        assertFalse(player.getPlayer().getPlayWhenReady());
        screen.resume();
        assertTrue(player.getPlayer().getPlayWhenReady());
        screen.pause().stop().destroy();
        assertNull(player.getPlayer()); // closed, the screen lets its player go
    }

    private static final String LINK = "ytx://com.soltetec.plutostars";

    /** The screens that the app starts for a link, by class name. */
    private static Map<String, Intent> follow(String link) {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens that earlier steps started
        }
        NavigationRouter.openUrl(app, link);
        Map<String, Intent> started = new TreeMap<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            started.put(intent.getComponent().getClassName(), intent);
        }
        return started;
    }

    /**
     * The route tables: each ARouter path gives its service, whose page opens; each link path of the
     * app opens its screen (with MainActivity under it, when none runs).
     */
    @Test
    public void routeTablesOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, RouteMeta> table = new TreeMap<>();
        for (String name : ClassUtils.getFileNameByPackageName(app, "com.alibaba.android.arouter.routes")) {
            if (name.contains("$$Root$$")) {
                Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
                ((IRouteRoot) Class.forName(name).newInstance()).loadInto(groups);
                for (Class<? extends IRouteGroup> group : groups.values()) {
                    group.newInstance().loadInto(table);
                }
            }
        }
        table.keySet().removeIf(path -> path.startsWith("/arouter/"));
        assertEquals("[/appModule/service/appFreeLoginService, /appModule/service/appService]", table.keySet().toString());
        for (Map.Entry<String, RouteMeta> route : table.entrySet()) {
            assertEquals(route.getValue().getDestination(), ARouter.getInstance().build(route.getKey()).navigation().getClass());
        }
        Activity main = main();
        ((AppFreeLoginRouterService) ARouter.getInstance().build("/appModule/service/appFreeLoginService").navigation()).startLoginPage(main);
        assertEquals("com.soltetec.plutostars.module.me.login.wechat.login.WechatMinaProgramActivity", next().getComponent().getClassName());
        ((AppRouterService) ARouter.getInstance().build("/appModule/service/appService").navigation()).openLoginPage(main, "comment");
        Intent search = next();
        assertEquals("com.soltetec.newstar.module.search.SearchActivity", search.getComponent().getClassName());
        assertEquals("comment", search.getStringExtra("intent_comments_source"));

        String module = "com.soltetec.newstar.module.";
        String[][] links = {
                {"/index?from=push", "com.soltetec.plutostars.module.main.MainActivity"},
                {"/stock_search?from=push", module + "search.SearchActivity"},
                {"/optional_list?from=push", module + "quote.optional.OptionalStockActivity"},
                {"/stock_detail?sid=sh600519", module + "quote.detail.QuotationDetailActivity"},
                {"/ggt_stock_detail?market=sh&code=600519&exchange=SHA", module + "quote.detail.QuotationDetailActivity"},
                {"/web?url=http://127.0.0.1:18080/activity/home.html&title=t", module + "webview.WebViewActivity"},
                {"/video_live?roomNo=R10000051&periodNo=P202312040", module + "live.LiveActivity"},
                {"/text_live?roomNo=R10000051&periodNo=P202312040", module + "live.LiveActivity"},
                {"/voice_page?courseNo=c001&columnCodes=v&columnName=v&refId=r", module + "course.voice.VoiceListActivity"},
                {"/pro_page?proType=1&proName=p", module + "course.investGroup.main.InvestGroupMainActivity"},
                {"/paper_page?roomNo=R10000051&periodNo=P202312040&roomName=r", module + "live.question.QuestionActivity"},
                {"/opinion_page?columnCode=o&columnName=o", module + "course.opinion.free.FreeOpinionListActivity"},
                {"/subject_detail?subject=%7B%22code%22%3A%22subject.bank%22%7D", module + "subject.SubjectDetailActivity"},
                {"/index_cloud_map?from=push", module + "quote.quote.choicelist.stockcloud.StockCloudActivity"},
                {"/home_simKline?from=push", module + "similarKline.search.SimSearchActivity"},
                {"/wechatPay?from=push", module + "similarKline.search.SimSearchActivity"},
                {"/sector?id=BK0477", module + "setctor.SectorMainActivity"},
                {"/aiexamine?from=push", module + "quote.select.examine.AiExamineActivity"},
        };
        for (String[] link : links) {
            Map<String, Intent> started = follow(LINK + link[0]);
            assertTrue(link[0] + " " + started.keySet(), started.containsKey(link[1]));
            assertTrue(link[0] + " " + started.keySet(), started.containsKey("com.soltetec.plutostars.module.main.MainActivity"));
            assertTrue(link[0] + " " + started.keySet(), started.size() <= 2);
        }
    }

    /**
     * The kinds of link: a tab of the main screen; a screen with the link's values; a page for logged-in
     * users only (logged out: the login page); one that the app doesn't open (nothing starts).
     */
    @Test
    public void navigationKinds() throws Exception {
        // the main screen (single task), running, gets the link's intent and turns to the tab that it names
        Intent toMe = follow(LINK + "/me?from=push").get("com.soltetec.plutostars.module.main.MainActivity");
        assertEquals(3, toMe.getIntExtra("selected_tab", -1));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.newIntent(toMe);
        idle(100);
        assertTrue(main.get().getSupportFragmentManager().findFragmentByTag("MeFragment").isVisible());

        Intent sector = follow(LINK + "/sector?id=BK0477").get("com.soltetec.newstar.module.setctor.SectorMainActivity");
        assertEquals("BK0477", sector.getStringExtra("sectorId"));
        // a stock's link: the detail's title names the stock, as its quote data gives it
        AppDriver.quotes();
        TextView title = open(follow(LINK + "/stock_detail?sid=sh601318").get("com.soltetec.newstar.module.quote.detail.QuotationDetailActivity"))
                .findViewById(id("tv_stock_name_id"));
        waitFor(() -> title.getText().toString().equals("中国平安(601318.SH)"));

        UserHelper.getInstance().logout();
        main();
        Map<String, Intent> gated = follow(LINK + "/home_tradingplan?from=push");
        assertTrue(gated.keySet().toString(), gated.containsKey("com.soltetec.plutostars.module.me.login.wechat.login.WechatMinaProgramActivity"));
        assertFalse(gated.keySet().toString(), gated.containsKey("com.soltetec.newstar.module.webview.WebViewActivity"));

        // a known link without a screen only brings the app up (its main screen, when none runs); an unknown one does nothing
        assertEquals("[com.soltetec.plutostars.module.main.MainActivity]", follow(LINK + "/order?from=push").keySet().toString());
        assertTrue(follow(LINK + "/no_such_page?from=push").isEmpty());
    }
}
