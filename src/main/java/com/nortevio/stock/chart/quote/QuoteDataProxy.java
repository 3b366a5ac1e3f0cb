/*
 * Merges chart data for one stock from three sources: HTTP history from the quote API, socket
 * pushes (K-lines, minutes, dyna snapshots, statistics) caught by quoteListener, and the rows held
 * by the QuoteManager store. requestQuoteDataList picks a load path by line type and query type,
 * and the HTTP paths then call subscribeQuotes so socket updates continue from the last fetched
 * bar. Pushed bars collect in lineDataCache, and the latest snapshot and statistics are kept in
 * fields. getQuotes joins stored rows, that cache and a bar built from the latest snapshot into
 * the list to draw. start registers the listener and stop removes it and disposes the
 * subscriptions.
 */
package com.nortevio.stock.chart.quote;

import android.util.Log;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.util.ChartUtil;
import com.nortevio.stock.chart.util.QuoteAggregator;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Stock;
import com.lorneza.httpprovider.ApiFactory;
import com.lorneza.socketprovider.ListenerGroup;
import com.lorneza.socketprovider.QuoteMessageConverter;
import com.lorneza.socketprovider.QuoteObservables;
import com.lorneza.socketprovider.QuoteRequests;
import com.lorneza.socketprovider.RequestHandle;
import com.lorneza.socketprovider.SocketManager;
import com.lorneza.socketprovider.SocketMessage;
import com.lorneza.socketprovider.handler.MessageListener2;
import com.lorneza.socketprovider.handler.QuotationHandler;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observer;

/**
 * 行情数据代理类. 通过http获取历史行情，通过socket获取实时行情
 */
public class QuoteDataProxy {
    /**
     * Set by start and cleared by stop; onKline only notifies the store's receiver while it is
     * true, but onMin does not check it.
     */
    public boolean active;
    private ListenerGroup dynaSub;
    /**
     * Minute subscription, replaced in requestLatestQuoteList and disposed in onMin once live
     * minutes arrive, or in stop.
     */
    private RequestHandle minSub;
    /**
     * K-line subscription; each subscribeQuotes call disposes the previous one first, so at most
     * one is held here.
     */
    private RequestHandle klineSub;
    /**
     * Latest snapshot from onDyna, read by getQuotes and refreshAvgCache; null until the first
     * push.
     */
    private DynaQuotation dynaQuotation;
    /**
     * Latest statistics from onStatistics, combined with dynaQuotation to build the current bar;
     * null until the first push.
     */
    private Stock.Statistics statistics;
    protected QuoteManager dataStore;
    /**
     * Socket-pushed bars per line type, kept apart from the store's rows and joined with them in
     * getQuotes; the avg entry holds today's minutes and is reset when a snapshot shows a new
     * trade date.
     */
    private HashMap<LineType, List<QuoteData>> lineDataCache = new HashMap<>();

    /**
     * A missing store or fetcher counts as live enabled; true comes only from a fetcher that
     * reports live data off.
     */
    private boolean isLiveDisabled() {
        if (dataStore == null) return false;
        if (dataStore.getSocketFetcher() == null) return false;
        return !dataStore.getSocketFetcher().isLiveEnabled();
    }

    public QuoteDataProxy(QuoteManager quoteManager) {
        this.dataStore = quoteManager;
    }

    /**
     * Maps a socket period to a chart line type; periods outside these eight give null.
     */
    private LineType toLineType(Service.PeriodType periodType) {
        switch (periodType) {
            case Min1:
                return LineType.k1m;
            case Min5:
                return LineType.k5m;
            case Min15:
                return LineType.k15m;
            case Min30:
                return LineType.k30m;
            case Min60:
                return LineType.k60m;
            case Day:
                return LineType.k1d;
            case Week:
                return LineType.k1w;
            case Month:
                return LineType.k1M;
        }
        return null;
    }

    /**
     * Period name sent to the HTTP K-line API; avg, avg5d and any other type give null.
     */
    private String toPeriodName(LineType lineType) {
        switch (lineType) {
            case k1m:
                return "Min1";
            case k5m:
                return "Min5";
            case k15m:
                return "Min15";
            case k30m:
                return "Min30";
            case k60m:
                return "Min60";
            case k1d:
                return "Day";
            case k1M:
                return "Month";
            case k1w:
                return "Week";
        }
        return null;
    }

