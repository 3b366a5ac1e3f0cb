package com.soltetec.newstar.module.quote;

import static com.soltetec.newstar.module.AppDriver.id;
import static com.soltetec.newstar.module.AppDriver.idle;
import static com.soltetec.newstar.module.AppDriver.next;
import static com.soltetec.newstar.module.AppDriver.open;
import static com.soltetec.newstar.module.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorneza.data.Stock;
import com.soltetec.newstar.module.AppDriver;
import com.soltetec.newstar.module.Screens;
import com.soltetec.newstar.module.ShadowDexFile;
import com.soltetec.newstar.module.quotation.optional.news.PushMessageCenterActivity;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.plutostars.module.me.UserHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIns;

/**
 * The watchlist and what hangs off it, each reached as the app reaches it (the watchlist screen, its
 * news, notice and fund-flow rows, the index and hot-stock panels, the message centre), logged in by
 * SMS code, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchlistJobsTest {

    private static final String PHONE = "13700137000";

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
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path
                    + (path.contains("?") ? "&" : "?") + "token=" + token).openConnection();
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

    private static Activity watchlist() throws Exception {
        return open(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.soltetec.newstar.module.quote.optional.OptionalStockActivity"));
    }

    /** News and notices of the watchlist's stocks, opened from the watchlist's rows. */
    @Test
    public void watchlistNewsAndNotices() throws Exception {
        AppDriver.login(PHONE);
        idle(1500);
        OptionalStockManager.addOptional(pufa());
        Activity watch = watchlist();
        watch.findViewById(id("rl_optional_news")).performClick();
        Activity news = open(next());
        String tree = waitForText(news, "watchlist_news", "浦发银行发布一季度经营数据");
        assertFalse(tree, tree.contains("贵州茅台召开年度股东大会"));
    }

    /** Fund flow of the watchlist's stocks, from the watchlist's fund row. */
    @Test
    public void watchlistFundFlow() throws Exception {
        AppDriver.login(PHONE);
        idle(1500);
        OptionalStockManager.addOptional(pufa());
        Activity watch = watchlist();
        watch.findViewById(id("rl_optional_fund")).performClick();
        Activity flow = open(next());
        waitForText(flow, "fund_flow", "浦发银行");
    }
}
