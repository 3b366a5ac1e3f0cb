package com.soltetec.newstar.module.quote.quote;

import static com.soltetec.newstar.module.AppDriver.shows;
import static com.soltetec.newstar.module.AppDriver.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorneza.httpprovider.server.ServerUrls;
import com.nortevio.ngt.quotation.data.RankResult;
import com.lorneza.socketprovider.SocketManager;
import com.soltetec.newstar.module.AppDriver;
import com.soltetec.newstar.module.ModuleInitializer;
import com.soltetec.newstar.module.Screens;
import com.soltetec.newstar.module.ShadowDexFile;
import com.sina.ggt.httpprovider.data.StockTheme;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.list.QuoteListActivity;
import com.soltetec.newstar.module.quote.quote.choicelist.daystock.DayOpStockActivity;
import com.soltetec.newstar.module.quote.quote.entity.RankGroup;
import com.soltetec.newstar.module.quote.quote.entity.RankItem;
import com.soltetec.newstar.module.quote.quote.quotelist.OldQuoteListFragment;
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.detail.FhsQuoteListDetailActivity;
import com.soltetec.newstar.provider.navigation.NavigationLinks;
import com.soltetec.newstar.provider.navigation.NavigationPage;
import com.soltetec.newstar.provider.navigation.NavigationRouter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIns;
import standin.quote.Market;

