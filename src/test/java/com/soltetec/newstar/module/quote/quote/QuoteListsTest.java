/*
 * Checks the market tab's rank lists, plate ranks, Hong Kong list, sort header, exchange
 * formatting and stock cloud, first through their data sources and models and then through the
 * screens that show them. The data sources return observables, and the tests read them with
 * toBlocking().single(). The screens are built with Robolectric and polled through waitFor, which
 * idles the main looper until the answers from the backend arrive; rows are read from each
 * BaseQuickAdapter's data, and each tap is checked through the next intent it starts.
 * StandIns.start() runs once per class and TestClient.init runs before every test, so each request
 * finds its client. Every screen test calls appInstance() before it builds its activity.
 */
package com.soltetec.newstar.module.quote.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.StockCloudActivity;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.detail.StockCloudDetailActivity;
import com.soltetec.newstar.module.quote.quote.quotelist.QuoteListFragment;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.BKPlateRankActivity;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.HSQuoteRankActivity;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.QuoteRankActivity;
import com.sina.ggt.httpprovider.data.HSHotRankQuote;
import java.util.function.ToDoubleFunction;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import android.graphics.RectF;
import android.view.View;

import com.sina.ggt.httpprovider.TestClient;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.StockCloudColorUtils;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.treemap.TreemapNode;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view.MapLayoutView;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view.StockCloudTreeItem;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view.ViewUtils;
import com.lorneza.data.Industry;
import com.lorneza.data.Stock;
import com.lorneza.httpprovider.server.ServerUrls;
import com.lorneza.socketprovider.SocketManager;
import com.soltetec.newstar.module.quote.quote.quotelist.QuoteRankModel;
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.QuoteListModel;
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.data.FHSQuoteListData;
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.data.FhsIndexData;
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter;
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateComponentType;
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateQuote;
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateType;
import com.soltetec.newstar.module.quote.quote.quotelist.model.QuoteBoard;
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.RankDataSource;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.RankListProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIns;
import standin.quote.Market;

