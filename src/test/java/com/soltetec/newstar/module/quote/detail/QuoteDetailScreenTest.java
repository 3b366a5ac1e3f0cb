package com.soltetec.newstar.module.quote.detail;

import static com.soltetec.newstar.module.AppDriver.find;
import static com.soltetec.newstar.module.AppDriver.id;
import static com.soltetec.newstar.module.AppDriver.next;
import static com.soltetec.newstar.module.AppDriver.open;
import static com.soltetec.newstar.module.AppDriver.stock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.data.CombinedData;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.SocketManager;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.view.AvgChartView;
import com.nortevio.stock.chart.view.KlineChartView;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.ProBalsheet;
import com.soltetec.newstar.module.AppDriver;
import com.soltetec.newstar.module.ModuleInitializer;
import com.soltetec.newstar.module.Screens;
import com.soltetec.newstar.module.ShadowDexFile;
import com.soltetec.newstar.module.quote.detail.finance.detail.FinanceDetailActivity;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.newstar.support.widget.FixedIndicatorTabLayout;

import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.junit.After;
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
 * The quote detail screen as the app opens it (QuotationDetailActivity.createIntent with the stock of a search
 * result, a list row or an index panel), against the stand-in servers: price header, the embedded charts and
 * the pankou for each kind of quote, and what hangs off it (watchlist, price alerts, finance, abnormal plates).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoteDetailScreenTest {

    private static final String PHONE = "13600136000";

    @BeforeClass
    public static void servers() {
        StandIns.start();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Shanghai"));
    }

    /** Runs what the last clicks posted (ButterKnife's click debounce is static: its reset must not be lost). */
    @After
    public void idle() {
        AppDriver.idle(100);
        // and the frames and delayed refreshes that the screens left, so none runs before the next test's application
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** The quote sockets as the splash connects them. */
    private static void quotes() {
        ModuleInitializer.getInstance().initQuotes(RuntimeEnvironment.getApplication());
        await(() -> SocketManager.getInstance().isConnected());
    }

    /** The detail screen as a search result opens it. */
    private static Activity detail(Stock stock) throws Exception {
        quotes();
        Application app = RuntimeEnvironment.getApplication();
        return open(QuotationDetailActivity.createIntent(app, (Object) stock, "search"));
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static String waitForText(Activity activity, String... wanted) {
        try {
            waitUntil(activity, wanted);
        } catch (AssertionError e) {
            throw new AssertionError("no " + java.util.Arrays.toString(wanted) + " in:\n" + Screens.save(activity, "failed"));
        }
        return texts(activity);
    }

    /** Runs the main looper until the condition holds (quotes come in real time: up to 30 s on a busy machine). */
    private static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppDriver.idle(50);
        }
    }

    /** Waits for the condition; on a time-out, says what the screen shows. */
    private static void waitOn(Activity activity, java.util.function.BooleanSupplier condition) {
        try {
            await(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out on:\n" + Screens.save(activity, "failed"));
        }
    }

    private static void waitUntil(Activity activity, String... wanted) {
        await(() -> {
            String all = texts(activity);
            for (String w : wanted) {
                if (!all.contains(w)) {
                    return false;
                }
            }
            return true;
        });
    }


    /** The minute chart that ChartFragment embeds in the screen, with the day's minutes from the quote server. */
    private static void minuteChartShown(Activity activity) {
        await(() -> {
            AvgChartView<?> chart = find(activity.getWindow().getDecorView(), AvgChartView.class);
            return chart != null && chart.getData() != null && ((CombinedData) chart.getData()).getEntryCount() > 10;
        });
    }

    private static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(id(id))).getText().toString();
    }

    /** The pankou's figure under a title ("涨\u2003家"), or "" while it shows none. */
    private static String pankou(Activity activity, String title) {
        String[] lines = texts(activity).split("\n");
        for (int i = 0; i + 1 < lines.length; i++) {
            if (lines[i].equals(title)) {
                return lines[i + 1];
            }
        }
        return "";
    }

    /** The stand-in market's stocks of an index or plate up, flat and down now: "2/1/0". */
    private static String riseFlatFall(String market, String code) {
        int[] counts = Market.get().riseFlatFall(Market.get().find(market, code));
        return counts[0] + "/" + counts[1] + "/" + counts[2];
    }

    /** "4.65万手" in 手 (-1 for no figure). */
    private static double hands(String text) {
        double scale = text.contains("亿") ? 1e8 : text.contains("万") ? 1e4 : 1;
        String n = text.replaceAll("[万亿手]", "");
        return n.matches("[\\d.]+") ? Double.parseDouble(n) * scale : -1;
    }

    /**
     * 浦发银行 from a search: the title, the minute chart, the order book, the whole pankou with its limit-up gene,
     * and the 盘口 tab's themes (上海国资 lists it alone: its moves follow their own).
     */
    @Test
    public void aShareDetailShowsPriceChartAndPankou() throws Exception {
        Activity screen = detail(stock("SH", "600000", "SHA", "浦发银行"));
        waitForText(screen, "浦发银行(600000.SH)", "今\u2003开", "成交量", "上海国资", "相关性:  100.00%", "银行", "金融");
        minuteChartShown(screen);
        // the order book from the quote server
        waitOn(screen, () -> text(screen, "tv_sell1_value").matches("\\d+\\.\\d+"));
        double ask = Double.parseDouble(text(screen, "tv_sell1_value"));
        assertTrue(ask > 5 && ask < 20);
        String all = waitForText(screen, "五档", "买1", "卖1");
        // a tap opens the whole pankou with the limit-up gene, which loads as the screen opens
        screen.findViewById(id("rl_pankou_content")).performClick();
        all = waitForText(screen, "封板成功率", "近一年涨停", "振\u2003幅");
        Screens.save(screen, "quote_detail_a_share");
        assertTrue(all, all.contains("浦发银行"));
        // the title's dark name on a light bar
        View bar = ((ViewGroup) screen.findViewById(id("title_bar"))).getChildAt(0);
        assertEquals(android.graphics.Color.WHITE, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
    }

    /** 阿里巴巴-SW and 苹果: the HK and US page with the chart (no KP tab) and each market's pankou; the HK 资金 tab. */
    @Test
    public void hongKongAndUsDetailsShowTheirPankou() throws Exception {
        Activity hk = detail(stock("HK", "09988", "HKEX", "阿里巴巴-SW"));
        minuteChartShown(hk);
        String all = waitForText(hk, "阿里巴巴-SW", "今\u2003开");
        // the server's stock config lists no stock for the KP line: its tab goes
        waitOn(hk, () -> hk.findViewById(id("tv_kp")).getVisibility() == View.GONE);
        Screens.save(hk, "quote_detail_hk");
        // the day's capital flows: the share of the inflow and the pie of its sizes
        clickText(hk.getWindow().getDecorView(), "资金");
        waitOn(hk, () -> text(hk, "text_pie_in").matches("\\d+\\.\\d\\d%"));
        Screens.save(hk, "quote_detail_hk_fund");

        Activity us = detail(stock("US", "AAPL", "NASDAQ", "苹果"));
        minuteChartShown(us);
        all = waitForText(us, "苹果", "今\u2003开");
        Screens.save(us, "quote_detail_us");
    }

    /**
     * 上证指数 from the index panel: the index page, its price, chart, its pankou's rise/flat/fall counts (the quote
     * server's Shanghai stocks), and the abnormal plates tab (异动) under it.
     */
    @Test
    public void indexDetailShowsChartAndAbnormalPlates() throws Exception {
        Activity index = detail(stock("SH", "000001", "SHA", "上证指数"));
        minuteChartShown(index);
        waitForText(index, "上证指数", "新闻", "资金", "异动");
        waitOn(index, () -> (pankou(index, "涨\u2003家") + "/" + pankou(index, "平\u2003家") + "/" + pankou(index, "跌\u2003家"))
                .equals(riseFlatFall("SH", "000001")));
        // the header's price is the pankou's own view, not the title bar's
        waitOn(index, () -> ((TextView) index.findViewById(id("rl_pankou_content")).findViewById(id("tv_current_price")))
                .getText().toString().matches("\\d+\\.\\d+"));
        Screens.save(index, "quote_detail_index");
        clickText(index.getWindow().getDecorView(), "异动");
        // today's list holds the plates up to now (none before the first one's time): the date picker's
        // yesterday gives the whole day, newest first, each plate with its stocks
        View date = labelWithClick(index.getWindow().getDecorView(), id("tv_time"));
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> {
            String all = texts(index);
            return all.contains("隆基绿能") && all.contains("中芯国际") && all.indexOf("光伏\n") < all.indexOf("半导体\n");
        });
    }

    private static View labelWithClick(View view, int id) {
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelWithClick(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A US plate: the plate page shows the plate's minute chart, its rising and falling stocks' counts and lists its
     * stocks from the quote server.
     */
    @Test
    public void plateDetailShowsItsChartAndStocks() throws Exception {
        Activity plate = detail(stock("USSECTOR", "US_TECH", "NASDAQ", "美股科技"));
        minuteChartShown(plate);
        waitForText(plate, "苹果", "特斯拉");
        waitOn(plate, () -> {
            String[] counts = riseFlatFall("USSECTOR", "US_TECH").split("/");
            return text(plate, "tv_zjs").equals(counts[0]) && text(plate, "tv_djs").equals(counts[2]);
        });
        Screens.save(plate, "quote_detail_plate");
        // the plate's trade details hand its chart the plate's ei
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentActivity) plate).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.soltetec.newstar.module.quote.detail.plate.PlateFragment).findFirst().get();
        android.support.v4.app.Fragment chart = page.getChildFragmentManager().findFragmentByTag("ChartFragment");
        await(() -> ((com.nortevio.stock.chart.model.CategoryInfo) chart.getArguments().getParcelable("CategoryInfo")).ei == 700002);
    }

    /**
     * Each text shows whole (a line high, clipped by no parent), and no other shown view lies over it.
     */
    private static void shownWhole(Activity activity, View... views) {
        java.util.List<View> leaves = new java.util.ArrayList<>();
        leaves(activity.getWindow().getDecorView(), leaves);
        for (View v : views) {
            android.graphics.Rect whole = onScreen(v), seen = new android.graphics.Rect();
            String what = activity.getResources().getResourceEntryName(v.getId()) + " " + ((TextView) v).getText();
            assertTrue(what + " cut", v.getGlobalVisibleRect(seen) && seen.equals(whole) && v.getHeight() >= ((TextView) v).getLineHeight());
            for (View other : leaves) {
                assertFalse(what + " under " + other, other != v && android.graphics.Rect.intersects(whole, onScreen(other)));
            }
        }
    }

    private static void leaves(View view, java.util.List<View> out) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            leaves(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static android.graphics.Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * Logged in, 加自选 on the detail screen puts the stock on the watchlist; tapping again takes it off. Its header
     * shows the price, volume and time whole; 贵州茅台's shows its price, change and change percent apart.
     */
    @Test
    public void watchlistAddAndRemoveFromTheDetailScreen() throws Exception {
        AppDriver.login(PHONE);
        Activity screen = detail(stock("SZ", "000858", "SZA", "五粮液"));
        waitForText(screen, "五粮液");
        // the header: the pankou's price and the title bar's price, volume and time show whole, nothing over them
        View bar = screen.findViewById(id("title_bar"));
        View price = screen.findViewById(id("rl_pankou_content")).findViewById(id("tv_current_price"));
        waitOn(screen, () -> ((TextView) price).getText().toString().matches("\\d+\\.\\d+"));
        shownWhole(screen, price, bar.findViewById(id("tv_current_price")), bar.findViewById(id("tv_chengjiaoliang")),
                bar.findViewById(id("tv_time")));
        screen.findViewById(id("fl_add_optional")).performClick();
        assertEquals("已添加自选", ShadowToast.getTextOfLatestToast());
        assertTrue(OptionalStockStore.containsStock("sz000858"));
        assertEquals(View.VISIBLE, screen.findViewById(id("tv_remove_optional")).getVisibility());
        // ButterKnife's click debounce lets the next tap through after the main looper ran
        AppDriver.idle(100);
        screen.findViewById(id("fl_add_optional")).performClick();
        assertEquals("已删除自选", ShadowToast.getTextOfLatestToast());
        assertFalse(OptionalStockStore.containsStock("sz000858"));
        // its whole pankou: 内盘 and 外盘 make up the volume, 换手率 is the volume on the float
        AppDriver.idle(100);
        screen.findViewById(id("rl_pankou_content")).performClick();
        double cirStock = Market.get().find("SZ", "000858").cirStock;
        waitOn(screen, () -> {
            double volume = hands(pankou(screen, "成交量"));
            String rate = pankou(screen, "换手率").replace("%", "");
            return volume > 0 && Math.abs(hands(pankou(screen, "内\u2003盘")) + hands(pankou(screen, "外\u2003盘")) - volume) <= 150
                    && rate.matches("[\\d.]+") && Math.abs(Double.parseDouble(rate) - volume * 100 * 100 / cirStock) <= 0.01;
        });
        // another stock's price row: each figure whole, with a gap before the next
        Activity other = detail(stock("SH", "600519", "SHA", "贵州茅台"));
        View row = other.findViewById(id("rl_pankou_content"));
        View[] figures = {row.findViewById(id("tv_current_price")), row.findViewById(id("tv_change")), row.findViewById(id("tv_change_percent"))};
        waitOn(other, () -> ((TextView) figures[2]).getText().toString().matches("[-+]?\\d+\\.\\d+%"));
        shownWhole(other, figures);
        int gap = Math.round(4 * other.getResources().getDisplayMetrics().density);
        for (int i = 0; i + 1 < figures.length; i++) {
            String pair = ((TextView) figures[i]).getText() + "|" + ((TextView) figures[i + 1]).getText();
            assertTrue(pair, onScreen(figures[i]).right + gap <= onScreen(figures[i + 1]).left);
        }
    }

    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View target = root;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /**
     * 设置预警 from the index page: a price over the field's limit is refused as it is typed, a price is saved,
     * listed under 全部预警 with another index's and deleted there.
     */
    @Test
    public void priceAlertSetListAndDelete() throws Exception {
        AppDriver.login(PHONE);
        Activity index = detail(stock("SH", "000001", "SHA", "上证指数"));
        waitForText(index, "上证指数");
        index.findViewById(id("tv_add_warning")).performClick();
        Activity warning = open(next());
        waitForText(warning, "上证指数");
        // the light title bar that the screen sets
        View bar = warning.findViewById(id("title_bar"));
        assertEquals(android.graphics.Color.WHITE, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
        assertEquals(null, bar.findViewById(id("fl_title_bar_container")).getBackground());
        EditText up = warning.findViewById(id("price_up_et"));
        up.requestFocus();
        up.setText("3500123");
        assertEquals("", up.getText().toString());
        up.setText("3500");
        warning.findViewById(id("tv_add_warning")).performClick();
        await(warning::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // 深证成指's alert, which 全部预警 lists under the first one
        Activity second = open(com.soltetec.newstar.module.quote.detail.warning.WarningActivity.createIntent(warning,
                stock("SZ", "399001", "SZA", "深证成指")));
        waitForText(second, "深证成指");
        up = second.findViewById(id("price_up_et"));
        up.requestFocus();
        up.setText("12000");
        second.findViewById(id("tv_add_warning")).performClick();
        await(second::isFinishing);

        Activity all = open(com.soltetec.newstar.module.quote.detail.warning.AllWarningActivity.createIntent(warning));
        waitForText(all, "上证指数", "000001", "深证成指", "399001");
        Screens.save(all, "quote_all_warnings");
        all.findViewById(id("delete_tv")).performClick();
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> !texts(all).contains("上证指数"));
    }

    /**
     * The A-share tabs of 平安银行, each from its own stock's figures and texts: 盘口 its themes; 新闻 and 公告 name
     * it; 资金 has its flows; 财务 its key figures and statements (EPS, last year's profit over its shares: 2.39);
     * 简况 its business and managers, and 股东 there opens the holders page, which shows the largest holders.
     */
    @Test
    public void holdersFromTheIntroductionTab() throws Exception {
        Activity screen = detail(stock("SZ", "000001", "SZA", "平安银行"));
        waitForText(screen, "简况", "金融", "相关性");
        clickText(screen.getWindow().getDecorView(), "新闻");
        waitForText(screen, "平安银行新闻1：业务动态");
        clickText(screen.getWindow().getDecorView(), "资金");
        waitOn(screen, () -> text(screen, "tv_five_days_input_pure").matches("-?\\d+\\.\\d\\d"));
        clickText(screen.getWindow().getDecorView(), "公告");
        waitForText(screen, "平安银行公告1：股东大会决议", "平安银行公告6");
        clickText(screen.getWindow().getDecorView(), "财务");
        waitForText(screen, "基本每股收益", "2.39", "净资产收益率", "利润表", "营业收入");
        clickText(screen.getWindow().getDecorView(), "简况");
        waitForText(screen, "平安银行股份有限公司", "主营业务", "董事长", "副总经理");
        await(() -> screen.findViewById(id("cl_holder_title_container")) != null);
        AppDriver.idle(100);
        screen.findViewById(id("cl_holder_title_container")).performClick();
        Activity holders = open(next());
        waitForText(holders, "平安银行集团有限公司", "香港中央结算有限公司");
        Screens.save(holders, "quote_holders");
    }

    /**
     * 道琼斯 from the watchlist's index panel: its daily candles; ETF its related funds, one of which opens as a fund.
     * 纳斯达克 from the panel: 成分股 lists the market's stocks of its exchange. 国企指数 from the panel: its
     * minute chart (the chart asks for market "HKIDX", code ".HSCE").
     */
    @Test
    public void usIndexComponentsAndRelatedEtfs() throws Exception {
        quotes();
        Activity index = open(QuotationDetailActivity.createIntent(RuntimeEnvironment.getApplication(),
                (com.nortevio.ngt.quotation.data.USIndex) com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndex.DJI.toQuotationData()));
        waitForText(index, "成分股", "ETF");
        // the panel's "dji" is the market's ".DJI"
        minuteChartShown(index);
        clickText(index.getWindow().getDecorView(), "日K");
        waitOn(index, () -> {
            KlineChartView<?> k = find(index.getWindow().getDecorView(), KlineChartView.class);
            return k != null && k.getData() != null && ((CombinedData) k.getData()).getCandleData().getEntryCount() > 20;
        });
        clickText(index.getWindow().getDecorView(), "ETF");
        waitForText(index, "道指ETF", "罗素2000ETF");
        Screens.save(index, "quote_detail_us_index");
        // a related fund opens its detail with the ETF pankou (总市值) and the ETF tabs (简况, no 财务)
        clickText(index.getWindow().getDecorView(), "道指ETF");
        Activity etf = open(next(QuotationDetailActivity.class.getName()));
        assertFalse(waitForText(etf, "道指ETF", "简况").contains("财务"));
        etf.findViewById(id("rl_pankou_content")).performClick();
        waitForText(etf, "总市值");
        Screens.save(etf, "quote_detail_etf");
        Activity nasdaq = open(QuotationDetailActivity.createIntent(RuntimeEnvironment.getApplication(),
                (com.nortevio.ngt.quotation.data.USIndex) com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndex.IXIC.toQuotationData()));
        waitForText(nasdaq, "成分股");
        clickText(nasdaq.getWindow().getDecorView(), "成分股");
        waitForText(nasdaq, "苹果", "特斯拉", "纳指100ETF");
        Screens.save(nasdaq, "quote_detail_us_index_components");
        Activity hk = open(QuotationDetailActivity.createIntent(RuntimeEnvironment.getApplication(),
                (com.nortevio.ngt.quotation.data.HKIndex) com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndex.HSCEI.toQuotationData()));
        minuteChartShown(hk);
        Screens.save(hk, "quote_detail_hk_index");
    }

    /** 腾讯控股: the 公告 tab of the HK page lists the stock's notices; a tap opens the notice on the report page. */
    @Test
    public void hongKongNoticesTab() throws Exception {
        Activity hk = detail(stock("HK", "00700", "HKEX", "腾讯控股"));
        waitForText(hk, "公告");
        clickText(hk.getWindow().getDecorView(), "公告");
        waitForText(hk, "腾讯控股公告1：股东大会决议", "腾讯控股公告6");
        clickText(hk.getWindow().getDecorView(), "腾讯控股公告1：股东大会决议");
        com.soltetec.newstar.module.webview.data.WebViewData page =
                next("com.soltetec.newstar.module.webview.WebViewActivity").getParcelableExtra("web_data");
        assertTrue(page.getUrl(), page.getUrl().contains("url=https://notice.example/hk00700/1&")
                && page.getUrl().contains("eventId=hk00700-e1") && page.getUrl().endsWith("#/report/article"));
    }

    /** Logged out, 动态大师 on the daily K line puts the login cover over the chart. */
    @Test
    public void dynamicMasterShowsTheLoginCoverLoggedOut() throws Exception {
        com.soltetec.plutostars.module.me.UserHelper.getInstance().logout();
        Activity screen = detail(stock("SH", "600000", "SHA", "浦发银行"));
        waitForText(screen, "浦发银行(600000.SH)");
        await(() -> dkTab(screen.getWindow().getDecorView()) != null);
        dkTab(screen.getWindow().getDecorView()).performClick();
        View cover = screen.findViewById(id("tv_login"));
        assertTrue(cover != null && cover.isShown());
        assertEquals("登录后查看", ((TextView) cover).getText().toString());
        Screens.save(screen, "quote_detail_login_cover");
    }

    private static View dkTab(View view) {
        if (view instanceof com.nortevio.stock.chart.widget.LineTypeTab && view.isShown()
                && "DK".equals(((com.nortevio.stock.chart.widget.LineTypeTab) view).getCurrentIndex())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dkTab(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 个股异动 (its manifest entry; no screen of the app opens it): the wave rows under the title. */
    @Test
    public void individualWaveListsItsRows() throws Exception {
        Activity wave = open(new Intent(RuntimeEnvironment.getApplication(),
                com.soltetec.newstar.module.quote.detail.individual.wave.IndividualWaveActivity.class));
        waitForText(wave, "博天环境", "猛烈打压");
    }

    /**
     * 利润表 of 中国平安, then 资产负债表 and 现金流量表 of 宁德时代, with the intents of FinancialFragment's 更多 (no screen
     * of the app creates that fragment): each shows the latest report's figure from the server; 平安银行's three
     * statements offer their period tabs, and under 年报 keep each date over its figures when these are swiped.
     */
    @Test
    public void financeDetailShowsTheStatements() throws Exception {
        Activity from = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        Quotation quotation = StockUtils.stockToQuotation(stock("SH", "601318", "SHA", "中国平安"));
        Activity finance = open(FinanceDetailActivity.newIntent(from, quotation, FinanceDetailActivity.PROFIT));
        String all = waitForText(finance, "中国平安 601318", "2024一季报", "2023年报");
        assertFalse(all, text(finance, "tv_bizinco").contains("-"));
        Screens.save(finance, "quote_finance_profit");

        Quotation catl = StockUtils.stockToQuotation(stock("SZ", "300750", "SZA", "宁德时代"));
        ProBalsheet sheets = HttpApiFactory.getYwaSinaProxyApi().getF10Result(new F10Param.Builder(catl.getMarketCode())
                .withDebtData().withProcfData().build()).toBlocking().first().proBalsheet;
        latestReport(open(FinanceDetailActivity.newIntent(from, catl, FinanceDetailActivity.DEBT)), "totasset",
                sheets.probal.probal_1.get(0).totasset);
        latestReport(open(FinanceDetailActivity.newIntent(from, catl, FinanceDetailActivity.CASH_FLOW)), "tv_mananetr",
                sheets.procf.procfReports.get(0).mananetr);

        Quotation bank = StockUtils.stockToQuotation(stock("SZ", "000001", "SZA", "平安银行"));
        for (int type : new int[]{FinanceDetailActivity.PROFIT, FinanceDetailActivity.DEBT, FinanceDetailActivity.CASH_FLOW}) {
            Activity screen = open(FinanceDetailActivity.newIntent(from, bank, type));
            periodTabs(screen);
            datesOverFigures(screen);
            Screens.save(screen, "quote_finance_swiped_" + type);
        }
    }

    /** Figures moved under a finger: each date shown stands over its own column (same left edge and width). */
    private static void datesOverFigures(Activity screen) {
        RecyclerView dates = screen.findViewById(id("date_list"));
        RecyclerView figures = screen.findViewById(id("content_list"));
        waitOn(screen, () -> dates.getChildCount() > 1 && figures.getChildCount() > 0);
        long t = android.os.SystemClock.uptimeMillis();
        figures.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        figures.scrollBy(100, 0);
        figures.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 100, 0));
        AppDriver.idle(100);
        for (int i = 0; i < dates.getChildCount(); i++) {
            View date = dates.getChildAt(i);
            View column = figures.getLayoutManager().findViewByPosition(dates.getChildAdapterPosition(date));
            assertEquals(((TextView) date).getText() + " over", date.getLeft() + "+" + date.getWidth(),
                    column == null ? "none" : column.getLeft() + "+" + column.getWidth());
        }
    }

    /** The five period titles with 全部 selected; a tap on 年报 selects it, and the dates and columns are its reports alone. */
    private static void periodTabs(Activity screen) {
        String[] names = {"全部", "年报", "中报", "一季报", "三季报"};
        FixedIndicatorTabLayout tabs = screen.findViewById(id("tab_layout"));
        ViewGroup titles = screen.findViewById(id("ll_titles_container"));
        RecyclerView dates = screen.findViewById(id("date_list"));
        RecyclerView columns = screen.findViewById(id("content_list"));
        waitOn(screen, () -> dates.getChildCount() > 0);
        assertEquals(names.length, titles.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) titles.getChildAt(i)).getText().toString());
            assertEquals(names[i], i == 0, titles.getChildAt(i).isSelected());
        }
        titles.getChildAt(1).performClick();
        waitOn(screen, () -> {
            boolean shown = tabs.getSelectedTabPosition() == 1 && dates.getChildCount() > 0 && columns.getAdapter().getItemCount() == dates.getAdapter().getItemCount();
            for (int i = 0; i < names.length; i++) {
                shown &= titles.getChildAt(i).isSelected() == (i == 1);
            }
            for (int i = 0; i < dates.getChildCount(); i++) {
                shown &= ((TextView) dates.getChildAt(i)).getText().toString().endsWith("年报");
            }
            return shown;
        });
    }

    /** 宁德时代's statement under 全部: the first row holds the latest report's figure. */
    private static void latestReport(Activity screen, String figureId, String figure) {
        waitForText(screen, "宁德时代 300750", "2024一季报");
        RecyclerView rows = screen.findViewById(id("content_list"));
        waitOn(screen, () -> rows.getLayoutManager().findViewByPosition(0) != null);
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertEquals(QuotationFormatter.formatAmount(Double.parseDouble(figure)),
                ((TextView) row.findViewById(id(figureId))).getText().toString());
        Screens.save(screen, "quote_finance_" + figureId);
    }
}
