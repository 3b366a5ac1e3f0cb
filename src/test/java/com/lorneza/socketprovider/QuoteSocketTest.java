package com.lorneza.socketprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Industry;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.data.Tick;
import com.lorneza.httpprovider.server.ServerUrls;

import com.lorneza.db.dao.StaticDao;
import com.lorneza.db.dao.StockDao;
import com.lorneza.db.model.MStock;
import com.soltetec.newstar.module.ModuleInitializer;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.ShadowDexFile;
import com.soltetec.newstar.provider.event.StockPosition;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandIns;

/**
 * The quote socket against the stand-in quote server: connect, live quotes, history, errors and the
 * reconnect after the server drops the connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuoteSocketTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /** As the app's start does (the main looper exists only once a test runs). */
    @Before
    public void connect() throws Exception {
        SocketManager manager = SocketManager.getInstance();
        manager.setServer(ServerUrls.quoteSocketHost(), ServerUrls.quoteSocketPort());
        manager.connect();
        waitFor(manager::isConnected, 10);
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(Condition condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Waits until what the executor holds has run (each of the manager's executors runs one task at a time). */
    static void drained(Consumer<Runnable> executor) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        executor.accept(done::countDown);
        assertTrue("timed out", done.await(10, TimeUnit.SECONDS));
    }

    static Stock stock(String market, String symbol, String exchange) {
        Stock stock = new Stock();
        stock.market = market;
        stock.symbol = symbol;
        stock.exchange = exchange;
        return stock;
    }

    /** A callback that keeps every result, and a marker object for a failed reply. */
    static final class Results<T> extends MainThreadCallback<T> {
        static final Object FAILED = new Object();
        final BlockingQueue<Object> queue = new LinkedBlockingQueue<>();

        @Override
        protected void onResult(T result) {
            queue.add(result);
        }

        @Override
        protected void onFinish() {
            queue.add(FAILED);
        }

        @SuppressWarnings("unchecked")
        T next() throws InterruptedException {
            Object value = queue.poll(10, TimeUnit.SECONDS);
            assertNotNull("no answer", value);
            assertTrue("the server refused", value != FAILED);
            return (T) value;
        }
    }

    @Test
    public void liveQuotesKeepComingUntilDisposedAndAfterTheServerDropsTheConnection() throws Exception {
        Results<DynaQuotation> quotes = new Results<>();
        RequestHandle handle = QuoteRequests.requestDyna(stock("SH", "600000", "SHA"), true, false, quotes);
        DynaQuotation first = quotes.next();
        DynaQuotation second = quotes.next();
        assertTrue(first.lastPrice > 9 && first.lastPrice < 11.5);
        assertTrue(second.time > first.time);
        assertTrue(second.volume > first.volume);
        // 29352000000 shares as the server's 2935200 ten thousands
        assertEquals(29352000000d, first.sharesOut, 1);

        StandIns.dropQuoteConnections();
        SocketManager manager = SocketManager.getInstance();
        waitFor(() -> !manager.isConnected(), 10);
        waitFor(manager::isConnected, 15);
        quotes.queue.clear();
        DynaQuotation again = quotes.next();
        assertTrue(again.time >= second.time);

        handle.dispose();
        // the unsubscribe runs on the manager's worker, an answer already read on its callback thread: both done,
        // no quote comes any more
        drained(manager::execute);
        drained(manager::executeCallback);
        quotes.queue.clear();
        assertEquals(null, quotes.queue.poll(3, TimeUnit.SECONDS));
    }

    @Test
    public void historyStaticAndStatisticsCome() throws Exception {
        Stock stock = stock("SH", "600000", "SHA");

        Results<List<FdzqQuotation>> minutes = new Results<>();
        QuoteRequests.requestMin(stock, false, minutes);
        List<FdzqQuotation> line = minutes.next();
        assertTrue(line.size() >= 60);
        long total = 0;
        for (FdzqQuotation minute : line) {
            total += minute.volumn;
        }
        assertEquals(line.get(line.size() - 1).totalVolumn, total);
        assertEquals(60, line.get(1).time - line.get(0).time);

        Results<List<FdzqQuotation>> days = new Results<>();
        QuoteRequests.requestKlineSnapshot(stock, 10, false, days);
        List<FdzqQuotation> bars = days.next();
        assertEquals(261, bars.size());
        assertEquals(bars.get(bars.size() - 2).close, bars.get(bars.size() - 1).preClose, 0);
        Results<List<FdzqQuotation>> weeks = new Results<>();
        QuoteRequests.requestKlineSnapshot(stock, 11, false, weeks);
        assertTrue(weeks.next().size() < bars.size() / 4);

        Results<Stock.Static> statics = new Results<>();
        QuoteRequests.requestStatic(stock, false, false, statics);
        Stock.Static info = statics.next();
        assertEquals("浦发银行", info.name);
        assertEquals(2, info.decimalBitNum);
        assertEquals(4, info.duration.size());

        Results<Stock.Statistics> statistics = new Results<>();
        QuoteRequests.requestStatistics(stock, false, false, statistics);
        Stock.Statistics day = statistics.next();
        assertEquals(10.20, day.preClosePrice, 0.0001);
        assertEquals(11.22, day.upperLimitPrice, 0.0001);

        Results<List<Tick>> ticks = new Results<>();
        QuoteRequests.requestTickBefore(stock, 0, ticks);
        List<Tick> trades = ticks.next();
        assertEquals(100, trades.size());
        assertEquals(trades.get(0).id + 99, trades.get(99).id);
        // subscribed (no end id): the next trade comes as the market makes it, not those sent already
        List<Tick> later = ticks.next();
        assertEquals(trades.get(99).id + 1, later.get(0).id);
        assertEquals(trades.get(99).id + 1, later.get(later.size() - 1).id);
    }

    @Test
    public void orderBookBrokersStatusAndLists() throws Exception {
        Results<Mmp> books = new Results<>();
        QuoteRequests.requestMmp(stock("SZ", "000001", "SZA"), false, books);
        Mmp book = books.next();
        assertEquals(5, book.buyDatas.size());
        assertTrue(book.buyDatas.get(0).price < book.sellDatas.get(0).price);
        assertEquals("1", book.sellDatas.get(0).name);

        Results<Broker> brokers = new Results<>();
        QuoteRequests.subscribeBroker(stock("HK", "00700", "HKEX"), false, brokers);
        Broker queue = brokers.next();
        assertEquals(4, queue.buyDatas.size());
        assertFalse(queue.sellDatas.get(0).rowName.isEmpty());

        Results<Integer> status = new Results<>();
        QuoteRequests.requestInstrumentStatus(stock("SZ", "300750", "SZA"), false, false, status);
        // the stand-in market holds this one suspended
        assertEquals(16, (int) status.next());

        Industry tech = new Industry();
        tech.setMarket("HK");
        tech.setSymbol("HK_TECH");
        tech.setUpDown("1");
        List<String> codes = QuoteObservables.observeIndustryStocks(tech, 0, 4).toBlocking().first();
        assertEquals(2, codes.size());
        assertTrue(codes.contains("00700"));
    }

    @Test
    public void anUnknownStockGetsTheServersRefusal() throws Exception {
        Results<DynaQuotation> quotes = new Results<>();
        QuoteRequests.requestDyna(stock("SH", "999999", "SHA"), false, false, quotes);
        assertTrue(quotes.queue.poll(10, TimeUnit.SECONDS) == Results.FAILED);

        try {
            QuoteObservables.observeKline(stock("SH", "999999", "SHA"), 10, 0).toBlocking().first();
            throw new AssertionError("no error");
        } catch (RuntimeException expected) {
            assertTrue(String.valueOf(expected.getMessage()).endsWith("error"));
        }
    }

    /** What the app's quote receiver (StockQuoteReceiver) posts for each update of a shared stock. */
    public static final class Positions {
        final BlockingQueue<StockPosition> queue = new LinkedBlockingQueue<>();

        @Subscribe
        public void onStock(StockPosition update) {
            queue.add(update);
        }
    }

    /**
     * As the app joins it: NBApplication's start hands StockQuoteReceiver to the trade module, the splash connects the
     * quotes and opens the local database, a list subscribes its stocks; the shared stock (mergeStockInfo) gets its
     * static data, statistics and moving quotes, each posted as a StockPosition, and is kept in the local database.
     */
    @Test
    @Config(application = NBApplication.class, shadows = ShadowDexFile.class)
    public void theAppsSharedStockFollowsThePushesAndIsKept() throws Exception {
        ModuleInitializer.getInstance().initQuotes(RuntimeEnvironment.getApplication());
        Positions updates = new Positions();
        EventBus.getDefault().register(updates);
        Stock asked = stock("SZ", "000858", "SZA");
        ListenerGroup requests = QuoteRequests.buildSubscribeAllList(Collections.singletonList(asked));
        try {
            Stock shared = NBApplication.getInstance().mergeStockInfo(asked);
            waitFor(() -> shared.dynaQuotation != null && shared.astatic != null && shared.statistics != null, 10);
            assertEquals("五粮液", shared.astatic.name);
            assertEquals(150.20, shared.statistics.preClosePrice, 0.0001);
            double first = shared.dynaQuotation.lastPrice;
            assertTrue(first > 135 && first < 166);
            long time = shared.dynaQuotation.time;
            waitFor(() -> shared.dynaQuotation.time > time, 10);
            assertSame(shared, updates.queue.poll(5, TimeUnit.SECONDS).stock);
            MStock kept = new StockDao().findByMarketAndSymbol("SZ", "000858");
            assertEquals("五粮液", new StaticDao().findByStock(kept).name);
            assertTrue(kept.getDynaQuotation().lastPrice > 135);
        } finally {
            requests.stop();
            EventBus.getDefault().unregister(updates);
        }
    }
}
