package com.soltetec.newstar.module;

import static com.soltetec.newstar.module.AppDriver.id;
import static com.soltetec.newstar.module.AppDriver.idle;
import static com.soltetec.newstar.module.AppDriver.next;
import static com.soltetec.newstar.module.AppDriver.open;
import static com.soltetec.newstar.module.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetec.newstar.module.setctor.SectorPagerAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.quote.Market;

/**
 * The user area and the market screens of the app shell, each opened as the app opens it (from the
 * me tab's rows, or with the extras that their callers put), against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeAndMarketJobsTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /**
     * Runs the main looper 300 ms after opening so that the tab's first loads can land before rows
     * are clicked.
     */
    private static Activity meTab() throws Exception {
        Activity me = open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.soltetec.newstar.module.me.home.MeActivity"));
        idle(300);
        return me;
    }

    private static String waitForText(Activity activity, String name, String text) {
        // Each poll writes the screen dump again; the returned tree is a fresh dump taken once the
        // text has shown.
        waitFor(() -> Screens.save(activity, name).contains(text));
        return Screens.save(activity, name);
    }

    /** Login refusals: a short phone number sends no code; a wrong code is refused and asked again. */
    @Test
    public void loginRefusals() throws Exception {
        Activity login = open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.soltetec.plutostars.module.me.login.LoginActivity"));
        ((TextView) login.findViewById(id("et_phone"))).setText("1380013");
        login.findViewById(id("tv_get_verify_code")).performClick();
        idle(300);
        assertNull(AppDriver.inbox("1380013"));
        // The expected toast is looked up by the string resource name phone_invalid, so it matches
        // in any locale.
        assertEquals(login.getString(login.getResources().getIdentifier("phone_invalid", "string", login.getPackageName())),
                ShadowToast.getTextOfLatestToast());

        ((TextView) login.findViewById(id("et_phone"))).setText("13900139000");
        login.findViewById(id("tv_get_verify_code")).performClick();
        waitFor(() -> AppDriver.inbox("13900139000") != null);
        // Chooses a four-digit code that differs from the delivered one: "1111" if the delivered
        // code is "0000", otherwise "0000".
        String wrong = AppDriver.inbox("13900139000").equals("0000") ? "1111" : "0000";
        ((TextView) login.findViewById(id("et_verify_code"))).setText(wrong);
        login.findViewById(id("tv_login")).performClick();
        // A refused code clears the field, and the test waits for that to know the answer has
        // come.
        waitFor(() -> ((TextView) login.findViewById(id("et_verify_code"))).getText().length() == 0);
        assertFalse(login.isFinishing());
    }

    /** The nickname is changed on the server and in the session; an empty one can't be sent. */
    @Test
    public void changeNickname() throws Exception {
        AppDriver.login(AppDriver.PHONE);
        Activity info = open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.soltetec.plutostars.module.me.userinfo.UserInfoActivity"));
        info.findViewById(id("rl_userinfo_nickename")).performClick();
        Activity change = open(next());
        TextView field = change.findViewById(id("et_clear_nickname"));
        field.setText("");
        // With an empty field the send button stays disabled.
        assertFalse(change.findViewById(id("tv_change_nickname")).isEnabled());
        field.setText("股神2号");
        change.findViewById(id("tv_change_nickname")).performClick();
        waitFor(change::isFinishing);
        // A new UserInfoActivity shows the name from the session, so this proves the session was
        // updated.
        Activity again = open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.soltetec.plutostars.module.me.userinfo.UserInfoActivity"));
        assertEquals("股神2号", ((TextView) again.findViewById(id("tv_name"))).getText().toString());
        Screens.save(again, "user_info");
    }

    /** Settings, log out: confirmed in the dialog, the session ends and the me tab asks to log in. */
    @Test
    public void logOutFromSettings() throws Exception {
        AppDriver.login(AppDriver.PHONE);
        Activity me = meTab();
        me.findViewById(id("rl_me_setting")).performClick();
        Activity settings = open(next());
        Screens.save(settings, "settings");
        settings.findViewById(id("tv_logout")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "right" is the dialog's confirm button.
        dialog.findViewById(id("right")).performClick();
        waitFor(settings::isFinishing);
        Activity meAfter = meTab();
        meAfter.findViewById(id("rl_me_order")).performClick();
        // When no one is logged in, the orders row starts LoginActivity, which shows the session
        // has ended.
        assertEquals("com.soltetec.plutostars.module.me.login.LoginActivity", next().getComponent().getClassName());
    }

    /** Me, orders and coupons: the logged-in user's lists as the server holds them. */
    @Test
    public void ordersAndCoupons() throws Exception {
        AppDriver.login(AppDriver.PHONE);
        Activity me = meTab();
        me.findViewById(id("rl_me_order")).performClick();
        waitForText(open(next()), "me_orders", "趋势突破策略 月度服务");
        me.findViewById(id("rl_me_coupon")).performClick();
        waitForText(open(next()), "me_coupons", "新人立减券");
    }

    /**
     * The sector screen of a board: its name and its element stocks, an outflow scaled as an inflow; a stock's price
     * and change the market's since the screen opened, the board's change and rising count its stocks' rows'.
     */
    @Test
    public void sectorScreen() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.soltetec.newstar.module.setctor.SectorMainActivity")
                .putExtra("sectorId", "BK0477");
        Market.Instrument fenjiu = Market.get().find("SH", "600809");
        // The tick before opening bounds the prices the screen may show: any tick from here to now
        // is accepted.
        int from = Market.get().currentTick();
        Activity sector = open(intent);
        String tree = waitForText(sector, "sector", "泸州老窖");
        // The board's outflow has to show with its sign, as "-2100.00万".
        assertTrue(tree, tree.contains("贵州茅台") && tree.contains("#tv_flow_val \"-2100.00万\""));
        // Matches the name line, one line after it, then the lines holding tv_last_price and
        // tv_up_down; group 1 is the price and group 2 the percent with its sign.
        Matcher row = Pattern.compile("\"山西汾酒\"\n.*\n.*#tv_last_price \"([\\d.]+)\"\n.*#tv_up_down \"([-+]?[\\d.]+)%\"").matcher(tree);
        assertTrue(tree, row.find());
        boolean seen = false;
        for (int t = from; t <= Market.get().currentTick(); t++) {
            // The change is (price / preClose - 1) * 100, for example 202 / 200 gives 1.00; the
            // 0.006 tolerance allows for the two-decimal rounding.
            seen |= Math.abs(fenjiu.priceAt(t) - Double.parseDouble(row.group(1))) < 0.001
                    && Math.abs((fenjiu.priceAt(t) / fenjiu.preClose - 1) * 100 - Double.parseDouble(row.group(2))) < 0.006;
        }
        assertTrue("the market's price and change of 山西汾酒 since the screen opened: " + row.group(), seen);
        ViewPager pager = sector.findViewById(id("view_pager"));
        // Only the rows laid out as children of the first fragment's list are counted.
        ViewGroup rows = ((SectorPagerAdapter) pager.getAdapter()).findFragmentAt(0).getView().findViewById(id("recycler_view"));
        double sum = 0;
        int rise = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Removing "%" leaves "+1.23", which parseDouble reads as 1.23.
            double change = Double.parseDouble(((TextView) rows.getChildAt(i).findViewById(id("tv_up_down"))).getText().toString().replace("%", ""));
            sum += change;
            rise += change > 0 ? 1 : 0;
        }
        String header = ((TextView) sector.findViewById(id("tv_change_percent"))).getText().toString();
        // The header change must equal the mean of the rows' changes, within rounding.
        assertEquals(tree, sum / rows.getChildCount(), Double.parseDouble(header.replace("%", "")), 0.0051);
        // The rising count is "涨" followed by the number of rows with a positive change.
        assertEquals(tree, "涨" + rise, ((TextView) sector.findViewById(id("tv_up"))).getText().toString());
    }

    /** Similar K-lines of a stock: its own chart and the similar stocks that the service found. */
    @Test
    public void similarKline() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.soltetec.newstar.module.similarKline.SimilarKlineActivity")
                .putExtra("key_security_code", "sh600519");
        String tree = waitForText(open(intent), "similar_kline", "相似");
        // The chart of the stock itself must show its own name.
        assertTrue(tree, tree.contains("贵州茅台"));
    }
}
