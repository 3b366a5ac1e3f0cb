/*
 * Keeps one manager per category id in a shared bounded cache and routes each quote request to a
 * fetcher. The fetcher is chosen by the category's type number, plate flag and parsed quotation
 * type. The manager also narrows the base provider's rules for which lists are saved to the
 * database, when cached data counts as fresh or usable, and how load keys are built. Its lineType
 * field, set through isGkpReady, decides which category info is attached to wrapped lists.
 * Lifecycle calls go to the fetcher that matches the category.
 */
package com.nortevio.stock.chart.quote;

import com.nortevio.stock.chart.db.QuoteDao;
import com.nortevio.stock.chart.indicator.IndexFactory;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.BoundedCache;
import com.nortevio.stock.chart.util.ChartUtil;
import com.nortevio.stock.chart.util.QuoteFormatter;

import java.util.List;

import org.joda.time.Days;

import rx.Observable;

public class QuoteManager extends DataProvider {

    private RealtimeQuoteListener socketFetcher = new RealtimeQuoteListener(this);
    private FqRefreshHandler tickFetcher = new FqRefreshHandler(this);
    private ChartBinding minuteFetcher = new ChartBinding(this);
    private ChartSyncer weekFetcher = new ChartSyncer(this);
    private ChartSettings monthFetcher = new ChartSettings(this);
    private QuoteDataProxy dayFetcher = new QuoteDataProxy(this);
    private ChartDataLoader indexFetcher = new ChartDataLoader(this);
    private GkpHistoryLoader historyLoader = new GkpHistoryLoader(this);
    protected LineType lineType;

    /**
     * Up to 15 managers are kept, keyed by category id; what is dropped beyond that is left to
     * BoundedCache.
     */
    private static BoundedCache<String, QuoteManager> cache = new BoundedCache<>(15);

    /**
     * The unlocked lookup is repeated inside the class lock, so two threads asking for the same id
     * do not both create and cache a manager.
     */
    public static QuoteManager getInstance(CategoryInfo info) {
        QuoteManager dataStore = cache.get(info.id);
        if (null == dataStore) {
            synchronized (QuoteManager.class) {
                dataStore = cache.get(info.id);
                if (null == dataStore) {
                    dataStore = new QuoteManager(info);
                    cache.put(info.id, dataStore);
                }
            }
        }
        // A cached manager takes the caller's CategoryInfo object when it is a different instance,
        // so later reads see the newest info for that id.
        if (info != dataStore.categoryInfo) {
            dataStore.categoryInfo = info;
        }
        return dataStore;
    }

    /**
     * Empties the manager cache together with the indicator cache and the QuoteDao store.
     */
    public static void clearCache() {
        cache.clear();
        IndexFactory.clearCache();
        QuoteDao.getInstance().clear();
    }

    public RealtimeQuoteListener getSocketFetcher() {
        return socketFetcher;
    }

    public QuoteManager(CategoryInfo category) {
        super(category);
    }

    /**
     * Returns the close of the socket fetcher's longQuotation, or 0.0 when there is none.
     */
    public double getFirstSellMoney() {
        if (socketFetcher != null && socketFetcher.longQuotation != null) {
            return socketFetcher.longQuotation.close;
        }
        return 0.0;
    }

    protected QuoteDataList wrapQuoteData(List<QuoteData> dataList) {
        QuoteDataList quoteDataList = new QuoteDataList();
        quoteDataList.info = getCategoryInfo(lineType);
        quoteDataList.data = dataList;
        return quoteDataList;
    }

