package com.lorneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.lorneza.trade.view.SmartRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.ggt.skin.SkinManager;

import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.GkpRequest;
import com.lorneza.data.GkpResponse;
import com.lorneza.data.Stock;
import com.lorneza.data.StockDetail;
import com.lorneza.data.StockFundamental;
import com.lorneza.data.result.FdResult;
import com.lorneza.data.result.MarketHomeResult;
import com.lorneza.db.StockDatabase;
import com.lorneza.db.dao.StaticDao;
import com.lorneza.db.dao.StockDao;
import com.lorneza.db.model.MStock;
import com.lorneza.httpprovider.ApiFactory;
import com.lorneza.httpprovider.HttpConfig;
import com.lorneza.httpprovider.server.ServerUrls;
import com.lorneza.socketprovider.QuoteMessageConverter;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.MarketStatus;
import com.nortevio.ngt.quotation.data.MinLine;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.socket.QuotationDispatcher;
import com.nortevio.ngt.quotation.socket.QuotationListener;
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory;
import com.nortevio.ngt.quotation.socket.QuotationSocketManager;
import com.nortevio.ngt.quotation.socket.SocketSubscription;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIns;

/**
 * The quotation web socket, the quote HTTP APIs, the local stock database and the formatters, against the
 * stand-in market.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketDataTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
        Locale.setDefault(Locale.US);
    }

    interface Condition {
        boolean holds();
    }

    /** Runs what the main thread has to do while waiting. */
    static void waitFor(Condition condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.holds()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    static final class Heard extends QuotationListener {
        final List<LongQuotation> quotes = new ArrayList<>();
        QuotationInfo info;
        MinLine minLine;
        HKIndex hkIndex;
        MarketStatus status;

        @Override
        protected void onLongQuotation(LongQuotation quotation) {
            quotes.add(quotation);
        }

        @Override
        protected void onQuotationInfo(QuotationInfo quotationInfo) {
            info = quotationInfo;
        }

        @Override
        protected void onMinLine(MinLine line) {
            minLine = line;
        }

        @Override
        protected void onHKIndex(HKIndex index) {
            hkIndex = index;
        }

        @Override
        protected void onMarketStatus(MarketStatus marketStatus) {
            status = marketStatus;
        }
    }

    @Test
    public void quotationSocketPushesWhatIsSubscribedAndResumesAfterADrop() throws Exception {
        QuotationSocketManager manager = QuotationSocketManager.getInstance();
        manager.setUrl(ServerUrls.quotationSocketUrl());
        Heard heard = new Heard();
        QuotationDispatcher.getInstance().addListener(heard);
        SocketSubscription detail = QuotationSocketFactory.subscribe("sh600000");
        SocketSubscription index = QuotationSocketFactory.subscribeHkIndex("HSI");
        Heard second = new Heard();
        SocketSubscription again = null;
        manager.connect();
        try {
            waitFor(() -> heard.quotes.size() >= 2 && heard.info != null && heard.minLine != null
                    && heard.hkIndex != null && heard.status != null, 15);
            LongQuotation quote = heard.quotes.get(0);
            assertEquals("浦发银行", quote.name);
            assertEquals("sh600000", quote.getMarketCode());
            assertEquals(10.20f, quote.close, 0.001);
            assertEquals(29352000000d, heard.info.totalMoney, 1);
            assertTrue(heard.minLine.datas.size() >= 60);
            assertEquals("HSI", heard.hkIndex.code);
            assertNotNull(heard.hkIndex.date);
            assertEquals(MarketStatus.OPEN_MARKET, heard.status);

            StandIns.dropQuoteConnections();
            waitFor(() -> !manager.isConnected(), 10);
            heard.quotes.clear();
            waitFor(() -> heard.quotes.size() >= 1, 20);

            // a second screen on a topic already held gets its data at once, not at the next trade
            QuotationDispatcher.getInstance().addListener(second);
            again = QuotationSocketFactory.subscribe("sh600000");
            ShadowLooper.idleMainLooper();
            assertEquals("浦发银行", second.quotes.get(0).name);
            assertNotNull(second.info);
            assertNotNull(second.minLine);
        } finally {
            QuotationDispatcher.getInstance().removeListener(second);
            if (again != null) {
                again.unsubscribe();
            }
            detail.unsubscribe();
            index.unsubscribe();
            QuotationDispatcher.getInstance().removeListener(heard);
            manager.disconnect();
        }
    }

    @Test
    public void quoteHttpApisAnswerFromTheMarket() {
        // as the app's start sets it
        HttpConfig.setConfig(new HttpConfig.AppInfo() {
            @Override
            public String deviceId() {
                return "robolectric";
            }

            @Override
            public String appId() {
                return "test";
            }
        });
        long now = System.currentTimeMillis() / 1000;
        Service.ResponseKline days = ApiFactory.getQuoteApi()
                .getKline("SH", "600000", "Day", 0, now, "-100").toBlocking().first();
        assertEquals(100, days.getKlineDataCount());
        assertTrue(QuoteMessageConverter.toKlineQuotations(days).get(99).preClose > 0);
        Service.ResponseKline fives = ApiFactory.getQuoteApi()
                .getKline("SH", "600000", "Min5", 0, now, "-1500").toBlocking().first();
        assertEquals(300, fives.getKlineData(1).getTime() - fives.getKlineData(0).getTime());
        Service.ResponseMin minutes = ApiFactory.getQuoteApi().getMin("SZ", "000001", 0, now).toBlocking().first();
        assertTrue(minutes.getMinDataCount() >= 60);
        assertEquals(Service.ServiceError.ErrServiceNoInstrument,
                ApiFactory.getQuoteApi().getMin("SZ", "999999", 0, now).toBlocking().first().getResult());

        FdResult<MarketHomeResult> home = ApiFactory.getMarketApi().getMarketHome("", "US").toBlocking().first();
        assertTrue(home.isSuccess());
        assertEquals(3, home.data.indexList.size());
        assertEquals("苹果", ApiFactory.getMarketApi().getStockInfo("", "AAPL.NASDAQ,TSLA.NASDAQ")
                .toBlocking().first().data.stockMap.get("AAPL.NASDAQ").name);

        FdResult<StockDetail> detail = ApiFactory.getStockDetailApi().getStockDetail("", "00700", "HKEX")
                .toBlocking().first();
        assertEquals("腾讯控股", detail.data.name);
        Stock stock = new Stock();
        stock.setStockDetail(detail.data);
        assertEquals("300001", stock.ei);
        assertTrue(!ApiFactory.getStockDetailApi().getStockDetail("", "00000", "HKEX").toBlocking().first().isSuccess());

        FdResult<StockFundamental> fundamental = ApiFactory.getStockApi().getStockFundamental("AAPL", "US")
                .toBlocking().first();
        assertEquals("15460000000", fundamental.data.getData().getTotalShare());
        GkpResponse gkp = ApiFactory.getStockApi().getGkp(new GkpRequest("sh600519")).toBlocking().first();
        assertEquals(261, gkp.getData().size());
        assertEquals(8, gkp.getData().get(0).getTradingDay().length());
    }

    @Test
    public void stocksAreSharedAndKeptInTheLocalDatabase() {
        StockDatabase.init(RuntimeEnvironment.getApplication());
        try {
            keepAndRead();
        } finally {
            ActiveAndroid.dispose();
        }
    }

    private void keepAndRead() {
        // as an earlier run left it: the stock and its static data
        Stock earlier = new Stock();
        earlier.market = "HK";
        earlier.symbol = "00700";
        earlier.exchange = "HKEX";
        earlier.name = "腾讯控股";
        earlier.astatic = new Stock.Static();
        earlier.astatic.name = "腾讯控股";
        earlier.astatic.tradingUnit = 100;
        MStock row = new StockDao().insert(earlier);
        new StaticDao().insert(row, earlier.astatic);

        Stock asked = new Stock();
        asked.market = "HK";
        asked.symbol = "00700";
        Stock shared = StockDatabase.getInstance().queryStock(asked);
        assertEquals("腾讯控股", shared.name);
        assertEquals(100, shared.astatic.tradingUnit);
        Stock other = new Stock();
        other.market = "hk";
        other.symbol = "00700";
        assertSame(shared, StockDatabase.getInstance().getOrCreate(other));

        shared.dynaQuotation = new DynaQuotation();
        shared.dynaQuotation.lastPrice = 321.5;
        shared.statistics = new Stock.Statistics();
        shared.statistics.preClosePrice = 320.4;
        StockDatabase.getInstance().updateStock(shared);
        MStock stored = new StockDao().findByMarketAndSymbol("HK", "00700");
        assertEquals(321.5, stored.getDynaQuotation().lastPrice, 0);
        assertEquals(320.4, stored.getStatistics().preClosePrice, 0);

        Stock unknown = new Stock();
        unknown.market = "SH";
        unknown.symbol = "600999";
        unknown.exchange = "SHA";
        Stock fresh = StockDatabase.getInstance().queryStock(unknown);
        assertEquals("SHA", fresh.exchange);
        assertNull(new StockDao().findByMarketAndSymbol("SH", "600999"));
    }

    @Test
    public void pricesChangesAndVolumesAreFormattedAsTheScreensShowThem() {
        Stock stock = new Stock();
        stock.exchange = "SHA";
        stock.dynaQuotation = new DynaQuotation();
        stock.dynaQuotation.lastPrice = 10.5;
        stock.dynaQuotation.volume = 2345678;
        stock.statistics = new Stock.Statistics();
        stock.statistics.preClosePrice = 10;
        assertEquals("+5.00%", StockFormatter.getChangePercentText(stock, false, 0));
        assertEquals("+0.500", StockFormatter.getChangeText(stock, false, 0));
        assertEquals("2.35万手", StockFormatter.getVolumeText(stock, 100, false));
        assertEquals("12.35万", StockFormatter.formatAmount(123456));
        assertEquals("1.20亿", StockFormatter.formatAmount(120000000));
        assertEquals(R.color.fd_module_price_red, StockFormatter.getStockColorRes(null, stock));
        stock.dynaQuotation.lastPrice = 0;
        assertEquals("--", StockFormatter.getChangePercentText(stock, false, 0));
        assertEquals(R.color.fd_module_price_black, StockFormatter.getStockColorRes(null, stock));
        stock.status = 16;
        assertEquals("停牌", StockFormatter.getStatusText(stock));
        // a COMEX contract known by its code alone (a link's), before its static data names it
        Stock contract = new Stock();
        contract.market = "COMEX";
        contract.dynaQuotation = new DynaQuotation();
        contract.dynaQuotation.lastPrice = 22.85;
        assertEquals("22.850", StockFormatter.getLastPriceText(contract, false, 0));

        assertEquals("-4.76%", QuotationFormatter.formatChangePercent(10f, 10.5f, 2));
        assertEquals("--", QuotationFormatter.formatChangePercent(0f, 10.5f, 2));
        assertEquals("+0.50", QuotationFormatter.formatChange(10.5f, 10f, 2));
        assertEquals("--", QuotationFormatter.formatOrDash(0, false, 2));
        assertEquals("1,234.50", NumberFormatter.formatNumber(1234.5, 2));
        assertEquals("--", NumberFormatter.formatPercent(Double.NaN, 2));
    }

    /** The trade widget that no started screen shows (the fund tab's and the trade login's dialogs: TradeWidgetsTest). */
    @Test
    public void theRefreshHeaderFollowsTheRefreshStates() {
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // the pull-to-refresh header the app gives every refresh layout
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        SmartRefreshHeader header = new SmartRefreshHeader(activity);
        layout.setRefreshHeader(header);
        activity.setContentView(layout);
        TextView label = (TextView) ((ViewGroup) header.getChildAt(0)).getChildAt(2);
        assertEquals("下拉刷新...", label.getText().toString());
        layout.autoRefresh();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(RefreshState.Refreshing, layout.getState());
        assertEquals("刷新中...", label.getText().toString());
    }
}
