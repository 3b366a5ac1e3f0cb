package com.soltetec.newstar.module.quote.select;

import static com.soltetec.newstar.module.AppDriver.id;
import static com.soltetec.newstar.module.AppDriver.next;
import static com.soltetec.newstar.module.AppDriver.open;
import static com.soltetec.newstar.module.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.soltetec.newstar.module.AppDriver;
import com.soltetec.newstar.module.UserSession;
import com.soltetec.newstar.module.me.permission.StockScreenType;
import com.soltetec.newstar.module.Screens;
import com.soltetec.newstar.module.ShadowDexFile;
import com.soltetec.newstar.module.webview.data.WebViewData;
import com.soltetec.newstar.provider.navigation.NavigationRouter;
import com.soltetec.plutostars.module.me.permission.UserPermissionManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIns;

/**
 * Stock picking, each reached as the app reaches it (the AI diagnosis by its route, the hot nugget and
 * multi-aspect pools from the stock-picking page's blocks), logged in by SMS code, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockPickingJobsTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /** Each test starts logged out: the user and permissions that the app keeps in memory go with the logout. */
    @After
    public void logout() {
        UserSession.logout(RuntimeEnvironment.getApplication());
    }

    /**
     * Logs in a phone whose stand-in account the test has granted these permissions (the stand-in sells
     * none), once the app has fetched them.
     */
    private static void loginWith(String phone, StockScreenType type) throws Exception {
        System.setProperty("standin.permissions." + phone, type.getKey());
        AppDriver.login(phone);
        waitFor(() -> UserPermissionManager.getInstance().hasPermission(type));
    }

    private static String waitForText(Activity activity, String name, String text) {
        waitFor(() -> Screens.save(activity, name).contains(text));
        return Screens.save(activity, name);
    }

    /** The row of a list whose text holds the given text. */
    private static View row(Activity screen, RecyclerView list, String text) {
        Screens.save(screen, "row");
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder all = new StringBuilder();
            collect(list.getChildAt(i), all);
            if (all.toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * The stock-picking page (nothing in the app shell hosts it: it stands in a plain activity here),
     * with its blocks as the user taps them.
     */
    private static FragmentActivity selectPage() {
        AppDriver.quotes();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SelectStockFragment()).commitNow();
        AppDriver.idle(200);
        return host;
    }

    /**
     * AI diagnosis by its route (as a push or a link opens it): the home shows the server's count and
     * stocks; its diagnose button searches a stock, and the chosen stock's diagnosis page opens for it. With
     * the diagnosis server down, the home shows the failure message.
     */
    @Test
    public void aiExamineSearchesAStock() throws Exception {
        AppDriver.login(AppDriver.PHONE);
        try {
            System.setProperty("standin.backend.down", "portal-stock-diagnosis/");
            waitForText(open(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    "com.soltetec.newstar.module.quote.select.examine.AiExamineActivity")), "ai_examine_down", "加载失败，点击重试");
        } finally {
            System.clearProperty("standin.backend.down");
        }
        NavigationRouter.openUrl(RuntimeEnvironment.getApplication(), "ytx://com.soltetec.superstars/aiexamine");
        Activity examine = open(next("com.soltetec.newstar.module.quote.select.examine.AiExamineActivity"));
        waitForText(examine, "ai_examine", "贵州茅台");
        examine.findViewById(id("tv_exam")).performClick();
        Activity search = open(next());
        ((TextView) search.findViewById(id("search_edit_text"))).setText("600519");
        RecyclerView[] results = new RecyclerView[1];
        waitFor(() -> {
            Screens.save(search, "ai_search");
            results[0] = find(search.getWindow().getDecorView(), "贵州茅台");
            return results[0] != null;
        });
        row(search, results[0], "贵州茅台").performClick();
        WebViewData page = next("com.soltetec.newstar.module.webview.WebViewActivity").getParcelableExtra("web_data");
        assertTrue(page.getUrl(), page.getUrl().contains("ai-diagnosis/index.html?market=sh&stockCode=600519"));
        HttpURLConnection c = (HttpURLConnection) new URL(page.getUrl()).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("stockCode=600519"));
        }
    }

    /** The first list under root whose rows show the text. */
    private static RecyclerView find(View root, String text) {
        if (root instanceof RecyclerView && root.isShown()) {
            StringBuilder all = new StringBuilder();
            collect(root, all);
            if (all.toString().contains(text)) {
                return (RecyclerView) root;
            }
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A block of the stock-picking page tapped: the screen that it starts (checked by class), opened. */
    private static Activity openBlock(String block, String screen) throws Exception {
        selectPage().findViewById(id(block)).performClick();
        Intent intent = next();
        assertEquals(screen, intent.getComponent().getClassName());
        return open(intent);
    }

    /**
     * The hot nugget block: a user without the hot-stock permission gets the locked page (today's
     * profit and the free list), never the full pool.
     */
    @Test
    public void hotNuggetWithoutAccessIsLocked() throws Exception {
        AppDriver.login(AppDriver.PHONE);
        Activity locked = openBlock("block_hot_stock", "com.soltetec.newstar.module.quote.select.hotnugget.HotNuggetNotAccessActivity");
        String tree = waitForText(locked, "hot_nugget_locked", "中国平安");
        assertTrue(tree, tree.contains("#tv_date \"05-20入选\"") && tree.contains("开通热股淘金"));
    }

    /** The multi-aspect block: without its permission, the free pool with quotes from the quote server; pulled up, the full pool. */
    @Test
    public void multiAspectFreePool() throws Exception {
        Activity pool = openBlock("block_multi_stock", "com.soltetec.newstar.module.quote.select.multiaspectselect.unauthorized.MultiaspectStockActivity");
        String tree = waitForText(pool, "multiaspect_pool", "中国平安");
        assertTrue(tree, tree.matches("(?s).*#tv_stock_id \"601318\".*#tv_lastest_quoted_price \"\\d+\\.\\d\\d\".*"));
        assertEquals(tree, 1, tree.split("上拉查看更多", -1).length - 1);
        // pulled up by a finger and let go past the mark: the full pool opens
        View list = pool.findViewById(id("dl"));
        long at = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() * 0.8f;
        list.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(at, at + 16 * i, MotionEvent.ACTION_MOVE, x, y - 30 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(at, at + 200, MotionEvent.ACTION_UP, x, y - 300, 0));
        assertEquals("com.soltetec.newstar.module.quote.select.multiaspectselect.MultiaspectHotStocksDetailActivity",
                next().getComponent().getClassName());
    }

    /**
     * The stock-picking page's figures: the hot picks' profit (the server's 8.65% moved by the three
     * picks' live day change) and the quantified strategy's latest yield (3.98%).
     */
    @Test
    public void selectPageProfitAndQuantificat() throws Exception {
        FragmentActivity page = selectPage();
        TextView profit = page.findViewById(id("tv_data_hot_stock"));
        TextView yield = page.findViewById(id("tv_data_quantificat"));
        waitFor(() -> "3.98%".equals(yield.getText().toString()) && profit.getText().toString().matches("-?\\d+\\.\\d\\d%"));
        Screens.save(page, "select_page");
        double percent = Double.parseDouble(profit.getText().toString().replace("%", ""));
        assertTrue(profit.getText().toString(), percent > 3 && percent < 15);
    }

    /**
     * The hot nugget block for a user with the hot-stock permission: the full pool (贵州茅台, not among
     * the free picks, with its pick date), above today's position advice.
     */
    @Test
    public void hotNuggetWithAccessShowsPool() throws Exception {
        loginWith("13800138101", StockScreenType.HOT_STOCK);
        Activity nugget = openBlock("block_hot_stock", "com.soltetec.newstar.module.quote.select.hotnugget.HotNuggetDetailActivity");
        String tree = waitForText(nugget, "hot_nugget", "#tv_stock_code \"600519\"");
        assertTrue(tree, tree.matches("(?s).*#tv_stock_code \"600519\".*#tv_date \"05-13入选\".*") && tree.contains("#tv_stock_code \"601318\""));
        // today's profit and each pick's name and price from the quote server
        waitFor(() -> Screens.save(nugget, "hot_nugget").matches("(?s).*#tv_today_profit \"[-+]?\\d+\\.\\d\\d%\".*"
                + "#tv_stock_name \"贵州茅台\".*?#tv_stock_code \"600519\".*?#tv_current_price \"\\d+\\.\\d\\d\".*"));
    }

    /**
     * The multi-aspect block for a user with its permission: the detail pool, whose 多头趋势 filter
     * leaves only the stocks that the server marks so.
     */
    @Test
    public void multiAspectDetailFilters() throws Exception {
        loginWith("13800138102", StockScreenType.BULL_BEAR_STOCK);
        Activity detail = openBlock("block_multi_stock", "com.soltetec.newstar.module.quote.select.multiaspectselect.MultiaspectHotStocksDetailActivity");
        String tree = waitForText(detail, "multiaspect_detail", "#tv_stock_id \"601318\"");
        assertTrue(tree, tree.contains("#tv_stock_id \"300750\""));
        // the 最新价 title stands over the prices
        RecyclerView titles = detail.findViewById(id("rc_title"));
        View priceTitle = row(detail, titles, "最新价");
        View price = detail.findViewById(id("tv_current_price"));
        int[] at = new int[2];
        int[] over = new int[2];
        priceTitle.getLocationInWindow(over);
        price.getLocationInWindow(at);
        assertEquals(at[0], over[0]);
        detail.findViewById(id("cb_dtqs")).performClick();
        waitFor(() -> Screens.save(detail, "multiaspect_detail").contains("#tv_stock_id \"300750\""));
        tree = Screens.save(detail, "multiaspect_detail");
        assertFalse(tree, tree.contains("#tv_stock_id \"601318\""));
    }
}
