/*
 * Keeps an in-memory cache of quote bars per line type and adjustment type, fills it through the
 * subclass's fetchQuoteData, and writes results to QuoteDbHelper on a shared background executor.
 * startLoad allows one load per query key within a 10-second window, cancels that key's previous
 * subscription, runs loadData on the io scheduler and hands results to the QuoteLoader callback on
 * the computation scheduler. loadData serves NORMAL queries from the cache or database when
 * isDataFresh and isGkpReady both hold, and otherwise fetches, merges and saves. A NORMAL delivery
 * with non-null data then starts a FUTURE load for the same key. HISTORY results are placed ahead
 * of the cached bars and FUTURE results after them.
 */
package com.nortevio.stock.chart.quote;

import android.text.TextUtils;
import android.util.Log;

import com.nortevio.stock.chart.db.QuoteDbHelper;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.ChartUtil;
import com.nortevio.stock.chart.util.QuoteFormatter;
import com.lorneza.data.GkpResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class DataProvider implements QuoteCallbacks {
    /**
     * Keyed by buildCacheKey (fqType, then lineType). Access goes through the synchronized
     * getQuoteList and mergeIntoCache, and through clearData's synchronized block.
     */
    protected HashMap<String, List<QuoteData>> dataCache = new HashMap();

    // category info per line type, as returned with the NORMAL query
    protected HashMap<LineType, CategoryInfo> categoryInfos = new HashMap();

    /**
     * Base info for the instrument; getCategoryInfo copies it when no per-line entry exists.
     */
    protected CategoryInfo categoryInfo;
    /**
     * Shared by all instances and used only by saveToDb, so database writes stay off the calling
     * thread.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    private QuoteLoader callback;
    private QuoteDataListener quotePriceListener;

    /**
     * Set by updateLastQuote; its tradeDate is the "now" of every freshness check, with the device
     * clock used while it is null.
     */
    protected QuoteData lastQuote;
    /**
     * The next two maps are keyed by buildLoadKey. A start time of 0 frees the key, because
     * abs(now - 0) is always above 10000 in canUseCache.
     */
    private HashMap<String, Subscription> subscriptions = new HashMap();
    private HashMap<String, Long> lastLoadTimes = new HashMap();
    /**
     * Entries are only ever set to true, by updateFqFlag, and read by isFqLoaded.
     */
    private HashMap<String, Boolean> fqFlags = new HashMap();
    /**
     * Stays null until setGkpData; while null, isGkpReady keeps daily lines of qualifying stocks
     * from being served from cache.
     */
    private List<GkpResponse.DataBean> gkpData;

    public DataProvider(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    /**
     * Integer division truncates, e.g. 1999 ms gives 1; null gives 0.
     */
    public final long toUnixSeconds(DateTime date) {
        return date == null ? 0L : date.getMillis() / 1000;
    }

    public void setCallback(QuoteLoader callback) {
        this.callback = callback;
    }

    public void setQuotePriceListener(QuoteDataListener quotePriceListener) {
        this.quotePriceListener = quotePriceListener;
    }

    /**
     * Flags the passed object itself as a live price before storing and forwarding it.
     */
    public void updateLastQuote(QuoteData quote) {
        quote.quotePrice = true;
        lastQuote = quote;
        notifyQuotePrice(quote);
    }

    protected DateTime getCurrentTradeDate() {
        return lastQuote != null ? lastQuote.tradeDate : DateTime.now();
    }

    protected final String buildCacheKey(LineType lineType, FQType fqType) {
        return fqType + "_" + lineType;
    }

    public final QuoteData getLastQuote(LineType lineType, FQType fqType) {
        List<QuoteData> datas = getQuoteList(lineType, fqType);
        return datas != null && !datas.isEmpty() ? datas.get(datas.size() - 1) : null;
    }

    public final QuoteData getFirstQuote(LineType lineType, FQType fqType) {
        List<QuoteData> datas = getQuoteList(lineType, fqType);
        return datas != null && datas.size() > 0 ? datas.get(0) : null;
    }

    public final DateTime getLastTradeDate(LineType lineType, FQType fqType) {
        QuoteData quote = getLastQuote(lineType, fqType);
        return quote == null ? null : quote.tradeDate;
    }

    /**
     * NORMAL saves the whole list object with its info; HISTORY and FUTURE save only the bars plus
     * the query type; any other query type saves nothing.
     */
    protected void saveToDb(final QuoteDataList data, final QueryType queryType, final LineType lineType, final FQType fqType) {
        executor.submit(new Runnable() {
            public void run() {
                switch (queryType) {
                    case NORMAL:
                        QuoteDbHelper.getInstance().save(data, categoryInfo.id, lineType, fqType);
                        return;
                    case HISTORY:
                    case FUTURE:
                        QuoteDbHelper.getInstance().save(data.data, categoryInfo.id, lineType, fqType, queryType);
                        return;
                }
            }
        });
    }

    /**
     * The callback is read into a local once, so a concurrent setCallback cannot null it between
     * check and use. The chained FUTURE load still has to pass canUseCache, which rejects it when
     * no list is cached.
     */
    protected void notifyReceiver(List<QuoteData> data, LineType lineType, QueryType queryType, FQType fqType) {
        QuoteLoader tmpCallback = callback;
        if (tmpCallback != null) {
            Log.i("DataProvider", "---notifyReceiverData: lineType： " + lineType + ", queryType: " + queryType + ", fqType: " + fqType);
            tmpCallback.saveQuotes(data, categoryInfo.id, lineType, queryType, fqType);
            if (queryType == QueryType.NORMAL && data != null) {
                startLoad(lineType, QueryType.FUTURE, fqType);
            }
        }
    }

    /**
     * Passes the same key parts to the loader's fetchQuotes when a load errors.
     */
    protected void notifyLoadFailed(LineType lineType, QueryType queryType, FQType fqType) {
        QuoteLoader tmpCallback = callback;
        if (tmpCallback != null) {
            tmpCallback.fetchQuotes(categoryInfo.id, lineType, queryType, fqType);
        }
    }

    protected void notifyQuotePrice(QuoteData data) {
        if (quotePriceListener != null) {
            quotePriceListener.onQuoteData(data);
        }
    }

    /**
     * A null result or null list is ignored entirely. The fq flag is updated before merging
     * because it compares the new first bar with the cache's current first bar, which the merge
     * replaces.
     */
    protected final void handleLoadedData(QuoteDataList loadedData, QueryType queryType, LineType lineType, FQType fqType) {
        if (loadedData != null && loadedData.data != null) {
            List<QuoteData> data = loadedData.data;
            if (queryType == QueryType.HISTORY) {
                updateFqFlag(data, lineType, fqType);
            }
            // The copy is taken before mergeIntoCache, which appends cached bars to
            // loadedData.data for HISTORY and FUTURE.
            QuoteDataList copyData = loadedData.copy();
            mergeIntoCache(loadedData, queryType, lineType, fqType);
            saveToDb(copyData, queryType, lineType, fqType);
        }
    }

    /**
     * Subclass hook: returning false skips caching and saving, but loadData still emits the
     * fetched list.
     */
    protected boolean allowLoad(LineType lineType, QueryType queryType, FQType fqType) {
        return true;
    }

    protected String buildLoadKey(QueryType queryType, LineType lineType, FQType fqType) {
        return queryType + "_" + lineType + "_" + fqType;
    }

    /**
     * The time resets to 0 only when a subscription is stored; the map entry itself stays.
     */
    protected void cancelLoad(QueryType queryType, LineType lineType, FQType fqType) {
        String key = buildLoadKey(queryType, lineType, fqType);
        if (subscriptions.get(key) != null) {
            subscriptions.get(key).unsubscribe();
            lastLoadTimes.put(key, 0L);
        }
    }

    /**
     * avg and avg5d always check the BFQ list, whatever fqType is asked for; other lines count any
     * cached bar as fresh and otherwise consult the database's latest bar.
     */
    protected boolean isDataFresh(LineType lineType, FQType fqType) {
        if (lineType == LineType.avg) {
            // The non-zero count guarantees a first bar, so getFirstTradeDate is not null here.
            // E.g. first bar D 09:30, current trade date D 15:00: D+1 09:30 is after it, so fresh.
            return getDataCount(lineType, FQType.BFQ) != 0 && getFirstTradeDate(lineType, FQType.BFQ).plusDays(1).isAfter(getCurrentTradeDate());
        } else {
            if (lineType == LineType.avg5d) {
                // The last bar is moved to hour 23 of its day and then one day ahead, so it stays
                // fresh until 23:00 on the next day.
                return getDataCount(lineType, FQType.BFQ) != 0 && getLastTradeDate(lineType, FQType.BFQ).withHourOfDay(23).plusDays(1).isAfter(getCurrentTradeDate());
            } else {
                if (getDataCount(lineType, fqType) > 0) {
                    return true;
                }
                if (QuoteDbHelper.getInstance().count(categoryInfo.id, lineType, fqType) == 0) {
                    return false;
                }
                QuoteData lastData = QuoteDbHelper.getInstance().getLatest(categoryInfo.id, lineType, fqType);
                if (lastData == null) {
                    return false;
                }
                // Minute lines allow one day; others allow max(1, minutesOfAdjacentData*60 / k1d's
                // minutesOfAdjacentData) days with integer division, so a line with k1d's own
                // value allows 60 days.
                return (ChartUtil.isMinuteLine(lineType) ? lastData.tradeDate.plusDays(1) : lastData.tradeDate.plusDays(Math.max(1, (lineType.minutesOfAdjacentData * 60)  / LineType.k1d.minutesOfAdjacentData))).isAfter(getCurrentTradeDate());
            }
        }
    }

    /**
     * Returns false only when every condition holds: type 0, individual quotation, showGkp set,
     * k1d, and no gkp data yet.
     */
    private boolean isGkpReady(LineType lineType) {
        if (categoryInfo != null && categoryInfo.type == 0 && QuoteFormatter.parseQuotationType(categoryInfo.id) == QuotationType.INDIVIDUAL
                && categoryInfo.showGkp && LineType.k1d.equals(lineType) && gkpData == null) {
            return false;
        }
        return true;
    }

    /**
     * A null observable from fetchQuoteData becomes a single null emission, which notifyReceiver
     * forwards without chaining a FUTURE load.
     */
    protected final Observable<List<QuoteData>> loadData(final QueryType queryType, final LineType lineType, final FQType fqType) {
        if (queryType == QueryType.NORMAL && isDataFresh(lineType, fqType) && isGkpReady(lineType)) {
            Log.i("DataProvider", "loadData use cache, loadDatakey: " + buildLoadKey(queryType, lineType, fqType));
            return getCachedData(lineType, fqType);
        }
        Observable<QuoteDataList> ob = fetchQuoteData(queryType, lineType, fqType);
        if (ob != null) {
            // doOnNext runs before map, so the cache is updated before the subscriber sees the
            // list. For HISTORY and FUTURE the emitted list is the merged one, since
            // mergeIntoCache adds to data.data itself.
            return ob.doOnNext(new Action1<QuoteDataList>() {
                public void call(QuoteDataList data) {
                    if (allowLoad(lineType, queryType, fqType)) {
                        handleLoadedData(data, queryType, lineType, fqType);
                    }
                }
            }).map(new Func1<QuoteDataList, List<QuoteData>>() {
                public List<QuoteData> call(QuoteDataList data) {
                    return data.data;
                }
            });
        }
        return Observable.just(null);
    }

    /**
     * With no cached list, type 0 daily lines load both BFQ and HFQ from the database, whatever
     * fqType was requested; other lines load only the requested one.
     */
    protected Observable<List<QuoteData>> getCachedData(LineType lineType, FQType fqType) {
        if (getQuoteList(lineType, fqType) == null || getQuoteList(lineType, fqType).isEmpty()) {
            if (categoryInfo.type == 0 && ChartUtil.isDailyLine(lineType)) {
                cacheLocalData(QuoteDbHelper.getInstance().load(categoryInfo.id, lineType, FQType.BFQ), lineType, FQType.BFQ);
                cacheLocalData(QuoteDbHelper.getInstance().load(categoryInfo.id, lineType, FQType.HFQ), lineType, FQType.HFQ);
            } else {
                cacheLocalData(QuoteDbHelper.getInstance().load(categoryInfo.id, lineType, fqType), lineType, fqType);
            }
        }
        return Observable.just(getQuoteList(lineType, fqType));
    }

    // puts data read from the database into the cache as a NORMAL query result
    private void cacheLocalData(QuoteDataList localData, LineType lineType, FQType fqType) {
        if (localData != null) {
            ChartUtil.updatePreCloseForQuery(localData.data, null, QueryType.NORMAL);
            mergeIntoCache(localData, QueryType.NORMAL, lineType, fqType);
        }
    }

    // drops the last bar of weekly and monthly stock lines
    private void trimLastPeriod(List<QuoteData> list, LineType lineType) {
        // Only type 0 categories; the FUTURE merge calls this on a copy, so the cached list keeps
        // its last bar.
        if (categoryInfo.type == 0 && (lineType == LineType.k1w || lineType == LineType.k1M) && list != null && !list.isEmpty()) {
            list.remove(list.size() - 1);
        }
    }

    /**
     * May return null, which loadData turns into a null emission.
     */
    protected abstract Observable<QuoteDataList> fetchQuoteData(QueryType queryType, LineType lineType, FQType fqType);

    /**
     * Only type 0 daily BFQ/HFQ lines. The flag is set when either first bar is missing or both
     * first bars share a trade date, and skipped when they differ.
     */
    private void updateFqFlag(List<QuoteData> newData, LineType lineType, FQType fqType) {
        if (categoryInfo.type == 0 && ChartUtil.isDailyLine(lineType) && (fqType == FQType.BFQ || fqType == FQType.HFQ)) {
            QuoteData firstData = null;
            if (newData != null && !newData.isEmpty()) {
                firstData = newData.get(0);
            }
            List<QuoteData> cacheData = getQuoteList(lineType, fqType);
            QuoteData firstCacheData = null;
            if (!(cacheData == null || cacheData.isEmpty())) {
                firstCacheData = cacheData.get(0);
            }
            if (!(firstData == null || firstCacheData == null || firstData.tradeDate.equals(firstCacheData.tradeDate))) {
                return;
            }
            fqFlags.put(buildFqKey(lineType, fqType), true);
        }
    }

    /**
     * Returns whether a new load may start: true with no recorded time or more than 10000 ms since
     * it. HISTORY and FUTURE also need a cached list. A finished load resets its time to 0, so
     * only a still-pending or just-cancelled key is held back.
     */
    protected boolean canUseCache(LineType lineType, QueryType queryType, FQType fqType) {
        boolean canLoading;
        long now = System.currentTimeMillis();
        String loadDataKey = buildLoadKey(queryType, lineType, fqType);
        Long lastTime = lastLoadTimes.get(loadDataKey);
        if (lastTime == null || Math.abs(now - lastTime) > 10000) {
            canLoading = true;
        } else {
            canLoading = false;
        }
        if ((queryType == QueryType.HISTORY || queryType == QueryType.FUTURE) && (!canLoading || getQuoteList(lineType, fqType) == null)) {
            canLoading = false;
        }
        Log.i("DataProvider", "---canLoading: " + canLoading + ", loadDatakey: " + loadDataKey);
        return canLoading;
    }

    /**
     * Synchronized to guard subscriptions and lastLoadTimes; the subscriber callbacks lock the
     * same monitor when resetting times.
     */
    public final synchronized void startLoad(final LineType lineType, final QueryType queryType, final FQType fqType) {
        if (canUseCache(lineType, queryType, fqType)) {
            cancelLoad(queryType, lineType, fqType);
            final long loadTime = System.currentTimeMillis();
            final String loadDataKey = buildLoadKey(queryType, lineType, fqType);
            lastLoadTimes.put(loadDataKey, loadTime);
            // just(null).flatMap defers loadData, so the freshness checks, database reads and
            // fetch all run on the io scheduler, not on the caller.
            Subscription subscription = Observable.just(null).flatMap(new Func1<Object, Observable<List<QuoteData>>>() {
                public Observable<List<QuoteData>> call(Object o) {
                    return loadData(queryType, lineType, fqType);
                }
            }).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(new Subscriber<List<QuoteData>>() {
                public void onCompleted() {
                }

                // Resetting the time lets a retry start at once instead of waiting 10 s;
                // exceptions from notifyLoadFailed are caught and printed.
                public void onError(Throwable throwable) {
                    try {
                        throwable.printStackTrace();
                        synchronized (DataProvider.this) {
                            lastLoadTimes.put(loadDataKey, 0L);
                        }
                        notifyLoadFailed(lineType, queryType, fqType);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                public void onNext(List<QuoteData> list) {
                    synchronized (DataProvider.this) {
                        lastLoadTimes.put(loadDataKey, 0L);
                    }
                    notifyReceiver(list, lineType, queryType, fqType);
                }
            });
            // Kept so the next startLoad for this key can unsubscribe it through cancelLoad.
            subscriptions.put(loadDataKey, subscription);
        }
    }

    public final int getDataCount(LineType lineType, FQType fqType) {
        List<QuoteData> list = getQuoteList(lineType, fqType);
        return list == null ? 0 : list.size();
    }

    /**
     * Synchronized with getQuoteList. NORMAL replaces the list and stores its info per line type;
     * HISTORY and FUTURE with an empty new list change nothing.
     */
    protected synchronized void mergeIntoCache(final QuoteDataList newDataList, QueryType queryType, LineType lineType, FQType fqType) {
        List<QuoteData> list = newDataList.data;
        List<QuoteData> cacheData;
        int idx;
        QuoteData lastData;
        switch (queryType) {
            case NORMAL:
                dataCache.put(buildCacheKey(lineType, fqType), list);
                categoryInfos.put(lineType, newDataList.info);
                return;
            case HISTORY:
                if (!list.isEmpty()) {
                    cacheData = dataCache.get(buildCacheKey(lineType, fqType));
                    if (cacheData != null && cacheData.size() > 0) {
                        int startIdx = 0;
                        lastData = list.get(list.size() - 1);
                        // startIdx ends at the first cached bar dated strictly after the new last
                        // bar. E.g. new bars 1..5 and cached bars 4..9 give an index pointing at
                        // 6, so the result is 1..5 followed by 6..9.
                        for (idx = 0; idx < cacheData.size(); idx++) {
                            if (cacheData.get(idx).tradeDate.isAfter(lastData.tradeDate)) {
                                break;
                            }
                            startIdx++;
                        }
                        if (startIdx < cacheData.size()) {
                            // Sets the preClose of the first appended cached bar to the new last
                            // close; that object is still referenced by the old cached list.
                            cacheData.get(startIdx).preClose = lastData.close;
                            list.addAll(cacheData.subList(startIdx, cacheData.size()));
                        }
                    }
                } else {
                    return;
                }
                break;
            case FUTURE:
                if (!list.isEmpty()) {
                    cacheData = dataCache.get(buildCacheKey(lineType, fqType));
                    if (cacheData != null) {
                        // Copied so trimLastPeriod and subList never change the list still in the
                        // cache.
                        cacheData = new ArrayList<QuoteData>(cacheData);
                    }
                    trimLastPeriod(cacheData, lineType);
                    if (cacheData != null) {
                        int endIdx = cacheData.size();
                        // endIdx drops cached bars not earlier than the first new bar. E.g. cached
                        // bars 1..10 and new bars 8..12 give endIdx 7, so bars 1..7 are put in
                        // front, making 1..12.
                        for (idx = cacheData.size() - 1; idx >= 0; idx--) {
                            if (cacheData.get(idx).tradeDate.isBefore(list.get(0).tradeDate)) {
                                break;
                            }
                            endIdx--;
                        }
                        list.addAll(0, cacheData.subList(0, endIdx));
                    }
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        // HISTORY and FUTURE store the merged new list object as the cache entry.
        dataCache.put(buildCacheKey(lineType, fqType), list);
    }

    public final synchronized List<QuoteData> getQuoteList(LineType lineType, FQType fqType) {
        return dataCache.get(buildCacheKey(lineType, fqType));
    }

    public QuoteLoader getCallback() {
        return this.callback;
    }

    /**
     * Only the removal holds the lock; the reload request to the callback runs outside it.
     */
    public void clearData(LineType lineType, FQType fqType) {
        synchronized (this) {
            dataCache.remove(buildCacheKey(lineType, fqType));
        }
        this.callback.reloadQuotes(lineType, fqType);
    }

    /**
     * Empty string without category info; getCode() is used when the id is empty.
     */
    public String getCategoryId() {
        if (this.categoryInfo == null) {
            return "";
        }
        return TextUtils.isEmpty(this.categoryInfo.id) ? this.categoryInfo.getCode() : this.categoryInfo.id;
    }

    public final DateTime getFirstTradeDate(LineType lineType, FQType fqType) {
        QuoteData firstData = getFirstQuote(lineType, fqType);
        return firstData == null ? null : firstData.tradeDate;
    }

    /**
     * The per-line entry comes from NORMAL results, otherwise from a copy of the base info with
     * lineType set. preClose is overwritten on the returned object in both cases, including the
     * stored per-line one.
     */
    public synchronized CategoryInfo getCategoryInfo(LineType lineType) {
        CategoryInfo lineCategoryInfo = this.categoryInfos.get(lineType);
        if (lineCategoryInfo == null) {
            lineCategoryInfo = this.categoryInfo.copy();
            lineCategoryInfo.lineType = lineType;
        }
        lineCategoryInfo.preClose = this.categoryInfo.preClose;
        return lineCategoryInfo;
    }

    protected String buildFqKey(LineType lineType, FQType fqType) {
        // QFQ maps to the HFQ key, so isFqLoaded for QFQ reports the HFQ flag.
        return lineType.value + "_" + (fqType == FQType.QFQ ? FQType.HFQ : fqType);
    }

    public boolean isFqLoaded(LineType lineType, FQType fqType) {
        // A missing entry reads as false.
        return this.fqFlags.get(buildFqKey(lineType, fqType)) == null ? false : this.fqFlags.get(buildFqKey(lineType, fqType)).booleanValue();
    }

    public void setGkpData(List<GkpResponse.DataBean> data) {
        this.gkpData = data;
    }

    public List<GkpResponse.DataBean> getGkpData() {
        return this.gkpData;
    }
}