/**
 * The rank lists and plate ranks of the market tab, loaded through their own data sources as the rank
 * screens load them (each column's sort key and direction, its page), against the stand-in backend; and the
 * stock cloud's map and colours.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuoteListsTest {

    /**
     * Runs once before any test of the class, ahead of the first client() call.
     */
    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /** What the app's ModuleInitializer does before the first request: the server setting, the client. */
    @Before
    public void client() {
        // Runs before every test, after servers(), so each data source and screen below finds its
        // client already set up.
        TestClient.init(() -> "");
    }

    /**
     * Each row is a PlateComponentType constant's exact name, read with valueOf, so a misspelt
     * name throws IllegalArgumentException before any request. The extra is the plate a component
     * page lists, and it is empty for pages that list no plate.
     */
    private static final String[][] PAGES = {
            // rank page, extra (the plate a component page lists)
            {"BK_PLATE_COMPONENT", "BK0475"},
            {"GG_HOT", ""},
            {"GG_PLATE_COMPONENT", "HK_TECH"},
            {"MG_HOT", ""},
            {"MG_PLATE_COMPONENT", "US_TECH"},
            {"MG_ZGG", ""},
            {"MG_KJG", ""},
            {"MG_ETF_PLATE_COMPONENT", "ETF_BROAD"},
            {"GG_ZB", ""},
            {"GG_CY", ""},
            {"GZ_HZ", ""},
    };

    /**
     * Only the "price" and "lasttrade" sort keys compare by price; every other key, including
     * "percent" and any unknown key, compares by percent. For example, a config keyed "lasttrade"
     * orders rows by getPrice().
     */
    private static double key(RankSortConfig config, SimpleQuote quote) {
        return "price".equals(config.getSortKey()) || "lasttrade".equals(config.getSortKey()) ? quote.getPrice() : quote.getPercent();
    }

    /**
     * The comparisons are not strict, so equal neighbours pass, and an empty or single-value list
     * passes trivially. For example, [3.0, 3.0, 1.0] passes as falling, while [1.0, 2.0] fails at
     * index 1, and the message prints the whole list.
     */
    private static void assertOrdered(String what, List<Double> values, boolean ascending) {
        for (int i = 1; i < values.size(); i++) {
            double previous = values.get(i - 1);
            double current = values.get(i);
            assertTrue(what + " out of order at " + i + ": " + values, ascending ? previous <= current : previous >= current);
        }
    }

    /** Every sortable column of every stock rank page, falling then rising, as a tap on its header asks. */
    @Test
    public void rankListsSortByEachColumn() {
        // One data source serves every page and column in turn.
        RankDataSource source = new RankDataSource();
        for (String[] page : PAGES) {
            PlateComponentType type = PlateComponentType.valueOf(page[0]);
            // Each page has its own column configs; a disabled column has a header that does not
            // sort, so it is skipped.
            for (RankSortConfig config : source.getSortConfigs(type)) {
                if (!config.isEnabled()) {
                    continue;
                }
                // Falling first, then rising, the same order the header cycles through.
                for (SortType direction : new SortType[]{SortType.DES, SortType.ASC}) {
                    // The position and page size come from the column's config, so this is the
                    // first page as the rank screen asks for it; single() fails unless exactly one
                    // list is emitted.
                    List<SimpleQuote> quotes = source.getRankList(type, config.getSortKey(), direction, config.getPosition(),
                            config.getPageSize(), page[1]).toBlocking().single();
                    String what = type + " " + config.getName() + " " + direction;
                    // An empty list would pass the ordering check with nothing in it, so emptiness
                    // is ruled out first.
                    assertFalse(what + " is empty", quotes.isEmpty());
                    List<Double> values = new ArrayList<>();
                    for (SimpleQuote quote : quotes) {
                        values.add(key(config, quote));
                        assertFalse(what + " row without a name", quote.getName().isEmpty());
                    }
                    // Only ASC must be ascending; DES must not rise anywhere.
                    assertOrdered(what, values, direction == SortType.ASC);
                }
            }
        }
    }

    /** A plate's component list holds its stocks, most risen first, each named with its code. */
    @Test
    public void plateComponentsAreThePlateStocks() {
        // The page of 50 has room for more rows than the plate should hold, so the count below
        // checks the plate's whole membership.
        List<SimpleQuote> banks = new RankDataSource().getRankList(PlateComponentType.BK_PLATE_COMPONENT, "", SortType.DES, 0, 50,
                "BK0475").toBlocking().single();
        List<String> codes = new ArrayList<>();
        for (SimpleQuote quote : banks) {
            codes.add(quote.getCode());
        }
        // A size of two that contains both codes means exactly those two stocks, with no duplicate
        // and no stranger.
        assertEquals(2, codes.size());
        assertTrue(codes.toString(), codes.contains("600000") && codes.contains("000001"));
    }

    /** The plate ranks of the plate screens (industry, concept, region, Hong Kong and US hot plates). */
    @Test
    public void plateRanksSortByRate() {
        // Looping over all PlateType values means any constant added to the enum must also return
        // a non-empty, ordered rank.
        RankListProvider provider = new RankListProvider();
        for (PlateType type : PlateType.values()) {
            for (RankSortConfig config : provider.getSortConfigs(type)) {
                if (!config.isEnabled()) {
                    continue;
                }
                for (SortType direction : new SortType[]{SortType.DES, SortType.ASC}) {
                    // Every plate type is asked from position 0, with 20 rows and an empty extra.
                    List<PlateQuote> plates = provider.loadRankList(type, config.getSortKey(), direction, 0, 20, "").toBlocking().single();
                    assertFalse(type + " is empty", plates.isEmpty());
                    List<Double> rates = new ArrayList<>();
                    for (PlateQuote plate : plates) {
                        rates.add(plate.getRate());
                        // Each plate row must carry the name of its leading stock, which the plate
                        // screens show.
                        assertFalse(type + " plate without a leading stock", plate.getTopName().isEmpty());
                    }
                    assertOrdered(type + " " + direction, rates, direction == SortType.ASC);
                }
            }
        }
    }

    /** The rank boards of the Hong Kong and US lists: each board's stocks, most risen first. */
    @Test
    public void marketBoardsListTheirStocks() {
        // Each board's answer is a list of tabs; only the first tab is checked, and it must come
        // most risen first.
        QuoteRankModel model = new QuoteRankModel();
        for (QuoteBoard board : new QuoteBoard[]{QuoteBoard.MAIN, QuoteBoard.GEM, QuoteBoard.CHINA, QuoteBoard.TECH}) {
            // get(0) throws if a board returns no tabs at all.
            List<List<SimpleQuote>> tabs = model.getRankStocks(board).toBlocking().single();
            List<SimpleQuote> first = tabs.get(0);
            assertFalse(board + " is empty", first.isEmpty());
            List<Double> percents = new ArrayList<>();
            for (SimpleQuote quote : first) {
                percents.add(quote.getPercent());
            }
            assertOrdered(board.name(), percents, false);
        }
        // The GEM board is asked again here, and every code in its first tab must start with "08".
        for (SimpleQuote quote : model.getRankStocks(QuoteBoard.GEM).toBlocking().single().get(0)) {
            assertTrue(quote.getCode(), quote.getCode().startsWith("08"));
        }
    }

    /**
     * The Hong Kong list of the market tab as FhsQuoteListPresenter asks for it: the market's indexes (codes
     * without a leading dot) and each industry's stocks from the quote socket, named by the stock info API.
     */
    @Test
    public void hongKongListHoldsIndexesAndIndustryStocks() throws Exception {
        // The socket is a shared singleton: its server has to be set before connect() for the
        // industries' stocks to arrive.
        SocketManager socket = SocketManager.getInstance();
        socket.setServer(ServerUrls.quoteSocketHost(), ServerUrls.quoteSocketPort());
        socket.connect();
        final FHSQuoteListData[] result = new FHSQuoteListData[1];
        // Errors are only printed, so a failing query shows up as the null assertion once the
        // deadline passes.
        new QuoteListModel().queryQuoteList("", "HK").subscribe(data -> result[0] = data, Throwable::printStackTrace);
        // Polls for up to 15 seconds, idling the main looper each round so any result posted to
        // the main thread gets delivered.
        long end = System.currentTimeMillis() + 15000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        FHSQuoteListData data = result[0];
        // A null result here means nothing was emitted in time, or the observable failed.
        assertTrue("no Hong Kong list", data != null);
        List<String> indexes = new ArrayList<>();
        for (FhsIndexData index : data.getIndexList()) {
            indexes.add(index.getCode());
        }
        // Index codes are compared as the list holds them, with no leading dot.
        assertTrue(indexes.toString(), indexes.contains("HSI"));
        List<String> stocks = new ArrayList<>();
        // The map is keyed by industry; each stock is flattened to "symbol name" so that one
        // contains() call checks both the code and the name from the stock info API.
        for (Industry industry : data.getStockListMap().keySet()) {
            for (Stock stock : data.getStockListMap().get(industry)) {
                stocks.add(stock.symbol + " " + stock.name);
            }
        }
        assertTrue(stocks.toString(), stocks.contains("00700 腾讯控股"));
    }

    /** A header tap cycles a column through its sorts and starts it over from its first page. */
    @Test
    public void sortHeaderCyclesAndRestartsPaging() {
        // The column starts at SortType.DEFAULT; setPosition(4) stands for a list already paged
        // forward.
        RankSortConfig config = new RankSortConfig("涨跌幅", true, "percent", SortType.DEFAULT, 1, 20, 1, "");
        config.setPosition(4);
        // The first tap turns DEFAULT into DES and puts the position back to 1, so the next
        // request starts from the first page.
        config.nextSortType();
        assertEquals(SortType.DES, config.getSortType());
        assertEquals(1, config.getPosition());
        config.nextSortType();
        assertEquals(SortType.ASC, config.getSortType());
        // The third tap closes the cycle, returning to DEFAULT.
        config.nextSortType();
        assertEquals(SortType.DEFAULT, config.getSortType());
    }

    /** Exchanges as the lists label and format them. */
    @Test
    public void quoteFormatterLabelsExchanges() {
        // The formatter is a shared instance, so these calls depend on no per-test state.
        QuoteFormatter f = QuoteFormatter.instance;
        // Whichever of the two arguments is given is normalised: "nasdaq" becomes "US", (null,
        // "HKEX") becomes "HK", an unknown "XX" becomes "", and "COMEX" is kept as it is.
        assertEquals("US", f.normalizeExchange("nasdaq", null));
        assertEquals("HK", f.normalizeExchange(null, "HKEX"));
        assertEquals("", f.normalizeExchange("XX", null));
        assertEquals("COMEX", f.normalizeExchange("COMEX", null));
        // The decimals depend on the exchange: 12.3456 gives three places on NYSE (12.346), none
        // on COMEX (12) and two on SH (12.35), rounding the dropped digits.
        assertEquals("12.346", f.formatPriceByExchange("NYSE", 12.3456));
        assertEquals("12", f.formatPriceByExchange("COMEX", 12.3456));
        assertEquals("12.35", f.formatPriceByExchange("SH", 12.3456));
        // Only a positive change gets a "+"; zero has no sign, and every percent has two decimals.
        assertEquals("+1.23%", f.formatPercent(1.234));
        assertEquals("-0.50%", f.formatPercent(-0.5));
        assertEquals("0.00%", f.formatPercent(0));
        // The suffix for "sh" is "SH", which makes the code a dotted code.
        assertEquals("600000.SH", "600000." + QuoteFormatter.ExchangeSuffixUtils.exchangeSuffix("sh", null));
    }

    /** The stock cloud: each cell's area follows its share, its colour its rise, and a tap hands back its plate. */
    @Test
    public void stockCloudCellsFollowTheirShareAndRise() {
        // The three shares add up to 1.0, so together the cells should fill the whole 400 by 300
        // view.
        TreemapNode root = new TreemapNode();
        String[] plates = {"银行", "白酒", "电池"};
        double[] shares = {0.5, 0.3, 0.2};
        double[] rates = {3.0, -1.0, 0.0};
        for (int i = 0; i < plates.length; i++) {
            // Each cell's colour is picked from its rise against the same 3.0 and -3.0 pair, and
            // its title and item are both the plate's name.
            root.addChild(new TreemapNode(new StockCloudTreeItem(shares[i], rates[i] + "%",
                    StockCloudColorUtils.pickColor(rates[i], 3.0, -3.0), plates[i], plates[i])));
        }
        // Passes the root the same 3.0 and -3.0 pair that pickColor receives.
        root.setSizes(new double[]{3.0, -3.0});
        MapLayoutView view = new MapLayoutView(RuntimeEnvironment.getApplication(), root);
        // An exact measure and layout gives the map its 400 by 300 size before any cell rectangle
        // is read.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        double total = 0;
        for (Object o : root.getLeaves()) {
            StockCloudTreeItem item = (StockCloudTreeItem) o;
            RectF rect = item.getRect();
            // Half a pixel of slack on the right and bottom edges allows for float rounding.
            assertTrue(item.getTitle() + " " + rect, rect.left >= 0 && rect.top >= 0 && rect.right <= 400.5 && rect.bottom <= 300.5);
            double area = rect.width() * rect.height();
            // Each area must be within 1% of the whole view, 1200 px², of its weight's part. For
            // example, the weight 0.5 gives 60000 ± 1200.
            assertEquals(item.getTitle(), item.getWeight() * 400 * 300, area, 400 * 300 * 0.01);
            total += area;
        }
        // The areas must add up to the view's 120000 px² within 1200, so the cells leave no gap
        // and do not overlap beyond that slack.
        assertEquals(400 * 300, total, 400 * 300 * 0.01);
        // the most risen plate is the strongest red, a flat one grey, a falling one green
        assertEquals("#E63535", StockCloudColorUtils.pickColor(3.0, 3.0, -3.0));
        // A flat plate gets the grey, while the plate at the 3.0 top gets the red above.
        assertEquals("#D8D8D8", StockCloudColorUtils.pickColor(0, 3.0, -3.0));
        assertEquals("#76CC8A", StockCloudColorUtils.pickColor(-1.0, 3.0, -3.0));
        // A fall of 1.0 and a fall of 1.5 get different colours, so falling plates are graded
        // rather than painted in one green.
        assertNotEquals(StockCloudColorUtils.pickColor(-1.0, 3.0, -3.0), StockCloudColorUtils.pickColor(-1.5, 3.0, -3.0));
        // a net inflow of one and a half trillion keeps its fraction
        assertEquals("1.50万亿", ViewUtils.formatAmount(1.5e12));
        // a tap inside the white spirits cell hands back that plate
        final Object[] tapped = new Object[1];
        // The listener only records what it is handed, for the comparison below.
        view.setOnItemClickListener(item -> tapped[0] = item);
        // Index 1 counts on getLeaves() keeping the order the cells were added in, which makes it
        // the second plate.
        StockCloudTreeItem spirits = (StockCloudTreeItem) root.getLeaves()[1];
        RectF rect = spirits.getRect();
        float x = rect.centerX();
        float y = rect.centerY();
        // Down and up at the same point, 10 ms apart, make the view see a tap rather than a drag.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The listener must receive the cell's own item, not the tree item that wraps it.
        assertEquals(spirits.getItem(), tapped[0]);
        // a plate added after the map was drawn is among its cells
        root.addChild(new TreemapNode(new StockCloudTreeItem(0.1, "1.0%", "#F08686", "券商", "券商")));
        assertEquals(4, root.getLeaves().length);
    }

    // ---- the screens, started as the app starts them, against the stand-ins ----------------------------

    /**
     * The screens' base class records the resumed activity on the app's NBApplication and reads colours through
     * SkinManager; NBApplication's onCreate (module set-up, one-key pre-login) is the app start's own, not these screens'.
     */
    private static void appInstance() {
        // The instance is created only once and set directly, so onCreate never runs here; later
        // calls reuse it, while the skin manager is initialised on every call.
        if (NBApplication.getInstance() == null) {
            NBApplication.instance = new NBApplication();
        }
        com.sina.ggt.skin.SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * The condition is checked before any idling, so an answer already in place returns at once.
     * Each round runs 50 ms of the main looper's scheduled work, then sleeps 20 ms of real time so
     * background threads can post their answers. After 20 seconds the assertion fails and names
     * what was awaited.
     */
    private static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The callers do not declare checked exceptions, so an interrupt becomes a failed
                // assertion.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Goes depth first and adds only TextViews that are shown, so text under a hidden parent is
     * left out; the list passed in is returned so that a call can be used inline.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * Compares whole texts, so a text that only contains the wanted one does not count.
     */
    private static boolean shows(android.app.Activity activity, String text) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>()).contains(text);
    }

    private static Intent nextStarted(android.app.Activity activity) {
        // Each call takes the next recorded intent off the queue; it returns null if none was
        // started, so the getComponent() calls below would then throw.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The market tab: its plate, Hong Kong, US and index (Hang Seng, ETF) pages show what the backend ranks. */
    @Test
    public void marketTabPagesShowTheirLists() {
        // The screens' base class needs NBApplication and SkinManager ready before the fragment is
        // created.
        appInstance();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuoteListFragment quotes = new QuoteListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, quotes).commitNow();
        android.support.v4.view.ViewPager pager = host.findViewById(com.soltetec.newstar.R.id.view_pager);
        // Each pair is a pager position and a text that page must show once its answer arrives;
        // page 0 is not checked here.
        String[][] pages = {{"1", "银行"}, {"2", "腾讯控股"}, {"3", "苹果"}, {"4", "标普500ETF"}};
        for (String[] page : pages) {
            int position = Integer.parseInt(page[0]);
            pager.setCurrentItem(position);
            // The page is looked up again on every poll, because its fragment exists only once the
            // pager has reached that position.
            waitFor("page " + page[0] + " shows " + page[1], () -> texts(page(quotes, pager, position), new ArrayList<>()).contains(page[1]));
        }
        // the US page's 中概股 rank: a tap on 跌幅榜 shows the stock that fell most first
        ViewGroup china = (ViewGroup) ((ViewGroup) page(quotes, pager, 3).findViewById(com.soltetec.newstar.R.id.ll_rank_quote_container)).getChildAt(0);
        com.chad.library.adapter.base.BaseQuickAdapter<SimpleQuote, ?> rows = (com.chad.library.adapter.base.BaseQuickAdapter<SimpleQuote, ?>) ((RecyclerView) china.findViewById(com.soltetec.plutostars.R.id.recycler_view)).getAdapter();
        // A non-empty name on the first row means the backend's rows have replaced the
        // placeholder, whose names are empty.
        waitFor("中概股 rows", () -> !rows.getData().get(0).getName().isEmpty());
        // The biggest faller is taken from the rows the rank shows before the tab switch.
        SimpleQuote loser = java.util.Collections.min(rows.getData(), java.util.Comparator.comparingDouble(SimpleQuote::getPercent));
        ((android.support.design.widget.TabLayout) china.findViewById(com.soltetec.plutostars.R.id.tab_layout)).getTabAt(1).select();
        // Checked without waiting, so selecting the second tab has to reorder the rows at once.
        assertEquals(loser.getCode(), rows.getData().get(0).getCode());
    }

    /** The market screen closed while its plate and US pages still load: no late answer reaches their dropped lists. */
    @Test
    public void marketScreenClosedWhileLoadingTakesNoLateAnswer() {
        appInstance();
        org.robolectric.android.controller.ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = screen.get();
        QuoteListFragment quotes = new QuoteListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, quotes).commitNow();
        android.support.v4.view.ViewPager pager = host.findViewById(com.soltetec.newstar.R.id.view_pager);
        // The pager must have all five pages laid out with a width, so that setCurrentItem shows
        // real pages.
        waitFor("the pages laid out", () -> pager.getChildCount() == 5 && pager.getWidth() > 0);
        // each page asks the backend as it shows; the answers wait for the main thread
        pager.setCurrentItem(1);
        pager.setCurrentItem(3);
        View plates = page(quotes, pager, 1);
        View us = page(quotes, pager, 3);
        // The adapters and the cloud container are held before the screen goes away, so their
        // contents can still be read afterwards.
        BaseQuickAdapter<?, ?> finance = list(plates.findViewById(com.soltetec.newstar.R.id.ll_chart_container));
        ViewGroup cloud = plates.findViewById(com.soltetec.newstar.R.id.ll_cloud_container);
        BaseQuickAdapter<?, ?> hotStocks = list(((ViewGroup) us.findViewById(com.soltetec.newstar.R.id.ll_hot_container)).getChildAt(2));
        BaseQuickAdapter<?, ?> chinaRank = list(us.findViewById(com.soltetec.newstar.R.id.ll_rank_quote_container));
        // Destroying the screen first and idling afterwards lets any answer already queued run
        // now, when it must no longer reach the lists.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        // Each list must still hold what it held before any answer arrived: one placeholder row,
        // no cloud cells, and first rows with an empty symbol or name.
        assertEquals(1, finance.getData().size()); // the placeholder page
        assertEquals(0, cloud.getChildCount());
        assertTrue(((com.sina.ggt.httpprovider.data.GMHotStock) hotStocks.getData().get(0)).getSymbol().isEmpty());
        assertTrue(((SimpleQuote) chinaRank.getData().get(0)).getName().isEmpty());
    }

    private static BaseQuickAdapter<?, ?> list(View view) {
        // Takes the adapter of the first RecyclerView that AppDriver.find reaches under the view;
        // the cast fails if that adapter is not a BaseQuickAdapter.
        return (BaseQuickAdapter<?, ?>) com.soltetec.newstar.module.AppDriver.find(view, RecyclerView.class).getAdapter();
    }

    /** The view of a pager's page, as FragmentPagerAdapter tags it in the hosting fragment. */
    private static View page(android.support.v4.app.Fragment host, android.support.v4.view.ViewPager pager, int position) {
        // The tag has the form "android:switcher:<pager id>:<position>" in the host fragment's
        // child manager; a page never created gives null, and getView() then throws.
        return host.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView();
    }

    /**
     * A plate's stock list as a plate found by the search (or a plate row of the fund flow) opens it: the plate's
     * stocks most risen first, a tap on the 涨跌幅 header turns them round, each row shows only the columns that
     * the header names, and a row opens the stock.
     */
    @Test
    public void plateRankScreenSortsByItsColumnAndOpensTheStock() {
        appInstance();
        // rankPage is the serialised PlateComponentType and extra is the plate's code, the same
        // pair the plate ranks screen sends when a plate is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteRankActivity.class)
                .putExtra("title", "银行").putExtra("rankPage", PlateComponentType.BK_PLATE_COMPONENT).putExtra("extra", "BK0475");
        QuoteRankActivity activity = Robolectric.buildActivity(QuoteRankActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(com.soltetec.newstar.R.id.recycler_view);
        // Asks for more than one row in the adapter and more than one laid out, so the rows are on
        // screen for isShown() and for the tap below.
        waitFor("rank rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        com.chad.library.adapter.base.BaseQuickAdapter<SimpleQuote, ?> adapter =
                (com.chad.library.adapter.base.BaseQuickAdapter<SimpleQuote, ?>) list.getAdapter();
        assertTrue(shows(activity, "银行") && shows(activity, "浦发银行") && shows(activity, "平安银行"));
        assertOrdered("opened", percents(adapter.getData()), false);
        // For each column, either the first row hides that cell, or the header above it is shown
        // with some text.
        for (int column : new int[]{com.soltetec.newstar.R.id.tv_price, com.soltetec.newstar.R.id.tv_percent, com.soltetec.newstar.R.id.tv_diff}) {
            TextView header = activity.findViewById(column);
            assertTrue(!list.getChildAt(0).findViewById(column).isShown() || header.isShown() && header.getText().length() > 0);
        }
        // The wait compares references, so a sort has to hand the adapter a new list; sorting the
        // same list in place would time out.
        List<SimpleQuote> before = adapter.getData();
        activity.findViewById(com.soltetec.newstar.R.id.tv_percent).performClick();
        waitFor("rows turned round", () -> adapter.getData() != before);
        assertOrdered("rising", percents(adapter.getData()), true);
        // Taps the row that comes first after the rising sort.
        list.getChildAt(0).performClick();
        Intent detail = nextStarted(activity);
        assertEquals(QuotationDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    /**
     * The plate ranks as the plate page's "more" opens them (a tab's position): the concept plates most risen
     * first, turned round by a tap on 涨跌幅; a plate opens its stock list.
     */
    @Test
    public void plateRanksScreenSortsAndOpensAPlate() {
        appInstance();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BKPlateRankActivity.class).putExtra("position", 1);
        BKPlateRankActivity activity = Robolectric.buildActivity(BKPlateRankActivity.class, intent).setup().get();
        // The concept page is the pager's position 1, found by the same switcher tag that page()
        // builds.
        View concept = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + com.soltetec.newstar.R.id.view_pager + ":1").getView();
        RecyclerView list = concept.findViewById(com.soltetec.newstar.R.id.recycler_view);
        waitFor("concept plates", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2 && list.getChildCount() > 2);
        com.chad.library.adapter.base.BaseQuickAdapter<PlateQuote, ?> adapter =
                (com.chad.library.adapter.base.BaseQuickAdapter<PlateQuote, ?>) list.getAdapter();
        assertOrdered("opened", rates(adapter.getData()), false);
        List<PlateQuote> before = adapter.getData();
        // The tap on the tv_price header is what turns the concept plates' rates round.
        concept.findViewById(com.soltetec.newstar.R.id.tv_price).performClick();
        waitFor("plates turned round", () -> adapter.getData() != before);
        assertOrdered("rising", rates(adapter.getData()), true);
        list.getChildAt(0).performClick();
        Intent plate = nextStarted(activity);
        // The plate's stock list opens as a BK_PLATE_COMPONENT page, with the tapped plate's code
        // as its extra.
        assertEquals(QuoteRankActivity.class.getName(), plate.getComponent().getClassName());
        assertEquals(PlateComponentType.BK_PLATE_COMPONENT, plate.getSerializableExtra("rankPage"));
        assertEquals(adapter.getData().get(0).getCode(), plate.getStringExtra("extra"));
    }

    /**
     * Rates in row order, for assertOrdered.
     */
    private static List<Double> rates(List<PlateQuote> plates) {
        List<Double> values = new ArrayList<>();
        for (PlateQuote plate : plates) {
            values.add(plate.getRate());
        }
        return values;
    }

    /**
     * Percents in row order, for assertOrdered.
     */
    private static List<Double> percents(List<SimpleQuote> quotes) {
        List<Double> values = new ArrayList<>();
        for (SimpleQuote quote : quotes) {
            values.add(quote.getPercent());
        }
        return values;
    }

    /**
     * The Shanghai and Shenzhen hot list as the HS page's "more" opens it (most risen first): a tap on each column's
     * header sorts the list by that column, falling, and a second tap rising.
     */
    @Test
    public void hsRankScreenSortsByEachColumn() {
        appInstance();
        // The screen opens sorted by percent, falling, like the HS page's "more".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HSQuoteRankActivity.class)
                .putExtra("sortConfig", new RankSortConfig("", true, "percent", SortType.DES, 0, 15, 0, ""));
        HSQuoteRankActivity activity = Robolectric.buildActivity(HSQuoteRankActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(com.soltetec.newstar.R.id.recycler_view);
        waitFor("hot rank rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        com.chad.library.adapter.base.BaseQuickAdapter<HSHotRankQuote, ?> adapter =
                (com.chad.library.adapter.base.BaseQuickAdapter<HSHotRankQuote, ?>) list.getAdapter();
        // The rank's figures are strings, so a value that is not a number throws
        // NumberFormatException and fails the test.
        assertOrdered("opened", figures(adapter.getData(), q -> Double.parseDouble(q.getPriceLimit())), false);
        String[] headers = {"tv_price", "tv_percent", "tv_change", "tv_prev_close", "tv_open", "tv_high", "tv_low",
                "tv_total_volume", "tv_total_amount"};
        // Each entry reads the column of the header at the same index in headers; volume is
        // already a number.
        List<ToDoubleFunction<HSHotRankQuote>> columns = java.util.Arrays.asList(
                q -> Double.parseDouble(q.getPrice()), q -> Double.parseDouble(q.getPriceLimit()),
                q -> Double.parseDouble(q.getChangeAmount()), q -> Double.parseDouble(q.getPrevClose()),
                q -> Double.parseDouble(q.getOpen()), q -> Double.parseDouble(q.getHighest()),
                q -> Double.parseDouble(q.getLowest()), HSHotRankQuote::getVolume, q -> Double.parseDouble(q.getAmount()));
        // every Shanghai and Shenzhen stock of the market, on one page of 15
        int stocks = Market.get().ofMarket("SH", null).size() + Market.get().ofMarket("SZ", null).size();
        // Each header is tapped twice after the previous column's taps, so a tap on a newly chosen
        // column has to start it falling, even tv_percent, which the screen opened falling.
        for (int c = 0; c < headers.length; c++) {
            View header = activity.findViewById(com.soltetec.newstar.module.AppDriver.id(headers[c]));
            for (SortType direction : new SortType[]{SortType.DES, SortType.ASC}) {
                List<HSHotRankQuote> before = adapter.getData();
                header.performClick();
                // Again a change of list reference marks the re-sorted answer.
                waitFor(headers[c] + " " + direction, () -> adapter.getData() != before);
                List<Double> values = figures(adapter.getData(), columns.get(c));
                // Each sort must return every Shanghai and Shenzhen stock of the market, which
                // means they all fit on one page.
                assertEquals(headers[c], stocks, values.size());
                assertOrdered(headers[c] + " " + direction, values, direction == SortType.ASC);
            }
        }
    }

    /**
     * The column's value for each row, in row order.
     */
    private static List<Double> figures(List<HSHotRankQuote> rows, ToDoubleFunction<HSHotRankQuote> column) {
        List<Double> values = new ArrayList<>();
        for (HSHotRankQuote row : rows) {
            values.add(column.applyAsDouble(row));
        }
        return values;
    }

    /** The stock cloud: a tap on a plate opens its detail, which maps the plate's stocks; a stock's cell opens it. */
    @Test
    public void stockCloudOpensAPlateDetail() {
        appInstance();
        // The cloud opens on its first tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockCloudActivity.class).putExtra("position", 0);
        StockCloudActivity cloud = Robolectric.buildActivity(StockCloudActivity.class, intent).setup().get();
        waitFor("cloud map", () -> mapIn(cloud) != null && mapIn(cloud).getWidth() > 0);
        View map = mapIn(cloud);
        // A tap at (3, 3), near the top-left corner, lands in whichever cell the map places first.
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 3, 3, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 3, 3, 0));
        Intent detailIntent = nextStarted(cloud);
        assertEquals(StockCloudDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The detail must be given a non-zero key_plat_ei for the plate.
        assertTrue(detailIntent.getExtras().getInt("key_plat_ei") != 0);
        // The detail screen is built from the very intent the cloud started.
        StockCloudDetailActivity detail = Robolectric.buildActivity(StockCloudDetailActivity.class, detailIntent).setup().get();
        waitFor("plate's stock map", () -> mapIn(detail) != null && mapIn(detail).getWidth() > 0);
        // a stock's cell opens that stock
        View stocks = mapIn(detail);
        // The same corner tap, this time on the plate's stock map.
        stocks.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 3, 3, 0));
        stocks.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 3, 3, 0));
        assertEquals(QuotationDetailActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    private static View mapIn(android.app.Activity activity) {
        // Returns null until the map has been added to the window, which the waits above poll for.
        return find(activity.getWindow().getDecorView(), MapLayoutView.class);
    }

    /**
     * Depth first, checking the view itself and then its children in order, and returns the first
     * match, or null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