    /**
     * Routing order matters. Type 1 uses the day fetcher, and type 2 uses the index fetcher for
     * index ids and the day fetcher otherwise; both are checked before the plate flag. Plates and
     * remaining index ids (parsed from the lowercased id) use the day fetcher, and everything else
     * goes through GkpHistoryLoader.
     */
    @Override
    protected Observable<QuoteDataList> fetchQuoteData(QueryType queryType, LineType lineType, FQType fqType) {
        if (categoryInfo.type == 1) {
            return dayFetcher.requestQuoteDataList(queryType, lineType, fqType);
        }
        if (categoryInfo.type == 2) {
            if (QuoteFormatter.parseQuotationType(categoryInfo.id) == QuotationType.INDEX) {
                return indexFetcher.queryLine(queryType, lineType, fqType);
            }
            return dayFetcher.requestQuoteDataList(queryType, lineType, fqType);
        } else if (categoryInfo.isPlate) {
            // 板块
            return dayFetcher.requestQuoteDataList(queryType, lineType, fqType);
        } else {
            if (QuoteFormatter.parseQuotationType(categoryInfo.id.toLowerCase()) == QuotationType.INDEX) {
                // 指数
                return dayFetcher.requestQuoteDataList(queryType, lineType, fqType);
            } else {
                // 其他
                return historyLoader.requestQuoteDataList(queryType, lineType, fqType);
            }
        }
    }

    /**
     * Only records the line type later used by wrapQuoteData, emptyQuoteDataList and the gkp
     * redraw.
     */
    public void isGkpReady(LineType lineType) {
        this.lineType = lineType;
    }


    @Override
    public void updateLastQuote(QuoteData data) {
        // For type 0 categories, the FQ refresh check runs before the base update.
        if (categoryInfo.type == 0) {
            tickFetcher.refreshFqOnNewDay(data);
        }
        super.updateLastQuote(data);
    }

    @Override
    protected void saveToDb(QuoteDataList dataList, QueryType queryType, LineType lineType, FQType fqType) {
        // Type 0 categories save only daily lines that are not QFQ. Index categories skip avg,
        // avg5d, k1w and k1M, and any other category skips only avg and avg5d.
        if (categoryInfo.type == 0) {
            if (!ChartUtil.isDailyLine(lineType) || fqType == FQType.QFQ) {
                return;
            }
        } else {
            if (QuoteFormatter.parseQuotationType(categoryInfo.id) == QuotationType.INDEX) {
                if (lineType == LineType.avg || lineType == LineType.avg5d
                        || lineType == LineType.k1w || lineType == LineType.k1M) {
                    return;
                }
            } else {
                if (lineType == LineType.avg || lineType == LineType.avg5d) {
                    return;
                }
            }
        }
        super.saveToDb(dataList, queryType, lineType, fqType);
    }


    @Override
    protected void notifyReceiver(List<QuoteData> quoteDataList, LineType lineType, QueryType queryType, FQType fqType) {
        super.notifyReceiver(quoteDataList, lineType, queryType, fqType);
    }

    @Override
    protected boolean isDataFresh(LineType type, FQType dateType) {
        // Only index ids of type 1 or 2 get their own rules. Weekly and monthly lists are fresh
        // once any rows exist, and daily lists are fresh when the last quote is 0 to 59 days
        // before the current trade date.
        if (categoryInfo.type == 1 || categoryInfo.type == 2) {
            if (QuoteFormatter.parseQuotationType(categoryInfo.id) == QuotationType.INDEX) {
                if (type == LineType.k1w || type == LineType.k1M) {
                    return getDataCount(type, dateType) != 0;
                } else if (type == LineType.k1d) {
                    // Falls back to the database when no daily quote is held in memory.
                    QuoteData lastQuote = getLastQuote(LineType.k1d, dateType);
                    if (lastQuote == null) {
                        lastQuote = QuoteDao.getInstance().getLastQuote(categoryInfo.id, LineType.k1d, dateType);
                    }
                    // A missing quote gives -1, and a last quote after the current trade date
                    // gives a negative count; both are stale. For example, 30 days is fresh and 60
                    // is not.
                    int diffDays = lastQuote == null ? -1 : Days.daysBetween(lastQuote.tradeDate, getCurrentTradeDate()).getDays();
                    return diffDays >= 0 && diffDays < 60;
                }
            }
        }
        return super.isDataFresh(type, dateType);
    }

