package com.soltetec.newstar.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sina.ggt.httpprovider.TestClient;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.StockNews;
import com.sina.ggt.httpprovider.data.search.PlateBean;
import com.sina.ggt.httpprovider.data.search.SearchResult;
import com.lorneza.data.Stock;
import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.module.search.data.SaveHistorySearchType;
import com.soltetec.newstar.module.search.home.SearchHotModel;
import com.soltetec.newstar.support.util.SearchHistoryCache;
import com.soltetec.newstar.module.news.HkUsNewsProvider;
import com.soltetec.newstar.module.news.SuperstarNewsProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import rx.Observable;
import rx.observers.TestSubscriber;
import standin.StandIns;

/**
 * The search and news models as the search result pages and the headline and subject news lists use them,
 * against the stand-in news and search servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchAndNewsTest {

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /** What the app's ModuleInitializer does before the first request: the server setting, the client. */
    @Before
    public void client() {
        TestClient.init(() -> "");
    }

    /** The answers come on the main thread, as the screens get them. */
    private static <T> T await(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (subscriber.getOnNextEvents().isEmpty() && subscriber.getOnErrorEvents().isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            subscriber.awaitTerminalEvent(10, TimeUnit.MILLISECONDS);
        }
        subscriber.assertNoErrors();
        return subscriber.getOnNextEvents().get(0);
    }

    /** The summary page asks for every type; the stock and plate tabs only for theirs, page by page. */
    @Test
    public void searchFindsStocksPlatesAndNewsByType() {
        SearchModel model = new SearchModel();
        Result<SearchResult> summary = await(model.querySearchResult(SearchType.SUMMARY, "银行", 0, 4, null));
        assertEquals(0, summary.code);
        List<String> names = new ArrayList<>();
        for (Stock stock : summary.data.getFDStocks()) {
            names.add(stock.name);
        }
        assertTrue(names.toString(), names.contains("浦发银行"));
        assertEquals("BK0475", summary.data.getPlate().get(0).getInstrumentID());
        assertFalse(summary.data.getNews().isEmpty());

        Result<SearchResult> stocks = await(model.querySearchResult(SearchType.STOCK, "600519", 0, 30, null));
        assertEquals("贵州茅台", stocks.data.getFDStocks().get(0).name);
        assertTrue(stocks.data.getPlate().isEmpty());
        assertTrue(stocks.data.getNews().isEmpty());

        List<PlateBean> plates = await(model.querySearchResult(SearchType.BK, "银行", 1, 30, null)).data.getPlate();
        assertTrue("a second page of one plate is empty", plates.isEmpty());
    }

    /** A stock put in the search history counts toward the hot list: put there often enough, it leads it. */
    @Test
    public void searchHistoryAddsLeadTheHotList() {
        SearchHotModel model = new SearchHotModel();
        List<Quotation> hot = await(model.fetchHotStocks());
        Stock stock = new Stock();
        stock.market = hot.get(hot.size() - 1).market;
        stock.symbol = hot.get(hot.size() - 1).code;
        for (int i = 0; i < 100 && !stock.symbol.equals(hot.get(0).code); i++) {
            SearchHistoryCache.addSearchHistory(RuntimeEnvironment.getApplication(), stock, SaveHistorySearchType.COMMON_SEARCH_SAVE_KEY);
            hot = await(model.fetchHotStocks());
        }
        assertEquals(stock.symbol, hot.get(0).code);
    }

    /** A subject's news, newest first, then the page older than the last one shown. */
    @Test
    public void subjectNewsPagesByTime() {
        SuperstarNewsProvider provider = new SuperstarNewsProvider();
        List<StockNews> first = await(provider.fetchNews("subject.bank", 0));
        assertEquals(2, first.size());
        assertEquals("浦发银行", first.get(0).attribute.stockName);
        assertTrue(first.get(0).sortTimestamp > first.get(1).sortTimestamp);
        List<StockNews> older = await(provider.fetchNews("subject.bank", first.get(0).sortTimestamp));
        assertEquals(1, older.size());
        assertEquals(first.get(1).newsId, older.get(0).newsId);
    }

    /** Hong Kong headlines converted to the news rows the list shows, the source's time in all three times. */
    @Test
    public void hkNewsAreConvertedToNewsRows() {
        List<StockNews> news = await(new HkUsNewsProvider("hk").fetchNews(null, 0));
        assertEquals(3, news.size());
        for (StockNews item : news) {
            assertEquals(item.publishTime, item.sortTimestamp);
            assertEquals(item.publishTime, item.showTime);
            assertEquals("港股通讯", item.source);
        }
        List<StockNews> older = await(new HkUsNewsProvider("hk").fetchNews(null, news.get(0).sortTimestamp));
        assertEquals(2, older.size());
    }
}
