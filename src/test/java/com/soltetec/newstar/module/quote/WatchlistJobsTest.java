package com.soltetec.newstar.module.quote;

import static com.soltetec.newstar.module.AppDriver.id;
import static com.soltetec.newstar.module.AppDriver.next;
import static com.soltetec.newstar.module.AppDriver.open;
import static com.soltetec.newstar.module.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.nortevio.stock.chart.view.AvgChartView;
import com.soltetec.newstar.module.AppDriver;
import com.soltetec.newstar.module.Screens;
import com.soltetec.newstar.module.ShadowDexFile;
import com.soltetec.newstar.module.UserSession;
import com.soltetec.newstar.module.quotation.optional.news.OptionalNewsActivity;
import com.soltetec.newstar.module.quotation.optional.news.PushMessageCenterActivity;
import com.soltetec.newstar.module.quote.optional.OptionalStockActivity;
import com.soltetec.newstar.module.quote.optional.OptionalTabStocksFragment;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.newstar.module.quote.optional.storage.OptionalGroup;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;
import com.soltetec.newstar.module.quote.optional.storage.OptionalSyncRepository;
import com.soltetec.newstar.provider.navigation.NavigationRoute;
import com.soltetec.newstar.provider.navigation.NavigationRouter;
import com.soltetec.newstar.support.util.DensityUtils;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.plutostars.module.me.reddot.RedDotHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import standin.StandIns;
import standin.quote.Market;