    @Override
    protected boolean canUseCache(LineType lineType, QueryType queryType, FQType fqType) {
        // HISTORY loads may reuse cached data only for type 0 daily lines; every other HISTORY
        // load returns false here.
        if (queryType == QueryType.HISTORY) {
            if (categoryInfo.type == 0 && ChartUtil.isDailyLine(lineType)) {
                return super.canUseCache(lineType, queryType, fqType);
            }
            return false;
        } else {
            return super.canUseCache(lineType, queryType, fqType);
        }
    }

    @Override
    protected String buildLoadKey(QueryType queryType, LineType lineType, FQType fqType) {
        // The key joins the three values' string forms with underscores, so each query, line and
        // FQ combination gets its own key.
        return queryType + "_" + lineType + "_" + fqType;
    }

    /**
     * Type 1 and plate categories read from the day fetcher. Otherwise, type 2 index ids read from
     * the index fetcher, other index ids from the day fetcher, and the rest from GkpHistoryLoader.
     */
    public List<QuoteData> getQuotes(LineType lineType, FQType fqType) {
        if (categoryInfo.type != 1 && !categoryInfo.isPlate) {
            if (categoryInfo.type == 2) {
                if (QuoteFormatter.parseQuotationType(categoryInfo.id) == QuotationType.INDEX) {
                    return indexFetcher.getLineData(lineType, fqType);
                }
                return dayFetcher.getQuotes(lineType, fqType);
            } else {
                if (QuoteFormatter.parseQuotationType(categoryInfo.id) == QuotationType.INDEX) {
                    return dayFetcher.getQuotes(lineType, fqType);
                } else {
                    return historyLoader.getQuotes(lineType, fqType);
                }
            }
        } else {
            return dayFetcher.getQuotes(lineType, fqType);
        }
    }

    /**
     * Quote source 1 uses the socket listener, and any other source drives the day fetcher; stop
     * follows the same split.
     */
    public void start() {
        if (categoryInfo.getQuoteSrc() == 1) {
            socketFetcher.start();
        } else {
            dayFetcher.onDataChanged();
        }
    }

    @Override
    protected void notifyLoadFailed(LineType lineType, QueryType queryType, FQType fqType) {
        super.notifyLoadFailed(lineType, queryType, fqType);
    }

    public void stop() {
        if (categoryInfo.getQuoteSrc() == 1) {
            socketFetcher.stop();
        } else {
            dayFetcher.release();
        }
    }

    /**
     * Pause and resume choose the fetcher by type and quotation type: type 2 indexes use the index
     * fetcher, type 0 individual ids use the gkp loader, and all others use the day fetcher.
     */
    public void pause() {
        if (categoryInfo.type == 2 && QuoteFormatter.parseQuotationType(categoryInfo.id) == QuotationType.INDEX) {
            indexFetcher.stop();
        } else if (categoryInfo.type == 0 && QuoteFormatter.parseQuotationType(categoryInfo.id) == QuotationType.INDIVIDUAL) {
            historyLoader.stop();
        } else {
            dayFetcher.stop();
        }
    }

    public void resume() {
        if (categoryInfo.type == 2 && QuoteFormatter.parseQuotationType(categoryInfo.id) == QuotationType.INDEX) {
            indexFetcher.start();
        } else if (categoryInfo.type == 0 && QuoteFormatter.parseQuotationType(categoryInfo.id) == QuotationType.INDIVIDUAL) {
            historyLoader.start();
        } else {
            dayFetcher.start();
        }
    }

    /**
     * Same wrapper as wrapQuoteData, but with null data.
     */
    protected QuoteDataList emptyQuoteDataList() {
        QuoteDataList quoteDataList = new QuoteDataList();
        quoteDataList.info = getCategoryInfo(lineType);
        quoteDataList.data = null;
        return quoteDataList;
    }
}