/**
 * Quote lists in the app as NBApplication starts it: the Shanghai and Shenzhen, Hong Kong, China and futures pages of
 * the quote pager, a Hong Kong industry's list and the daily picks; a stock of each list opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketPageTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /** The quote socket that the splash's start opened here closes again: the tests that follow share it. */
    @AfterClass
    public static void closeSockets() {
        SocketManager.getInstance().disconnect();
    }

    /**
     * The Hong Kong page of the quote pager: its industries' stocks; an industry's title opens its stock list, sorted
     * by rise either way from its header, whose stock opens its detail. The futures page: a future opens its detail.
     */
    @Test
    public void hongKongAndFuturesPagesOpenTheirStocks() throws Exception {
        // the quote socket as the splash connects it (the industries' stocks come from it)
        SocketManager.getInstance().setServer(ServerUrls.quoteSocketHost(), ServerUrls.quoteSocketPort());
        ModuleInitializer.getInstance().initQuotes(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = screen.get();
        OldQuoteListFragment quotes = new OldQuoteListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, quotes).commitNow();
        ViewPager pager = host.findViewById(AppDriver.id("view_pager"));
        pager.setCurrentItem(2);
        waitFor(() -> row(page(quotes, 2), "腾讯控股") != null);
        Screens.save(host, "market_hk");
        page(quotes, 2).findViewById(AppDriver.id("view_right_click")).performClick();
        Intent industry = AppDriver.next();
        assertEquals(FhsQuoteListDetailActivity.class.getName(), industry.getComponent().getClassName());
        ActivityController<FhsQuoteListDetailActivity> industryScreen = Robolectric.buildActivity(FhsQuoteListDetailActivity.class, industry).setup();
        Activity detail = industryScreen.get();
        waitFor(() -> row(detail.getWindow().getDecorView(), "腾讯控股") != null);
        // the industry's list comes most risen first; a tap on the rise column's header turns it round
        RecyclerView stocks = detail.findViewById(AppDriver.id("rc"));
        waitFor(() -> sorted(percents(stocks), false));
        detail.findViewById(AppDriver.id("tv_head_rise")).performClick();
        waitFor(() -> sorted(percents(stocks), true));
        row(detail.getWindow().getDecorView(), "腾讯控股").performClick();
        assertEquals(QuotationDetailActivity.class.getName(), AppDriver.next().getComponent().getClassName());

        pager.setCurrentItem(5);
        waitFor(() -> row(page(quotes, 5), "COMEX黄金") != null);
        row(page(quotes, 5), "COMEX黄金").performClick();
        assertEquals(QuotationDetailActivity.class.getName(), AppDriver.next().getComponent().getClassName());
        // closed, the screens give their quote subscriptions back
        industryScreen.pause().stop().destroy();
        screen.pause().stop().destroy();
    }

    /** The market tab's pager in a screen of its own, its quote sockets connected as the splash connects them. */
    private static OldQuoteListFragment marketTab() {
        AppDriver.quotes();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OldQuoteListFragment quotes = new OldQuoteListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, quotes).commitNow();
        return quotes;
    }

    /**
     * The Shanghai and Shenzhen page: the rank lists that the quotation web socket pushes, the risen list shown most
     * risen first and the fallen one kept most fallen first; the index tiles' points; a ranked stock opens its detail.
     */
    @Test
    public void hushenPageShowsTheSocketRankLists() throws Exception {
        OldQuoteListFragment quotes = marketTab();
        RecyclerView list = page(quotes, 0).findViewById(AppDriver.id("rc"));
        String risen = RuntimeEnvironment.getApplication().getString(com.soltetec.newstar.R.string.text_up_rank);
        String fallen = RuntimeEnvironment.getApplication().getString(com.soltetec.newstar.R.string.text_down_rank);
        // ten rows at most, of the market's Shanghai and Shenzhen stocks
        int rows = Math.min(10, Market.get().ofMarket("SH", null).size() + Market.get().ofMarket("SZ", null).size());
        waitFor(() -> rank(list, risen).size() == rows && rank(list, fallen).size() == rows);
        assertOrdered(rank(list, risen), false);
        assertOrdered(rank(list, fallen), true);
        String top = rank(list, risen).get(0).name;
        waitFor(() -> row(list, top) != null);
        // the last indexes of the top tiles, with their points from the web socket
        waitFor(() -> Screens.save(quotes.getActivity(), "market_hs_ranks")
                .matches("(?s).*\"上证50\"\\s+\\S+ \"\\d+\\.\\d\\d\".*\"中证500\"\\s+\\S+ \"\\d+\\.\\d\\d\".*"));
        row(list, top).performClick();
        assertEquals(QuotationDetailActivity.class.getName(), AppDriver.next().getComponent().getClassName());
        quotes.getActivity().finish();
    }

    /** The rows of a rank group (shown or folded), as the adapter holds them. */
    private static java.util.List<RankResult> rank(RecyclerView list, String title) {
        java.util.List<RankResult> rows = new java.util.ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (item instanceof RankGroup && title.equals(((RankGroup) item).title) && ((RankGroup) item).getSubItems() != null) {
                for (RankItem row : ((RankGroup) item).getSubItems()) {
                    rows.add(row.rankResult);
                }
            }
        }
        return rows;
    }

    private static void assertOrdered(java.util.List<RankResult> rows, boolean rising) {
        for (int i = 1; i < rows.size(); i++) {
            double before = rows.get(i - 1).upDownPercent;
            double after = rows.get(i).upDownPercent;
            assertTrue(i + ": " + before + " " + after, rising ? before <= after : before >= after);
        }
    }

    /** The China page (期指): the Shanghai and Shenzhen indexes and each exchange's most risen stocks; a stock opens. */
    @Test
    public void chinaPageShowsIndexesAndStocks() throws Exception {
        OldQuoteListFragment quotes = marketTab();
        ViewPager pager = quotes.getView().findViewById(AppDriver.id("view_pager"));
        pager.setCurrentItem(4);
        String[] top = new String[1];
        waitFor(() -> row(page(quotes, 4), top[0] = mostRisen("SH")) != null);
        assertTrue(shows(page(quotes, 4), "上证指数"));
        Screens.save(quotes.getActivity(), "market_cn");
        // the Shenzhen rows lie below the Shanghai ones
        RecyclerView list = page(quotes, 4).findViewById(AppDriver.id("rc"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> row(page(quotes, 4), top[0] = mostRisen("SZ")) != null);
        row(page(quotes, 4), top[0]).performClick();
        assertEquals(QuotationDetailActivity.class.getName(), AppDriver.next().getComponent().getClassName());
        quotes.getActivity().finish();
    }

    /** The name of the exchange's most risen stock in the stand-in market now. */
    private static String mostRisen(String exchange) {
        Market.Instrument top = null;
        for (Market.Instrument i : Market.get().ofMarket(exchange, null)) {
            top = top == null || i.changePercent() > top.changePercent() ? i : top;
        }
        return top.name;
    }

    private static View page(OldQuoteListFragment quotes, int position) {
        return quotes.getChildFragmentManager().findFragmentByTag("android:switcher:" + AppDriver.id("view_pager") + ":" + position).getView();
    }

    /** Both rows of the industry shown, in that order of their rise. */
    private static boolean sorted(java.util.List<Double> percents, boolean rising) {
        return percents.size() == 2 && (rising ? percents.get(0) <= percents.get(1) : percents.get(0) >= percents.get(1));
    }

    /** The rise of each row ("+1.23%"), top to bottom. */
    private static java.util.List<Double> percents(RecyclerView list) {
        java.util.List<Double> percents = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rise = list.getChildAt(i).findViewById(AppDriver.id("tv_quoted_price_change"));
            if (rise != null && rise.getText().toString().endsWith("%")) {
                percents.add(Double.parseDouble(rise.getText().toString().replace("%", "").replace("+", "")));
            }
        }
        return percents;
    }

    private static View rowOf(View view) {
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * The daily picks, opened by the app's hot-stock link (its route "daily_best_stock"): the US and A-share lists
     * that the backend ranks, each row opening its stock.
     */
    @Test
    public void dayOpStockListsLoadAndOpenTheStock() throws Exception {
        NavigationRouter.openUrl(RuntimeEnvironment.getApplication(), NavigationLinks.getLink(NavigationPage.HOT_STOCK));
        ActivityController<DayOpStockActivity> screen = Robolectric.buildActivity(DayOpStockActivity.class,
                AppDriver.next(DayOpStockActivity.class.getName())).setup();
        Activity activity = screen.get();
        RecyclerView us = activity.findViewById(AppDriver.id("day_op_us_rv"));
        RecyclerView cn = activity.findViewById(AppDriver.id("day_op_cn_rv"));
        waitFor(() -> us.getChildCount() > 0 && cn.getChildCount() > 0);
        Screens.save(activity, "day_op_stock");
        us.getChildAt(0).performClick();
        assertEquals(QuotationDetailActivity.class.getName(), AppDriver.next().getComponent().getClassName());
        screen.pause().stop().destroy();
    }

    /**
     * A theme's stock list as the stock detail's concept analysis opens it (QuoteListActivity.newIntent): the
     * theme's stocks with their quotes, sorted by rise either way from its header; a row opens its stock.
     */
    @Test
    public void themeListSortsItsStocksAndOpensOne() throws Exception {
        AppDriver.quotes();
        StockTheme theme = new StockTheme();
        theme.id = "t2";
        theme.name = "银行";
        ActivityController<QuoteListActivity> screen = Robolectric.buildActivity(QuoteListActivity.class,
                QuoteListActivity.newIntent(RuntimeEnvironment.getApplication(), theme)).setup();
        Activity activity = screen.get();
        RecyclerView list = activity.findViewById(AppDriver.id("recycler_view"));
        waitFor(() -> row(list, "浦发银行") != null && row(list, "平安银行") != null && percents(list).size() == 2);
        Screens.save(activity, "theme_list");
        View rise = activity.findViewById(AppDriver.id("tv_head_rise"));
        rise.performClick();
        waitFor(() -> sorted(percents(list), false));
        rise.performClick();
        waitFor(() -> sorted(percents(list), true));
        list.getChildAt(0).performClick();
        assertEquals(QuotationDetailActivity.class.getName(), AppDriver.next().getComponent().getClassName());
        screen.pause().stop().destroy();
    }

    /** The list row (a RecyclerView's child) that shows the text, or null. */
    private static View row(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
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
}
