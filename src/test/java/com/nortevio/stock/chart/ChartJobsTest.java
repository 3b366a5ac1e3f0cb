package com.nortevio.stock.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.SocketManager;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.view.AvgChartView;
import com.nortevio.stock.chart.view.AvgVolumnChartView;
import com.nortevio.stock.chart.view.ChartView;
import com.nortevio.stock.chart.view.IndexChartView;
import com.nortevio.stock.chart.view.KlineChartView;
import com.nortevio.stock.chart.widget.DetailView;
import com.nortevio.stock.chart.widget.bigorder.DetailAdapter;
import com.soltetec.newstar.module.AppDriver;
import com.soltetec.newstar.module.ModuleInitializer;
import com.soltetec.newstar.module.Screens;
import com.soltetec.newstar.module.ShadowDexFile;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;

import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Minutes;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import standin.StandIns;
import standin.quote.Market;

/**
 * The chart jobs in the quote detail screen as a search result opens it (its ChartFragment for the stock), against
 * the stand-in quote server — the minute line with its average and volume following the pushes, the trade list
 * (明细) beside it, the K-line of each period as the server holds it, and the indicator tabs under it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowDexFile.class, qualifiers = "w411dp-h891dp-xxhdpi")
public class ChartJobsTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
        // the phone of a user of this app keeps the market's clock
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Shanghai"));
    }

    /** The quote sockets as the splash connects them. */
    @Before
    public void connect() throws Exception {
        ModuleInitializer.getInstance().initQuotes(RuntimeEnvironment.getApplication());
        // Gives the socket up to 10 seconds to connect; every test depends on quotes arriving over
        // it.
        waitFor("the quote socket", 10, () -> SocketManager.getInstance().isConnected());
    }

    /** Runs what the screens left posted, so none runs in the next test's application. */
    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    interface Condition {
        boolean holds();
    }

    /** Runs the main looper in real time until the condition holds. */
    private static void waitFor(String what, int seconds, Condition condition) throws InterruptedException {
        // The deadline is in wall-clock milliseconds, and the 1000L keeps the multiplication in
        // long.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            // The looper is idled before each check, so data that socket threads posted is handled
            // first. The timeout is asserted only after a failed check, so a condition that holds
            // at the last moment still passes.
            ShadowLooper.idleMainLooper();
            if (condition.holds()) {
                return;
            }
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            // A real sleep, because the data comes over real sockets on other threads and needs
            // wall-clock time to arrive.
            Thread.sleep(50);
        }
    }

    /**
     * Set by each call to open and kept for Screens.save; each open replaces the previous screen.
     */
    private static Activity screen;

    /** The quote detail screen as a search result opens it: its ChartFragment for the stock. */
    private static View open(String market, String symbol, String exchange, String name) throws Exception {
        Stock stock = AppDriver.stock(market, symbol, exchange, name);
        screen = AppDriver.open(QuotationDetailActivity.createIntent(RuntimeEnvironment.getApplication(), (Object) stock, "search"));
        return screen.getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, returning the first match in child order. Invisible views and everything
        // under them are skipped, so a chart on a hidden tab gives null until it shows, which is
        // why callers search again inside waitFor.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View text(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The TextView's whole text must equal the string; a label that only contains it does not
        // match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The tab's click target: the tab itself or the text inside it. */
    private static void click(View root, String text) {
        View view = text(root, text);
        assertNotNull("no " + text, view);
        // Climbs from the matched text to its nearest clickable ancestor. If none is clickable, it
        // stops at the top of the view tree and clicks that view anyway.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static CombinedData data(ChartView<?> chart) {
        // A missing chart gives null data, so these helpers can run inside waitFor before the
        // chart exists.
        return chart == null ? null : (CombinedData) chart.getData();
    }

    /** The labels of the chart's line, bar and candle sets. */
    private static List<String> labels(ChartView<?> chart) {
        List<String> labels = new ArrayList<>();
        CombinedData data = data(chart);
        if (data != null) {
            for (Object set : data.getDataSets()) {
                labels.add(((IDataSet<?>) set).getLabel());
            }
        }
        return labels;
    }

    private static IDataSet<?> set(ChartView<?> chart, String label) {
        CombinedData data = data(chart);
        if (data != null) {
            for (Object set : data.getDataSets()) {
                if (label.equals(((IDataSet<?>) set).getLabel())) {
                    return (IDataSet<?>) set;
                }
            }
        }
        return null;
    }

    /** The quotes behind the K-line chart's candles, oldest first. */
    private static List<QuoteData> candles(View root) {
        List<QuoteData> quotes = new ArrayList<>();
        CombinedData data = data(find(root, KlineChartView.class));
        // Gives an empty list when there is no visible K-line chart or no candle set; only the
        // first candle set is read.
        if (data != null && data.getCandleData() != null && data.getCandleData().getDataSetCount() > 0) {
            IDataSet<?> set = data.getCandleData().getDataSetByIndex(0);
            for (int i = 0; i < set.getEntryCount(); i++) {
                // Each candle Entry carries its QuoteData as the entry's data object, and the cast
                // relies on that.
                quotes.add((QuoteData) ((Entry) set.getEntryForIndex(i)).getData());
            }
        }
        return quotes;
    }

    private static double lastY(IDataSet<?> set) {
        // The set must hold at least one entry; the result is the y value of the newest one.
        return ((Entry) set.getEntryForIndex(set.getEntryCount() - 1)).getY();
    }

    /** Each candle a week (or month) of its own, one after another. */
    private static boolean eachIn(List<QuoteData> bars, String period) {
        // Checks each neighbouring pair. It fails when two bars fall in one period or the later
        // one is not strictly after the earlier. For weeks, bars under 3 days apart count as one
        // week: Monday then Wednesday (2 days) fails, Friday then Monday (3 days) passes. For
        // months, the same year and month fails. A list of zero or one bar passes.
        for (int i = 1; i < bars.size(); i++) {
            org.joda.time.DateTime a = bars.get(i - 1).tradeDate;
            org.joda.time.DateTime b = bars.get(i).tradeDate;
            // (the server starts a week afresh on New Year's Day)
            boolean same = period.equals("week")
                    ? Days.daysBetween(a.withTimeAtStartOfDay(), b.withTimeAtStartOfDay()).getDays() < 3
                    : a.getYear() == b.getYear() && a.getMonthOfYear() == b.getMonthOfYear();
            if (same || !b.isAfter(a)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void theMinuteLineShowsTheDayWithItsAverageAndVolumeAndFollowsThePushes() throws Exception {
        View root = open("SH", "600000", "SHA", "浦发银行");
        // the session has run an hour when the stand-ins start: 60 minutes and more
        waitFor("the minutes", 15, () -> set(find(root, AvgChartView.class), "价格") != null
                && set(find(root, AvgChartView.class), "价格").getEntryCount() >= 60);
        AvgChartView<?> prices = find(root, AvgChartView.class);
        AvgVolumnChartView<?> volumes = find(root, AvgVolumnChartView.class);
        IDataSet<?> price = set(prices, "价格");
        IDataSet<?> average = set(prices, "均价");
        assertNotNull("no average line: " + labels(prices), average);
        // The average line has exactly one point for each price point.
        assertEquals(price.getEntryCount(), average.getEntryCount());
        // One volume bar per minute: the wait ends when the bar count equals the price line's
        // point count.
        waitFor("the volume bars", 5, () -> data(volumes) != null && data(volumes).getBarData() != null
                && data(volumes).getBarData().getEntryCount() == set(prices, "价格").getEntryCount());
        QuoteData first = (QuoteData) ((Entry) price.getEntryForIndex(0)).getData();
        assertEquals(9, first.tradeDate.getHourOfDay());
        assertEquals(30, first.tradeDate.getMinuteOfHour());
        float preClose = ((QuoteData) ((Entry) price.getEntryForIndex(1)).getData()).preClose;
        assertTrue(preClose > 9 && preClose < 11.5);

        // a trade every 2 s: the newest minute's volume grows, or a new minute starts
        int minutes = price.getEntryCount();
        // Baseline for the push check: the wait passes if the bar count grows beyond minutes or
        // the last bar rises above this volume.
        double volume = lastY(data(volumes).getBarData().getDataSetByIndex(0));
        waitFor("a pushed trade on the chart", 12, () -> {
            IDataSet<?> bars = data(volumes).getBarData().getDataSetByIndex(0);
            return bars.getEntryCount() > minutes || lastY(bars) > volume;
        });
    }

    /** 明细 beside the minute line: the day's last trades, newest on top, and each trade that the server pushes. */
    @Test
    public void theTickListShowsTheTradesAndFollowsThePushes() throws Exception {
        View root = open("SH", "600000", "SHA", "浦发银行");
        waitFor("the minute line", 15, () -> set(find(root, AvgChartView.class), "价格") != null);
        click(root, "明细");
        // Searched only after the click, since find skips views that are not visible.
        DetailView list = find(root, DetailView.class);
        assertNotNull("no trade list", list);
        waitFor("the trades", 15, () -> list.getItemCount() > 50);
        // The start id is taken as the newest trade's id, so the wait passes once a larger id
        // arrives at the top.
        long newest = list.getStartId();
        waitFor("a pushed trade on top", 12, () -> list.getStartId() > newest);
        RecyclerView rows = find(list, RecyclerView.class);
        waitFor("its row", 5, () -> rows.findViewHolderForAdapterPosition(0) != null
                && rows.findViewHolderForAdapterPosition(0).itemView.isShown());
        // the row of the newest trade: the server's price of that tick
        View top = rows.findViewHolderForAdapterPosition(0).itemView;
        // The server's price for the tick whose id is the list's start id. It is formatted with
        // two decimals in Locale.ROOT, so the decimal point is "." whatever the default locale.
        double price = Market.get().find("SH", "600000").priceAt((int) list.getStartId());
        assertEquals(String.format(java.util.Locale.ROOT, "%.2f", price),
                ((TextView) top.findViewById(R.id.tv_detail_price)).getText().toString());
        // newest first, each trade once, as quotes come in and the list reloads
        DetailAdapter adapter = (DetailAdapter) rows.getAdapter();
        // Strictly falling ids between neighbours show both newest-first order and that no trade
        // appears twice.
        for (int i = 1; i < adapter.getItemCount() - 1; i++) {
            assertTrue("trades " + adapter.getItem(i - 1).id + ", " + adapter.getItem(i).id,
                    adapter.getItem(i - 1).id > adapter.getItem(i).id);
        }
    }

    @Test
    public void eachPeriodTabShowsItsKlinesAndTheIndicatorTabsSwitchTheChartUnderThem() throws Exception {
        View root = open("SH", "600000", "SHA", "浦发银行");
        waitFor("the minute line", 15, () -> set(find(root, AvgChartView.class), "价格") != null);

        click(root, "日K");
        waitFor("daily candles", 15, () -> candles(root).size() > 20);
        List<QuoteData> days = candles(root);
        // each day's candle as the quote server holds that day (today's still trades)
        java.util.Map<String, Market.Bar> held = new java.util.HashMap<>();
        for (Market.Bar bar : Market.get().find("SH", "600000").history) {
            held.put(bar.day.toString(), bar);
        }
        for (QuoteData day : days.subList(0, days.size() - 1)) {
            Market.Bar bar = held.get(day.tradeDate.toString("yyyy-MM-dd"));
            assertNotNull("no such day on the server: " + day.tradeDate, bar);
            assertEquals(bar.open, day.open, 0.001);
            assertEquals(bar.high, day.high, 0.001);
            assertEquals(bar.low, day.low, 0.001);
            assertEquals(bar.close, day.close, 0.001);
        }
        // Neighbouring daily candles are 1 to 4 calendar days apart: for example, Friday to Monday
        // is 3, and one more day allows a short break.
        for (int i = 1; i < days.size(); i++) {
            int gap = Days.daysBetween(days.get(i - 1).tradeDate.withTimeAtStartOfDay(), days.get(i).tradeDate.withTimeAtStartOfDay()).getDays();
            assertTrue("days " + days.get(i - 1).tradeDate + " " + days.get(i).tradeDate, gap >= 1 && gap <= 4);
        }
        assertTrue(labels(find(root, KlineChartView.class)).containsAll(java.util.Arrays.asList("MA5", "MA10", "MA20")));
        IndexChartView<?> under = find(root, IndexChartView.class);
        // The chart under the candles starts on VOL, and the same IndexChartView is polled after
        // each indicator tab, since the tabs replace its data sets.
        waitFor("the volume under the candles", 5, () -> labels(under).contains("VOL"));

        click(root, "MACD");
        waitFor("MACD", 5, () -> labels(under).containsAll(java.util.Arrays.asList("DIFF", "DEA", "MACD")));
        click(root, "KDJ");
        waitFor("KDJ", 5, () -> labels(under).containsAll(java.util.Arrays.asList("K", "D", "J")));
        Screens.save(screen, "chart_daily_kdj");

        click(root, "周K");
        waitFor("weekly candles", 15, () -> candles(root).size() > 20 && eachIn(candles(root), "week"));
        click(root, "月K");
        waitFor("monthly candles", 15, () -> candles(root).size() > 3 && eachIn(candles(root), "month"));

        // the minute periods are in the tab's popup
        click(root, "分钟");
        // The popup is taken from the application's shadow, which records the latest popup window
        // shown.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The search starts from the popup's content view, not the screen root, because the popup
        // lives in its own window.
        click(popup.getContentView(), "15分");
        waitFor("15-minute candles", 15, () -> {
            List<QuoteData> bars = candles(root);
            // Only the first two candles are compared: they must be 15 minutes apart for the
            // 15-minute period to count as loaded.
            return bars.size() > 3 && Minutes.minutesBetween(bars.get(0).tradeDate, bars.get(1).tradeDate).getMinutes() == 15;
        });
    }
}