/**
 * The watchlist and what hangs off it, each reached as the app reaches it (the watchlist screen, its
 * news, notice and fund-flow rows, the index and hot-stock panels, the message centre), logged in by
 * SMS code, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchlistJobsTest {


    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    private static Stock pufa() {
        Stock stock = new Stock();
        stock.market = "sh";
        stock.symbol = "600000";
        stock.exchange = "SHA";
        stock.name = "浦发银行";
        stock.ei = "100001";
        return stock;
    }

    /** What the stand-in backend answers to a GET of the logged-in user (the app's own token). */
    private static String server(String path) {
        try {
            String token = UserHelper.getInstance().getToken();
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
            c.setRequestProperty("token", token);
            try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String waitForText(Activity activity, String name, String text) {
        waitFor(() -> Screens.save(activity, name).contains(text));
        return Screens.save(activity, name);
    }

    /** The watchlist, opened by the optional-list route as the news list's "add optional" row opens it. */
    private static Activity watchlist() throws Exception {
        AppDriver.quotes();
        NavigationRouter.dispatchRoute(RuntimeEnvironment.getApplication(), NavigationRoute.OPTIONAL_LIST, null);
        return open(next(OptionalStockActivity.class.getName()));
    }

    /**
     * Logs in, then waits (as the user waits for the watchlist to show) until the login's fetch of the
     * server's groups has been stored: a stock added before that answer is overwritten by it.
     */
    private static void login(String phone) throws Exception {
        AppDriver.login(phone);
        waitFor(() -> !DensityUtils.getStringOrEmpty(RuntimeEnvironment.getApplication(),
                OptionalStockStore.currentGroupKey(), "optional_stock_group_key").isEmpty());
    }

    /** The entries of the minute chart of the index panel's preview that shows that index. */
    private static int minutes(View view, String index) {
        if (view.getId() == id("ll_root_view") && AppDriver.shows(view, index)) {
            AvgChartView<?> chart = AppDriver.find(view, AvgChartView.class);
            return chart.getData() == null ? 0 : chart.getData().getEntryCount();
        }
        int most = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            most = Math.max(most, minutes(((ViewGroup) view).getChildAt(i), index));
        }
        return most;
    }

    /** Names and prices of a watchlist tab's rows (tab: 全部, 沪深, 港股, 美股). */
    private static String rows(Activity watch, String tab) {
        Screens.save(watch, "watchlist");
        Fragment optional = ((FragmentActivity) watch).getSupportFragmentManager().findFragmentById(id("fragment_optional"));
        StringBuilder out = new StringBuilder();
        for (Fragment f : optional.getChildFragmentManager().getFragments()) {
            if (f instanceof OptionalTabStocksFragment && tab.equals(f.getArguments().getString("optional_stock_data_type"))) {
                RecyclerView list = f.getView().findViewById(id("rv_optional_stock_list"));
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView name = list.getChildAt(i).findViewById(id("tv_stock_name"));
                    TextView price = list.getChildAt(i).findViewById(id("tv_lastest_quoted_price"));
                    if (name != null) {
                        out.append(name.getText()).append(' ').append(price.getText()).append('\n');
                    }
                }
            }
        }
        return out.toString();
    }

    /** News and notices of the watchlist's stocks, opened from the watchlist's rows. */
    @Test
    public void watchlistNewsAndNotices() throws Exception {
        login("13700137001");
        OptionalStockManager.addOptional(pufa());
        Activity watch = watchlist();
        watch.findViewById(id("rl_optional_news")).performClick();
        Intent newsIntent = next();
        Activity news = open(newsIntent);
        String tree = waitForText(news, "watchlist_news", "浦发银行发布一季度经营数据");
        assertFalse(tree, tree.contains("贵州茅台召开年度股东大会"));
        // turned, the screen comes back with its one list, not a second one over it
        Activity turned = Robolectric.buildActivity(OptionalNewsActivity.class, newsIntent).setup().recreate().get();
        assertEquals(1, ((ViewGroup) turned.findViewById(id("fl_optional_news_and_notice"))).getChildCount());
        // the notice row: notices only
        watch.findViewById(id("rl_optional_notice")).performClick();
        Activity notices = open(next());
        tree = waitForText(notices, "watchlist_notices", "浦发银行：关于召开股东大会的通知");
        assertFalse(tree, tree.contains("浦发银行发布一季度经营数据"));
    }

    /**
     * Fund flow of the watchlist's stocks, from the watchlist's fund row, each with its flows and its change from
     * the quote server (长江电力 too); then its 行业 page, a plate's change that of its stocks in the market.
     */
    @Test
    public void watchlistFundFlow() throws Exception {
        login("13700137002");
        OptionalStockManager.addOptional(AppDriver.stock("sz", "000001", "SZA", "平安银行"));
        OptionalStockManager.addOptional(AppDriver.stock("sh", "600900", "SHA", "长江电力"));
        Activity watch = watchlist();
        int from = Market.get().currentTick();
        watch.findViewById(id("rl_optional_fund")).performClick();
        Activity flow = open(next());
        waitForText(flow, "fund_flow", "平安银行");
        String tree = waitForText(flow, "fund_flow", "长江电力");
        for (String[] stock : new String[][]{{"SZ", "000001", "平安银行"}, {"SH", "600900", "长江电力"}}) {
            Matcher row = Pattern.compile(stock[2] + "\".*?#stock_main_inflow_tv \"[\\d.]+[万亿]?\".*?"
                    + "#stock_up_down_percentage_tv \"([-+]?[\\d.]+)%\"", Pattern.DOTALL).matcher(tree);
            assertTrue(tree, row.find());
            assertTrue("the market's change of " + stock[2] + " since the tap: " + row.group(1),
                    changedTo(Double.parseDouble(row.group(1)), from, Market.get().find(stock[0], stock[1])));
        }
        // its reload: the title bar's right icon
        assertTrue(flow.findViewById(id("iv_title_right")).isShown());
        // the 行业 tab: 酿酒行业 changes as the 白酒 board's stocks that the market quotes
        ((ViewGroup) ((ViewGroup) flow.findViewById(id("tab_layout_fund_flow"))).getChildAt(0)).getChildAt(1).performClick();
        Matcher plate = Pattern.compile("酿酒行业\".*?#stock_up_down_percentage_tv \"([-+]?[\\d.]+)%\"", Pattern.DOTALL)
                .matcher(waitForText(flow, "fund_flow_industry", "酿酒行业"));
        assertTrue(plate.find());
        List<Market.Instrument> liquor = new ArrayList<>();
        for (String code : new String[]{"sh600519", "sz000858", "sz000568", "sh600809"}) {
            if (Market.get().findByMarketCode(code) != null) {
                liquor.add(Market.get().findByMarketCode(code));
            }
        }
        assertTrue("the market's change of 酿酒行业's stocks since the tap: " + plate.group(1),
                changedTo(Double.parseDouble(plate.group(1)), from, liquor.toArray(new Market.Instrument[0])));
    }

    /** Whether a change shown (percent) is the stocks' mean change at a tick of the market since a tick. */
    private static boolean changedTo(double shown, int from, Market.Instrument... stocks) {
        for (int t = from; t <= Market.get().currentTick(); t++) {
            double sum = 0;
            for (Market.Instrument stock : stocks) {
                sum += (stock.priceAt(t) / stock.preClose - 1) * 100;
            }
            if (Math.abs(sum / stocks.length - shown) < 0.011) {
                return true;
            }
        }
        return false;
    }

    /**
     * A hot stock added from the watchlist's hot-stock panel shows in the list with the quote server's
     * price, under 全部 and 沪深 but not 港股, and the server keeps it in those groups.
     */
    @Test
    public void addHotStockShowsLiveQuoteAndSyncs() throws Exception {
        login("13700137003");
        Activity watch = watchlist();
        View hotRow = watch.findViewById(id("rl_hot_stock"));
        waitFor(() -> hotRow.getVisibility() == View.VISIBLE);
        hotRow.performClick();
        RecyclerView hot = watch.findViewById(id("recycler_view_hot_stock"));
        waitFor(() -> Screens.save(watch, "watchlist_hot").contains("中国平安") && hot.getChildCount() > 0);
        assertEquals("中国平安", ((TextView) hot.getChildAt(0).findViewById(id("tv_stock_name"))).getText().toString());
        for (String part : new String[]{"tv_stock_name", "tv_current_price", "tv_up_down_percent", "iv_add_hot_stock"}) {
            View view = hot.getChildAt(0).findViewById(id(part));
            assertTrue(part + " within its cell", view.getWidth() > 0 && view.getRight() <= hot.getChildAt(0).getWidth());
        }
        hot.getChildAt(0).findViewById(id("iv_add_hot_stock")).performClick();

        waitFor(() -> rows(watch, "全部").matches("中国平安 \\d+\\.\\d\\d\\n"));
        double price = Double.parseDouble(rows(watch, "全部").split("[ \\n]")[1]);
        TextView change = watch.findViewById(id("tv_quoted_price_change"));
        assertTrue("change readable on its box", change.getCurrentTextColor()
                != ((android.graphics.drawable.GradientDrawable) change.getBackground()).getColor().getDefaultColor());
        assertTrue("price near the close of 45.60: " + price, price > 40 && price < 51);
        Screens.save(watch, "watchlist_added");
        assertTrue(rows(watch, "沪深").startsWith("中国平安"));
        assertEquals("", rows(watch, "港股"));
        waitFor(() -> server("rjhy-optional/api/1/group/all").contains("601318"));
        String groups = server("rjhy-optional/api/1/group/all");
        assertTrue(groups, groups.matches("(?s).*\"groupName\":\"沪深\",[^\\]]*601318.*"));
        assertFalse(groups, groups.matches("(?s).*\"groupName\":\"港股\",[^\\]]*601318.*"));

        // The app started again with its local watchlist gone (a new install), the same user logged in:
        // the watchlist comes back from the server.
        String user = UserHelper.getInstance().getUsername();
        UserSession.logout(RuntimeEnvironment.getApplication());
        for (String prefs : new String[]{"optional_stock_", "optional_group_", "optional_stock_" + user, "optional_group_" + user}) {
            RuntimeEnvironment.getApplication().getSharedPreferences(prefs, 0).edit().clear().commit();
        }
        OptionalStockStore.resetIndex();
        login("13700137003");
        Activity again = watchlist();
        waitFor(() -> rows(again, "全部").startsWith("中国平安 "));
    }

    private static Stock maotai() {
        Stock maotai = pufa();
        maotai.symbol = "600519";
        maotai.name = "贵州茅台";
        maotai.ei = "100002";
        return maotai;
    }

    /** 浦发银行, then 贵州茅台 added; the settings screen opened from the watchlist's setting button. */
    private static Activity settingsOfPufaAndMaotai() throws Exception {
        OptionalStockManager.addOptional(pufa());
        OptionalStockManager.addOptional(maotai());
        Activity watch = watchlist();
        waitFor(() -> rows(watch, "全部").startsWith("贵州茅台"));
        watch.findViewById(id("iv_optional_setting")).performClick();
        Activity setting = open(next());
        RecyclerView list = setting.findViewById(id("rv_optional_setting_fragment"));
        waitFor(() -> "贵州茅台".equals(name(setting, list, 0)) && "浦发银行".equals(name(setting, list, 1)));
        return setting;
    }

    /**
     * The stock settings from the watchlist's setting button: a pinned stock goes first, a deleted one
     * leaves the watchlist; on "complete" both reach the server.
     */
    @Test
    public void settingsPinAndDelete() throws Exception {
        login("13700137004");
        // 港股 hidden and not a default group on the server (as another device left it), fetched as the app fetches
        OptionalSyncRepository.syncGroups(Arrays.asList(new OptionalGroup("全部", new ArrayList<>(), 1, 1),
                new OptionalGroup("沪深", new ArrayList<>(), 1, 1), new OptionalGroup("港股", new ArrayList<>(), 0, 0),
                new OptionalGroup("美股", new ArrayList<>(), 1, 1)));
        waitFor(() -> server("rjhy-optional/api/1/group/all").contains("\"isDisplay\":0"));
        OptionalStockStore.syncOptional(false);
        waitFor(() -> DensityUtils.getStringOrEmpty(RuntimeEnvironment.getApplication(),
                OptionalStockStore.currentGroupKey(), "optional_stock_group_key").contains("\"display\":0"));
        Stock maotai = maotai();
        Activity setting = settingsOfPufaAndMaotai();
        RecyclerView list = setting.findViewById(id("rv_optional_setting_fragment"));

        list.getChildAt(1).findViewById(id("iv_stick")).performClick();
        waitFor(() -> "浦发银行".equals(name(setting, list, 0)) && "贵州茅台".equals(name(setting, list, 1)));
        list.getChildAt(1).findViewById(id("fl_checkbox_container")).performClick();
        View delete = setting.findViewById(id("tv_delete"));
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("删除 not cut off", delete.getGlobalVisibleRect(seen) && seen.height() == delete.getHeight());
        delete.performClick();
        // one of two checked: the dialog asks about the checked stocks, not all
        assertTrue(com.soltetec.newstar.module.AppDriver.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除选中的股票吗？"));
        ShadowDialog.getLatestDialog().findViewById(id("right")).performClick();
        waitFor(() -> list.getChildCount() == 1 && "浦发银行".equals(name(setting, list, 0)));
        Screens.save(setting, "watchlist_setting");
        setting.findViewById(id("iv_complete")).performClick();
        assertTrue(setting.isFinishing());

        assertFalse(OptionalStockManager.isOptional(maotai));
        waitFor(() -> !server("rjhy-optional/api/1/group/all").contains("600519"));
        java.util.regex.Matcher stock = java.util.regex.Pattern.compile("\\{[^{}]*\\}").matcher(server("rjhy-optional/api/1/group/all"));
        boolean pinned = false;
        while (stock.find()) {
            pinned |= stock.group().contains("\"securityNo\":\"600000\"") && stock.group().contains("\"isTop\":1");
        }
        assertTrue("浦发银行 pinned on the server", pinned);
        String groups = server("rjhy-optional/api/1/group/all");
        assertTrue(groups, groups.matches("(?s).*\"groupName\":\"港股\",\"isDefault\":0,[^\\]]*\\],\"isDisplay\":0.*"));
    }

    /**
     * The stock settings' drag handle: 浦发银行, held and dragged above 贵州茅台, stays there; on "complete"
     * the watchlist and the server keep the new order.
     */
    @Test
    public void settingsDragReorders() throws Exception {
        login("13700137006");
        Activity setting = settingsOfPufaAndMaotai();
        RecyclerView list = setting.findViewById(id("rv_optional_setting_fragment"));

        View handle = list.getChildAt(1).findViewById(id("iv_drag"));
        int[] at = new int[2];
        int[] origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        float row = list.getChildAt(0).getHeight();
        touch(list, MotionEvent.ACTION_DOWN, x, y, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        for (int step = 1; step <= 3; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y - step * row / 4, true);
        }
        // Past the list's top the helper scrolls every frame while the finger stays: let go at once.
        touch(list, MotionEvent.ACTION_MOVE, x, y - 1.2f * row, false);
        touch(list, MotionEvent.ACTION_UP, x, y - 1.2f * row, true);
        waitFor(() -> "浦发银行".equals(name(setting, list, 0)) && "贵州茅台".equals(name(setting, list, 1)));
        setting.findViewById(id("iv_complete")).performClick();
        assertTrue(setting.isFinishing());

        waitFor(() -> {
            String groups = server("rjhy-optional/api/1/group/all");
            return groups.indexOf("600000") >= 0 && groups.indexOf("600000") < groups.indexOf("600519");
        });
        // both removed while the first delete still waits for the network: the server keeps neither
        List<Runnable> waiting = new ArrayList<>();
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(waiting::add));
        try {
            OptionalStockManager.removeOptional(pufa());
            OptionalStockManager.removeOptional(maotai());
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
        }
        waiting.forEach(request -> new Thread(request).start());
        waitFor(() -> !server("rjhy-optional/api/1/group/all").matches("(?s).*(600000|600519).*"));
    }

    /** A touch on the list at (x, y) of its own coordinates, then (if asked) a few frames. */
    private static void touch(View list, int action, float x, float y, boolean frames) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        if (frames) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String name(Activity screen, RecyclerView list, int row) {
        Screens.save(screen, "watchlist_setting");
        return list.getChildCount() <= row ? null : ((TextView) list.getChildAt(row).findViewById(id("tv_stock_name"))).getText().toString();
    }

    /** The screen that the message of this title opens in the message centre. */
    private static Activity fromMessage(Activity centre, String title, String screen) throws Exception {
        RecyclerView list = centre.findViewById(id("recycler_view_push_message"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.shows(list.getChildAt(i), title)) {
                list.getChildAt(i).findViewById(id("rl_push_message")).performClick();
            }
        }
        return open(next(screen));
    }

    /**
     * The message centre from the me page's message row: it lists the server's messages and marks them
     * read there, so the unread count that the me page took (17), and showed as its red dot, drops to 0;
     * a me page opened later shows no dot. A message's link opens the screen it names: the watchlist
     * with the user's stocks, the board with its element stocks.
     */
    @Test
    public void pushMessageCentreMarksRead() throws Exception {
        login("13700137005");
        OptionalStockManager.addOptional(pufa());
        Intent mePage = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.soltetec.newstar.module.me.home.MeActivity");
        Activity me = open(mePage);
        waitFor(() -> RedDotHelper.getUnreadCount() == 17 && me.findViewById(id("v_me_red_dot")).isShown());
        me.findViewById(id("rl_me_message")).performClick();
        Activity centre = open(next());
        String tree = waitForText(centre, "push_messages", "中签公布：请及时查看");
        assertTrue(tree, tree.contains("新股申购提醒：今日有2只新股可申购"));
        waitFor(() -> RedDotHelper.getUnreadCount() == 0);
        String unread = server("rjhy-push-dispatch/api/1/android/notice/ipo/no/read/count?msgType=1");
        assertTrue(unread, unread.contains("\"total\":0"));
        Activity watch = fromMessage(centre, "自选股行情：收盘涨跌一览", OptionalStockActivity.class.getName());
        waitFor(() -> rows(watch, "全部").startsWith("浦发银行"));
        waitForText(fromMessage(centre, "白酒板块领涨两市", "com.soltetec.newstar.module.setctor.SectorMainActivity"), "push_sector", "泸州老窖");
        Activity again = open(mePage);
        AppDriver.idle(300);
        assertFalse(again.findViewById(id("v_me_red_dot")).isShown());
        // turned, the centre comes back with its one list, not a second one over it
        Activity turned = Robolectric.buildActivity(PushMessageCenterActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) turned.findViewById(id("fl_push_message_center"))).getChildCount());
    }

    /**
     * The index row shows 上证指数's points (not those of sz000001, a stock of the same code); it opens
     * the market index panel, whose 沪深 page shows each index's points from the quote server.
     */
    @Test
    public void marketIndexPanel() throws Exception {
        Activity watch = watchlist();
        waitFor(() -> Screens.save(watch, "watchlist_index").matches(
                "(?s).*#tv_optional_market_name \"上证指数\"\\s+\\S+ #optional_market_value \"\\d{4}\\.\\d\\d\".*"));
        watch.findViewById(id("rl_optional_market")).performClick();
        waitFor(() -> Screens.save(watch, "market_index").matches(
                "(?s).*#tv_index_name \"深证成指\"\\s+\\S+ #tv_current_price \"\\d+\\.\\d\\d\".*"
                        + "#tv_index_name \"创业板指\"\\s+\\S+ #tv_current_price \"\\d+\\.\\d\\d\".*"));
        // 上证指数's rise/flat/fall counts: the quote server's Shanghai stocks by their change.
        waitFor(() -> Screens.save(watch, "market_index").matches(
                "(?s).*#tv_index_name \"上证指数\".*?#tv_zjs \"\\d+\".*?#tv_pjs \"\\d+\".*?#tv_djs \"\\d+\".*#tv_index_name \"深证成指\".*"));
        View bar = watch.findViewById(id("pb_rf"));
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("the counts' bar not cut off", bar.getGlobalVisibleRect(seen) && seen.height() == bar.getHeight());
        // the 沪深 page's preview pages are named by the index each shows
        android.support.v4.view.PagerAdapter previews = ((android.support.v4.view.ViewPager) watch.findViewById(id("view_pager_base_market"))).getAdapter();
        assertEquals("深证成指", String.valueOf(previews.getPageTitle(1)));
        // 港股: 恒生指数 from the quote server, its counts from the backend's market counts
        ((android.support.v4.view.ViewPager) watch.findViewById(id("view_pager_market_index"))).setCurrentItem(1);
        waitFor(() -> Screens.save(watch, "market_index").matches("(?s).*#tv_index_name \"恒生指数\"\\s+\\S+ #tv_current_price \"\\d+\\.\\d{3}\".*?"
                + "#tv_zjs \"38\".*?#tv_pjs \"2\".*?#tv_djs \"22\".*"));
        // its turnover: the quote server's, in 亿 HKD
        Pattern turnover = Pattern.compile("#tv_index_name \"恒生指数\".*?#tv_cje \"([\\d.]+)亿\"", Pattern.DOTALL);
        waitFor(() -> {
            Matcher cje = turnover.matcher(Screens.save(watch, "market_index"));
            return cje.find() && Math.abs(Double.parseDouble(cje.group(1)) * 1e8 / Market.get().find("HKINDEX", "HSI").totalAmount() - 1) < 0.01;
        });
        // its preview's minute chart: the day's minutes from the quote server
        waitFor(() -> minutes(watch.getWindow().getDecorView(), "恒生指数") > 0);
    }
}
