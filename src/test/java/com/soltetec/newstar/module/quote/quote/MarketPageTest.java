package com.soltetec.newstar.module.quote.quote;

import static com.soltetec.newstar.module.AppDriver.waitFor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.socketprovider.SocketManager;
import com.nortevio.ngt.quotation.socket.QuotationSocketManager;
import com.soltetec.newstar.module.AppDriver;
import com.soltetec.newstar.module.ModuleInitializer;
import com.soltetec.newstar.module.Screens;
import com.soltetec.newstar.module.ShadowDexFile;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.quote.choicelist.daystock.DayOpStockActivity;
import com.soltetec.newstar.module.quote.quote.quotelist.OldQuoteListFragment;
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.detail.FhsQuoteListDetailActivity;
import com.soltetec.newstar.support.widget.QuoteRectangleLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.StandIns;

/**
 * Quote lists in the app as NBApplication starts it: the Shanghai/Shenzhen (QuoteFragment), Hong Kong and futures
 * pages of the quote pager, where what the two quote sockets push (index quotes, stock prices) arrives through the
 * listeners that the app's start registers, and the daily picks; a stock of each list opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
public class MarketPageTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /** The quote sockets that the splash's start opened here close again: the tests that follow share them. */
    @AfterClass
    public static void closeSockets() {
        QuotationSocketManager.getInstance().setUrl(null);
        SocketManager.getInstance().disconnect();
    }

    @Test
    public void pushedQuotesReachTheMarketPages() throws Exception {
        // as the splash starts the quote sockets
        ModuleInitializer.getInstance().initQuotes(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = screen.get();
        OldQuoteListFragment quotes = new OldQuoteListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, quotes).commitNow();
        waitFor(() -> pricedIndex(page(quotes, 0)));
        Screens.save(host, "market_hs");

        // the Hong Kong page: its index cards from the web socket, its stocks' prices from the quote socket; an
        // industry's title opens its stock list, whose stock opens its detail
        ViewPager pager = host.findViewById(AppDriver.id("view_pager"));
        pager.setCurrentItem(2);
        waitFor(() -> pricedIndex(page(quotes, 2)) && priced(page(quotes, 2), "腾讯控股"));
        Screens.save(host, "market_hk");
        page(quotes, 2).findViewById(AppDriver.id("view_right_click")).performClick();
        Intent industry = AppDriver.next();
        assertEquals(FhsQuoteListDetailActivity.class.getName(), industry.getComponent().getClassName());
        ActivityController<FhsQuoteListDetailActivity> industryScreen = Robolectric.buildActivity(FhsQuoteListDetailActivity.class, industry).setup();
        Activity detail = industryScreen.get();
        waitFor(() -> row(detail.getWindow().getDecorView(), "腾讯控股") != null);
        row(detail.getWindow().getDecorView(), "腾讯控股").performClick();
        assertEquals(QuotationDetailActivity.class.getName(), AppDriver.next().getComponent().getClassName());

        // the futures page: a future opens its detail
        pager.setCurrentItem(5);
        waitFor(() -> row(page(quotes, 5), "COMEX黄金") != null);
        row(page(quotes, 5), "COMEX黄金").performClick();
        assertEquals(QuotationDetailActivity.class.getName(), AppDriver.next().getComponent().getClassName());
        // closed, the screens give their quote subscriptions back
        industryScreen.pause().stop().destroy();
        screen.pause().stop().destroy();
    }

    /** The daily picks: the US and A-share lists that the backend ranks, each row opening its stock. */
    @Test
    public void dayOpStockListsLoadAndOpenTheStock() throws Exception {
        ActivityController<DayOpStockActivity> screen = Robolectric.buildActivity(DayOpStockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DayOpStockActivity.class)).setup();
        Activity activity = screen.get();
        RecyclerView us = activity.findViewById(AppDriver.id("day_op_us_rv"));
        RecyclerView cn = activity.findViewById(AppDriver.id("day_op_cn_rv"));
        waitFor(() -> us.getChildCount() > 0 && cn.getChildCount() > 0);
        Screens.save(activity, "day_op_stock");
        us.getChildAt(0).performClick();
        assertEquals(QuotationDetailActivity.class.getName(), AppDriver.next().getComponent().getClassName());
        screen.pause().stop().destroy();
    }

    /** The list row (a RecyclerView's child) that shows the text, or null. */
    private static View row(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View row = rowOf(view);
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View page(OldQuoteListFragment quotes, int position) {
        return quotes.getChildFragmentManager().findFragmentByTag("android:switcher:" + AppDriver.id("view_pager") + ":" + position).getView();
    }

    /** True when the row of the named stock shows a (non-zero) price. */
    private static boolean priced(View view, String name) {
        if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            TextView price = rowOf(view).findViewById(AppDriver.id("tv_lastest_quoted_price"));
            return price != null && price.getText().toString().matches("[1-9][0-9]*(\\.[0-9]+)?");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (priced(((ViewGroup) view).getChildAt(i), name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View rowOf(View view) {
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** True when an index card shows a (non-zero) price. */
    private static boolean pricedIndex(View view) {
        if (view instanceof QuoteRectangleLayout) {
            return ((QuoteRectangleLayout) view).getCurrentPriceText().getText().toString().matches("[1-9][0-9]*(\\.[0-9]+)?");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pricedIndex(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