    /**
     * The code from toSocketType selects the socket period, and the newest converted row is
     * flagged quotePrice, as onKline and onMin do for pushed rows.
     */
    private Observable<List<QuoteData>> requestQuotes(final LineType lineType, long endTime) {
        int periodType = toSocketType(lineType);
        return QuoteObservables.observeKline(dataStore.categoryInfo.getStock(), periodType, endTime)
                .map(new Func1<List<FdzqQuotation>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(List<FdzqQuotation> fdzqQuotations) {
                        List<QuoteData> list = ChartUtil.convertQuotations(fdzqQuotations);
                        if (list != null && !list.isEmpty()) {
                            list.get(list.size() - 1).quotePrice = true;
                        }
                        return list;
                    }
                });
    }

    /**
     * NORMAL queries get an empty wrapped list and open no subscription. Other queries dispose any
     * earlier minute subscription so only one is open, then still return an empty list, because
     * the minutes arrive later through onMin.
     */
    protected Observable<QuoteDataList> requestLatestQuoteList(QueryType queryType, final LineType lineType, FQType fqType) {
        if (queryType == QueryType.NORMAL) {
            return Observable.just(dataStore.wrapQuoteData(new ArrayList<QuoteData>()));
        }

        // 非NORMAL查询时通过socket订阅分时
        if (minSub != null) {
            minSub.dispose();
        }
        minSub = QuoteRequests.requestMin(dataStore.categoryInfo.getStock(), true, null);
        return Observable.just(dataStore.wrapQuoteData(new ArrayList<QuoteData>()));
    }

    /**
     * Registers quoteListener with the socket manager and then builds the snapshot subscription
     * for the store's stock; pushes reach onDyna, onStatistics, onKline and onMin only while the
     * listener is registered.
     */
    public void start() {
        active = true;
        SocketManager.getInstance().addResponseListener(quoteListener);
        dynaSub = QuoteRequests.buildSubscribeOnce(dataStore.categoryInfo.getStock());
    }

    /**
     * Each subscription may never have been opened, which is why each one is null-checked before
     * it is released.
     */
    public void stop() {
        active = false;
        if (klineSub != null) klineSub.dispose();
        if (minSub != null) minSub.dispose();
        if (dynaSub != null) dynaSub.stop();
        SocketManager.getInstance().removeResponseListener(quoteListener);
    }

    public void release() {
    }

    /** Today's minutes: the stored ones joined with those the quote socket sent (onMin), as the K-lines are. */
    private List<QuoteData> todayMinutes(FQType fqType) {
        // The avg cache is looked up without fqType, so every adjustment type joins the same
        // pushed minutes.
        return QuoteAggregator.joinByPeriod(LineType.avg, dataStore.getQuoteList(LineType.avg, fqType), lineDataCache.get(LineType.avg));
    }

    /**
     * The current bar comes from the latest snapshot and statistics and is null before any
     * snapshot push; its preClose is taken from category info, which onStatistics keeps up to
     * date. The method then branches into intraday, five-day and K-line paths.
     */
    public List<QuoteData> getQuotes(final LineType lineType, FQType fqType) {
        QuoteData currentQuoteData = QuoteAggregator.fromDynaQuotation(dynaQuotation, statistics);
        if (currentQuoteData != null) {
            currentQuoteData.preClose = dataStore.categoryInfo.preClose;
        }
        // Intraday view: today's minutes with their last minute updated from the current bar.
        if (lineType == LineType.avg) {
            List<QuoteData> minutes = todayMinutes(fqType);
            return QuoteAggregator.updateLastMinute(minutes, currentQuoteData);
        } else if (lineType == LineType.avg5d) {
            // Five-day view: today's minutes, updated from the current bar, are joined onto the
            // stored five-day minutes.
            List<QuoteData> fiveDays = dataStore.getQuoteList(LineType.avg5d, fqType);
            List<QuoteData> minutes = todayMinutes(fqType);
            minutes = QuoteAggregator.updateLastMinute(minutes, currentQuoteData);
            List<QuoteData> result = QuoteAggregator.joinByPeriod(LineType.avg5d, fiveDays, minutes);
            if (fiveDays != null && !fiveDays.isEmpty()) {
                // The last stored five-day entry is compared with the last joined entry by calendar
                // date only. If they match and the stock is not on a futures exchange, the joined
                // list is used as it is.
                QuoteData LatestFiveDayData = fiveDays.get(fiveDays.size() - 1);
                QuoteData LatestData = result.get(result.size() - 1);
                if (LatestFiveDayData != null && DateTimeComparator.getDateOnlyInstance().compare(LatestFiveDayData.tradeDate, LatestData.tradeDate) == 0 &&
                        !dataStore.categoryInfo.getStock().isFuExchange()) {
                    return result;
                }
                // Otherwise the stored five-day rows are trimmed to whole-day blocks. Example:
                // daySize 240 and count 1250 gives 1250 > 960, start = 1250 / 240 - 4 = 1, so rows
                // 240..1249 (1010 rows) are joined with today's minutes.
                int count = fiveDays.size();
                if (count > dataStore.categoryInfo.getDaySize() * 4) {
                    int start = count / dataStore.categoryInfo.getDaySize() - 4;
                    List<QuoteData> subList = fiveDays.subList(dataStore.categoryInfo.getDaySize() * (start), count);
                    return QuoteAggregator.joinByPeriod(LineType.avg5d, subList, minutes);
                }
                return QuoteAggregator.joinByPeriod(LineType.avg5d, fiveDays, minutes);
            }
            return result;
        }
        // K-line types: stored rows joined with the pushed cache for this type, then the current
        // bar is applied by a rule for the period: day, week, month, or mergeOrAppendByType for
        // the minute periods.
        List<QuoteData> local = dataStore.getQuoteList(lineType, fqType);
        List<QuoteData> merged = QuoteAggregator.joinByPeriod(lineType, local, lineDataCache.get(lineType));
        if (lineType == LineType.k1d) {
            return QuoteAggregator.appendDaily(merged, currentQuoteData);
        }
        if (lineType == LineType.k1w) {
            return QuoteAggregator.appendWeekly(merged, currentQuoteData);
        }
        if (lineType == LineType.k1M) {
            return QuoteAggregator.appendMonthly(merged, currentQuoteData);
        }
        return QuoteAggregator.mergeOrAppendByType(merged, currentQuoteData, lineType);
    }

    /**
     * 请求k线
     */
    protected Observable<List<QuoteData>> requestKline(final LineType lineType, final FQType fqType, long endTime) {
        // Sends the period name, the endTime argument and the current time, both in seconds;
        // fqType is not part of the request. Prices are narrowed to float, and each row's preClose
        // is the previous row's close, so the first row keeps its default. A response with no
        // klines yields an empty list, not null.
        return ApiFactory.getQuoteApi().getKline(
                getMarket(), getCode(),
                toPeriodName(lineType),
                endTime,
                System.currentTimeMillis() / 1000L,
                "-1500")
                .map(new Func1<Service.ResponseKline, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(Service.ResponseKline responseKline) {
                        List<QuoteData> result = new ArrayList<>();
                        if (responseKline.getKlineDataCount() > 0) {
                            QuoteData last = null;
                            QuoteData newQuoteData;
                            for (KlineOuterClass.Kline kline : responseKline.getKlineDataList()) {
                                newQuoteData = new QuoteData();
                                newQuoteData.high = (float) kline.getHigh();
                                newQuoteData.open = (float) kline.getOpen();
                                newQuoteData.low = (float) kline.getLow();
                                newQuoteData.close = (float) kline.getClose();
                                newQuoteData.volume = kline.getVolume();
                                // The server time is in seconds while DateTime takes milliseconds.
                                newQuoteData.tradeDate = new DateTime(kline.getTime() * 1000L);
                                if (last != null) {
                                    newQuoteData.preClose = last.close;
                                }
                                result.add(newQuoteData);
                                last = newQuoteData;
                            }
                        }
                        return result;
                    }
                });
    }

    private Observable<List<QuoteData>> requestMinQuotes(final QueryType queryType, final LineType lineType, final FQType fqType) {
        // Requests minute history from 0 up to the store's current trade date in seconds; the
        // response is converted to quotations and then to chart rows, and an empty response gives
        // an empty list.
        return ApiFactory.getQuoteApi().getMin(
                getMarket(), getCode(), 0L, dataStore.getCurrentTradeDate().getMillis() / 1000L)
                .map(new Func1<Service.ResponseMin, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(Service.ResponseMin responseMin) {
                        List<QuoteData> result = new ArrayList<>();
                        if (responseMin.getMinDataCount() > 0) {
                            List<FdzqQuotation> minDatas = QuoteMessageConverter.toMinQuotations(responseMin);
                            result = ChartUtil.convertQuotations(minDatas);
                        }
                        return result;
                    }
                });
    }

    /**
     * Socket period codes; avg, avg5d and any other type give 0, which subscribeQuotes treats as
     * "open nothing". Codes of 10 and above are the day and longer periods, as the check there
     * relies on.
     */
    private int toSocketType(LineType lineType) {
        switch (lineType) {
            case k1m:
                return 1;
            case k5m:
                return 3;
            case k15m:
                return 4;
            case k30m:
                return 5;
            case k60m:
                return 6;
            case k1d:
                return 10;
            case k1w:
                return 11;
            case k1M:
                return 12;
        }
        return 0;
    }

    private String getMarket() {
        return dataStore.categoryInfo.getMarket();
    }

    private String getCode() {
        return dataStore.categoryInfo.getCode();
    }

    /**
     * Incremental load used for FUTURE queries: fetches from the last stored bar's time. With no
     * stored bar it returns an empty list and opens no subscription. Otherwise, after mapping, the
     * socket subscription starts from the newest known bar.
     */
    public Observable<QuoteDataList> loadQuotes(final LineType lineType, final FQType fqType) {
        QuoteData lastData = dataStore.getLastQuote(lineType, fqType);
        if (lastData == null) {
            return Observable.just(dataStore.emptyQuoteDataList());
        }

        return requestKline(lineType, fqType, lastData.tradeDate.getMillis() / 1000L)
                .map(new Func1<List<QuoteData>, QuoteDataList>() {
                    @Override
                    public QuoteDataList call(List<QuoteData> newQuoteDatas) {
                        if (newQuoteDatas == null || newQuoteDatas.isEmpty()) {
                            return dataStore.emptyQuoteDataList();
                        }

                        List<QuoteData> localData = dataStore.getQuoteList(lineType, fqType);
                        // requestKline sets preClose only from rows inside the response, so the
                        // stored rows are passed along with the new ones here before wrapping.
                        ChartUtil.fixPreCloseForQuery(newQuoteDatas, localData, QueryType.FUTURE);
                        return dataStore.wrapQuoteData(newQuoteDatas);
                    }
                })
                .doOnNext(new Action1<QuoteDataList>() {
                    @Override
                    public void call(QuoteDataList quoteDataList) {
                        QuoteData last;
                        long endTime;
                        // Empty results were mapped to an empty list above, so the start time
                        // falls back to the stored last bar, or to 0, in which case
                        // subscribeQuotes opens a subscription only for plates.
                        if (quoteDataList.data == null || quoteDataList.data.isEmpty()) {
                            last = dataStore.getLastQuote(lineType, fqType);
                            if (last == null) {
                                endTime = 0;
                            } else {
                                endTime = last.tradeDate.getMillis() / 1000L;
                            }
                        } else {
                            last = quoteDataList.data.get(quoteDataList.data.size() - 1);
                            endTime = last.tradeDate.getMillis() / 1000L;
                        }

                        subscribeQuotes(lineType, endTime, fqType);
                    }
                });
    }

    public void onDataChanged() {
    }

    /**
     * 采用 http + socket 的方式, 加载 k 线
     */
    public Observable<QuoteDataList> requestQuoteDataList(QueryType queryType, LineType lineType, FQType fqType) {
        // avg goes to requestLatestQuoteList. avg5d uses HTTP minute history only for NORMAL
        // queries. Other types load in full for NORMAL and incrementally for FUTURE, and any other
        // query type gets an empty list.
        if (lineType == LineType.avg) {
            return requestLatestQuoteList(queryType, lineType, fqType);
        } else if (lineType == LineType.avg5d) {
            //五日分钟通过分时历史接口获取数据
            if (queryType == QueryType.NORMAL) {
                return requestMinQuotes(queryType, lineType, fqType)
                        .map(new Func1<List<QuoteData>, QuoteDataList>() {
                            @Override
                            public QuoteDataList call(List<QuoteData> list) {
                                return dataStore.wrapQuoteData(list);
                            }
                        });
            } else {
                return Observable.just(dataStore.emptyQuoteDataList());
            }
        }

        if (queryType == QueryType.NORMAL) {
            return requestQuoteList(lineType, fqType);
        } else if (queryType == QueryType.FUTURE) {
            return loadQuotes(lineType, fqType);
        } else {
            return Observable.just(dataStore.emptyQuoteDataList());
        }
    }

    /**
     * http获取K线最后一条数据后开始订阅
     */
    protected void subscribeQuotes(final LineType lineType, long endTime, FQType fqType) {
        // The old subscription is dropped even when no new one is opened below, so klineSub can
        // end up holding a disposed handle.
        if (klineSub != null) {
            klineSub.dispose();
        }

        // A new subscription needs a positive endTime unless the stock is a plate, which may
        // subscribe from 0.
        if (endTime > 0 || dataStore.categoryInfo.isPlate) {
            int periodType = toSocketType(lineType);
            Stock stock = dataStore.categoryInfo.getStock();
            // 日线及以上周期
            if (periodType >= 10) {
                // Day and longer periods use the snapshot request, passing whether live data is
                // off.
                klineSub = QuoteRequests.requestKlineSnapshot(stock, periodType, isLiveDisabled(), null);
            } else {
                // Types without a socket code stop here. Example: avg maps to 0 and returns, while
                // k5m maps to 3 and continues.
                if (periodType <= 0) {
                    return;
                }
                if (isLiveDisabled()) {
                    // With live data off, the K-line request is made from endTime and its handle
                    // is kept so a later call or stop can dispose it.
                    klineSub = QuoteRequests.requestKline(stock, periodType, endTime, true, null);
                } else {
                    QuoteObservables.observeKline(stock, periodType, endTime)
                            .subscribe(new Observer<List<FdzqQuotation>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(List<FdzqQuotation> fdzqQuotations) {
                                }
                            });
                }
            }
        }
    }

    /**
     * Full load from time 0. For plates, once the HTTP data arrives, the socket subscription is
     * opened from 0, which subscribeQuotes allows only for plates.
     */
    protected Observable<QuoteDataList> requestQuoteList(final LineType lineType, final FQType fqType) {
        Observable<List<QuoteData>> request = requestKline(lineType, fqType, 0).doOnNext(new Action1<List<QuoteData>>() {
            @Override
            public void call(List<QuoteData> list) {
                if (dataStore.categoryInfo.isPlate) {
                    subscribeQuotes(lineType, 0, fqType);
                }
            }
        });
        // For minute-based lines, a socket request from the last HTTP bar's time is chained and
        // its rows are joined after the HTTP rows.
        if (ChartUtil.isMinuteLine(lineType)) {
            Observable<List<QuoteData>> minRequest = request.flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                @Override
                public Observable<List<QuoteData>> call(final List<QuoteData> lastFiveMinute) {
                    // Example: if the last HTTP row has close 12.5, the socket rows are requested
                    // from that row's time and the first socket row gets preClose 12.5. With no
                    // HTTP rows both values stay 0.
                    long endTime = 0;
                    float lastPreClose = 0;
                    if (lastFiveMinute != null && !lastFiveMinute.isEmpty()) {
                        endTime = lastFiveMinute.get(lastFiveMinute.size() - 1).tradeDate.getMillis() / 1000L;
                        lastPreClose = lastFiveMinute.get(lastFiveMinute.size() - 1).close;
                    }
                    final float finalLastPreClose = lastPreClose;
                    return requestQuotes(lineType, endTime).map(new Func1<List<QuoteData>, List<QuoteData>>() {
                        @Override
                        public List<QuoteData> call(List<QuoteData> newMinutes) {
                            if (newMinutes != null && !newMinutes.isEmpty()) {
                                newMinutes.get(0).preClose = finalLastPreClose;
                            }
                            return QuoteAggregator.joinByPeriod(lineType, lastFiveMinute, newMinutes);
                        }
                    });
                }
            });
            request = minRequest;
        }
        return request.map(new Func1<List<QuoteData>, QuoteDataList>() {
            @Override
            public QuoteDataList call(List<QuoteData> list) {
                return dataStore.wrapQuoteData(list);
            }
        });
    }

    /**
     * Skipped for futures exchanges, whose minutes are checked by clearAvgIfStale in onMin
     * instead. The snapshot is compared by date only with the first minute, first in the store and
     * then in the pushed cache. Nothing happens without a snapshot or without rows.
     */
    private void refreshAvgCache() {
        if (dataStore.categoryInfo.getStock().isFuExchange()) {
            return;
        }

        DynaQuotation newQuote = dynaQuotation;
        List<QuoteData> datas = dataStore.getQuoteList(LineType.avg, FQType.BFQ);
        // Element 0 is the earliest minute held, so its date is the date of the stored day.
        QuoteData last = (datas != null && !datas.isEmpty()) ? datas.get(0) : null;
        // 行情日期与分时首条数据日期不同说明跨天了，清理分时数据
        if (newQuote != null && last != null && DateTimeComparator.getDateOnlyInstance()
                .compare(last.tradeDate, new DateTime(newQuote.time * 1000L)) != 0) {
            dataStore.clearData(LineType.avg, FQType.BFQ);
            Log.i("HKUSDataProxy", " not same trade date, clear ggtQuoteDataProvider avg datas");
            // Clearing avg also empties today's part of the five-day view, so it is reloaded when
            // that view is showing.
            if (dataStore.lineType == LineType.avg5d) {
                dataStore.startLoad(LineType.avg5d, QueryType.NORMAL, FQType.BFQ);
            }
        }

        // The pushed cache is checked on its own, because it can still hold the old day after the
        // store was cleared, or even when the store holds no rows.
        datas = lineDataCache.get(LineType.avg);
        last = (datas != null && !datas.isEmpty()) ? datas.get(0) : null;
        if (newQuote != null && last != null && DateTimeComparator.getDateOnlyInstance()
                .compare(last.tradeDate, new DateTime(newQuote.time * 1000L)) != 0) {
            Log.i("HKUSDataProxy", " not same trade date, clear cache map avg datas");
            // Replaced with an empty list rather than removed, so later joins get an empty cache
            // instead of a missing entry.
            lineDataCache.put(LineType.avg, new ArrayList<QuoteData>());
        }
    }

    //------------------------------------ socket ----------------------------------------

    private MessageListener2 quoteListener = new QuotationHandler() {

        // Accepts only messages for this stock, matched by market code ignoring case, that carry
        // one of four IDs: K-line, minute, statistics or dyna.
        @Override
        public boolean matchesRequest(SocketMessage sm, BaseProto.BaseMsg footballMsg) {
            if (sm == null || sm.getStock() == null ||
                    !sm.getStock().getMarketCode().toLowerCase().equals(dataStore.categoryInfo.getStock().getMarketCode().toLowerCase())) {
                return false;
            }
            if (footballMsg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspKline
                    || footballMsg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspMin
                    || footballMsg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspStatistics
                    || footballMsg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspDyna) {
                return true;
            }
            return false;
        }

        @Override
        protected void onStatusChanged(Stock stock, int status) {
            super.onStatusChanged(stock, status);
        }

        // Joins each pushed K-line batch into the cache for its period. It notifies only while
        // active and only when the pushed period is the store's current line type, and it sends
        // just the new rows.
        @Override
        protected void onKline(Stock stock, Service.PeriodType type, List<FdzqQuotation> fdzqQuotations) {
            super.onKline(stock, type, fdzqQuotations);
            if (fdzqQuotations == null || fdzqQuotations.isEmpty()) {
                return;
            }
            LineType lineType = toLineType(type);
            List<QuoteData> newQuotes = ChartUtil.convertQuotations(fdzqQuotations);
            // The newest pushed row takes the quotePrice flag and the previous last cached row
            // loses it, so one row per period carries it.
            newQuotes.get(newQuotes.size() - 1).quotePrice = true;

            List<QuoteData> cache = lineDataCache.get(lineType);
            if (cache != null && !cache.isEmpty()) {
                cache.get(cache.size() - 1).quotePrice = false;
            }
            ChartUtil.fixPreCloseForQuery(newQuotes, cache, QueryType.FUTURE);
            lineDataCache.put(lineType, QuoteAggregator.joinByPeriod(lineType, cache, newQuotes));
            //处于可见状态，则进行刷新
            if (active && !newQuotes.isEmpty()) {
                Log.i("onKlineDatas", "notify " + dataStore.lineType);
                if (lineType == dataStore.lineType) {
                    dataStore.notifyReceiver(newQuotes, lineType, QueryType.FUTURE, FQType.BFQ);
                }
            }
        }

        // The field is set before refreshAvgCache runs because that method reads dynaQuotation.
        // The store's last quote is then rebuilt from the snapshot, and shareOut is totStock times
        // 10000, e.g. 2.5 gives 25000.0.
        @Override
        protected void onDyna(Stock stock, DynaQuotation newDynaQuotation) {
            super.onDyna(stock, newDynaQuotation);
            dynaQuotation = newDynaQuotation;
            Log.i("HKUSDataProxy", new Gson().toJson(newDynaQuotation));
            refreshAvgCache();
            // statistics may still be null here if no statistics push has arrived yet.
            dataStore.updateLastQuote(QuoteAggregator.fromDynaQuotation(newDynaQuotation, statistics));
            dataStore.categoryInfo.shareOut = newDynaQuotation.totStock * 10000.0;
        }

        // Keeps the statistics for the current bar and copies the previous close, narrowed to
        // float, into category info, where getQuotes reads it.
        @Override
        protected void onStatistics(Stock stock, Stock.Statistics newStatistics) {
            super.onStatistics(stock, newStatistics);
            statistics = newStatistics;
            // 更新preClose
            dataStore.categoryInfo.preClose = (float) statistics.preClosePrice;
        }

        // Once live minutes arrive, the minute subscription opened by requestLatestQuoteList is
        // disposed unless it has already finished.
        @Override
        protected void onMin(Stock stock, List<FdzqQuotation> fdzqQuotations) {
            super.onMin(stock, fdzqQuotations);
            // 实时行情下收到分时数据后取消分时订阅
            if (dataStore.getSocketFetcher() != null && dataStore.getSocketFetcher().isLiveEnabled()) {
                if (minSub != null && !minSub.isFinished()) {
                    minSub.dispose();
                }
            }

            Log.i("onMinDatas", new Gson().toJson(fdzqQuotations));
            // The date check runs before the join so that a new day's minutes are not appended
            // onto the previous day's cache.
            refreshAvgCache();
            List<QuoteData> datas = ChartUtil.convertQuotations(fdzqQuotations);
            if (datas != null && !datas.isEmpty()) {
                datas.get(datas.size() - 1).quotePrice = true;

                // 期货: 分时交易日变化时清理分时缓存
                if (dataStore.categoryInfo.getStock().isFuExchange() && datas.size() > 1) {
                    clearAvgIfStale(datas);
                }
            }

            // The whole joined day is saved under avg, NORMAL, BFQ, and receivers of the avg or
            // avg5d views get only the newly pushed rows.
            lineDataCache.put(LineType.avg, QuoteAggregator.joinByPeriod(LineType.avg, lineDataCache.get(LineType.avg), datas));
            dataStore.saveToDb(dataStore.wrapQuoteData(lineDataCache.get(LineType.avg)), QueryType.NORMAL, LineType.avg, FQType.BFQ);
            if (dataStore.lineType == LineType.avg || dataStore.lineType == LineType.avg5d) {
                dataStore.notifyReceiver(datas, dataStore.lineType, QueryType.FUTURE, FQType.BFQ);
            }
        }
    };

    /**
     * Compares the first stored minute's date with the first new row's date. When they differ, it
     * clears the stored minutes and reloads the five-day view if that view is showing. Unlike
     * refreshAvgCache, it leaves lineDataCache as it is.
     */
    private void clearAvgIfStale(List<QuoteData> newQuoteData) {
        List<QuoteData> preQuoteData = dataStore.getQuoteList(LineType.avg, FQType.BFQ);
        if (preQuoteData != null && !preQuoteData.isEmpty()) {
            QuoteData lastQuoteData = preQuoteData.get(0);
            // 已有分时数据的日期与新数据第一条的日期不同时，清除分时数据重新获取
            if (DateTimeComparator.getDateOnlyInstance().compare(lastQuoteData.tradeDate, newQuoteData.get(0).tradeDate) != 0) {
                dataStore.clearData(LineType.avg, FQType.BFQ);

                // 如果是五日分时，重新获取五日分时
                if (dataStore.lineType == LineType.avg5d) {
                    dataStore.startLoad(LineType.avg5d, QueryType.NORMAL, FQType.BFQ);
                }
            }
        }
    }
}
