/*
 * Loads the quote series for one QuoteManager chart (the intraday avg line and the daily, weekly
 * and monthly K-lines) and keeps them current with live index pushes. queryLine picks a loader by
 * line type. Each loader returns an rx Observable that fetches through QuoteRepository or reads
 * the chart's cache, and queryLine then wraps the result as a QuoteDataList. Weekly and monthly
 * bars are always built from daily bars. start() registers a listener with the quotation
 * dispatcher and subscribes the chart's code. Matching HK or US index pushes become latestQuote,
 * which getLineData merges into the cached series; stop() removes the registration.
 */
package com.nortevio.stock.chart.quote;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.socket.QuotationDispatcher;
import com.nortevio.ngt.quotation.socket.QuotationListener;
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory;
import com.nortevio.ngt.quotation.socket.SocketSubscription;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.nortevio.stock.chart.network.QuoteRepository;
import com.nortevio.stock.chart.util.ChartUtil;
import com.nortevio.stock.chart.util.QuoteConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;

import rx.Observable;
import rx.functions.Func1;

public class ChartDataLoader {
    /**
     * Holds the avg-line bars from the last loadAvgLine call, after bars with a non-positive close
     * were removed.
     */
    private List<QuoteData> cachedQuotes = new ArrayList<>();
    private SocketSubscription quoteSubscription;
    private QuoteManager chart;
    /**
     * The newest pushed index quote, or null until the first matching push; getLineData merges it
     * into every series.
     */
    private QuoteData latestQuote;

    public ChartDataLoader(QuoteManager chart) {
        this.chart = chart;
    }

    /**
     * Rounds a gap in days up to a fixed batch size for FUTURE daily loads: 1..10 gives 10, 11..50
     * gives 50 and 51..100 gives 100. For example, a gap of 37 requests 50 bars. A gap of zero or
     * less, or one over 100, gives 0, and loadDailyLine then returns an empty list without
     * fetching.
     */
    private int toFetchCount(int diff) {
        if (diff <= 0) return 0;
        if (diff <= 10) return 10;
        if (diff <= 50) return 50;
        if (diff <= 100) return 100;
        return 0;
    }

    /**
     * Called after each matching index push, once latestQuote has already been replaced.
     */
    private void refreshAvgLine() {
        chart.canUseCache(LineType.avg, QueryType.FUTURE, FQType.BFQ);
    }

    /**
     * Copies the pushed pre-close into the chart's category info, then stores the quote before
     * handing it to the chart, so a later getLineData call sees the same quote the chart was
     * given.
     */
    private void updateLatestQuote(QuoteData quote) {
        chart.categoryInfo.preClose = quote.preClose;
        latestQuote = quote;
        chart.updateLastQuote(latestQuote);
    }

    /**
     * Merges latestQuote into the avg-line bars. A null latestQuote returns the input unchanged,
     * even if it is null. A null list becomes a new list and an empty list is used as is, and
     * either one gets latestQuote as its only bar. Otherwise the quote is dropped when its day
     * differs from the last bar's shifted day or its hour is 16 or later. It is folded into the
     * last bar's close when it falls at or before that bar's minute, and appended after it when it
     * is later.
     */
    private List<QuoteData> appendLatestQuote(List<QuoteData> quotes) {
        if (latestQuote == null) return quotes;
        if (quotes == null || quotes.isEmpty()) {
            if (quotes == null) {
                quotes = new ArrayList<>();
            }
        } else {
            QuoteData last = quotes.get(quotes.size() - 1);
            // The last bar's time is moved into the "EST" zone and shifted back 11 hours before
            // any comparison, so both the day check and the minute check below use this shifted
            // time, not the stored one.
            DateTime lastTime = last.tradeDate.withZone(DateTimeZone.forID("EST")).minusHours(11);
            // the latest quote only belongs to the same trading day before 16:00
            if (!latestQuote.tradeDate.withTimeAtStartOfDay().equals(lastTime.withTimeAtStartOfDay())
                    || latestQuote.tradeDate.getHourOfDay() >= 16) {
                return quotes;
            }
            // Extending the last bar's time to second 59 lets any quote inside that bar's minute
            // count as the same bar. For example, if the shifted bar time is 10:15:00, a quote at
            // 10:15:40 only updates that bar's close, while a quote at 10:16:05 is appended as a
            // new bar.
            if (DateTimeComparator.getInstance().compare(latestQuote.tradeDate, lastTime.withSecondOfMinute(59)) <= 0) {
                copyClose(last, latestQuote);
                return quotes;
            }
        }
        // This adds to the list that was passed in rather than to a copy.
        quotes.add(latestQuote);
        return quotes;
    }

    /**
     * Only the close is copied; the old bar keeps its own volume, average and time.
     */
    private void copyClose(QuoteData old, QuoteData latest) {
        old.close = latest.close;
    }

    /**
     * Returns a cached series with latestQuote merged in. The list is always read as BFQ, whatever
     * fqType is passed. Daily, weekly and monthly merging is left to ChartUtil. Any line type
     * other than the four handled here returns null.
     */
    public List<QuoteData> getLineData(LineType lineType, FQType fqType) {
        List<QuoteData> quotes = chart.getQuoteList(lineType, FQType.BFQ);
        if (lineType == LineType.avg) {
            return appendLatestQuote(quotes);
        } else if (lineType == LineType.k1d) {
            return ChartUtil.appendQuote(quotes, latestQuote);
        } else if (lineType == LineType.k1w) {
            return ChartUtil.mergeWeeklyQuote(quotes, latestQuote);
        } else if (lineType == LineType.k1M) {
            return ChartUtil.mergeMonthlyQuote(quotes, latestQuote);
        }
        return null;
    }

    public Observable<QuoteDataList> queryLine(final QueryType type, LineType lineType, final FQType fqType) {
        Observable<List<QuoteData>> ob = null;
        if (lineType == LineType.avg) {
            ob = loadAvgLine(type);
        } else if (lineType == LineType.k1d) {
            ob = loadDailyLine(type, fqType);
        } else if (lineType == LineType.k1w) {
            ob = loadWeeklyLine(type, fqType);
        } else if (lineType == LineType.k1M) {
            ob = loadMonthlyLine(type, fqType);
        }
        // A null list from a loader becomes the chart's empty QuoteDataList instead of being
        // wrapped.
        return ob.map(new Func1<List<QuoteData>, QuoteDataList>() {
            @Override
            public QuoteDataList call(List<QuoteData> quoteData) {
                if (quoteData != null) {
                    return chart.wrapQuoteData(quoteData);
                } else {
                    return chart.emptyQuoteDataList();
                }
            }
        });
    }

    private Observable<List<QuoteData>> loadAvgLine(final QueryType type) {
        return QuoteRepository.fetchQuotes(chart.categoryInfo).map(new Func1<List<QuoteData>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(List<QuoteData> quoteData) {
                // Removes points in place through the iterator, so the list can shrink while it is
                // being walked; a close of 0 or below counts as no trade.
                ListIterator<QuoteData> listIterator = quoteData.listIterator();
                while (listIterator.hasNext()) {
                    QuoteData value = listIterator.next();
                    if (value.close <= 0) {
                        listIterator.remove();
                    }
                }
                cachedQuotes = quoteData;
                return quoteData;
            }
        });
    }


    private Observable<List<QuoteData>> loadDailyLine(final QueryType type, final FQType fqType) {
        // NORMAL asks for the full daily history up to the current trade date, and the pre-close
        // fix gets no earlier bars (null). Category type 1 uses the plain fix; every other type
        // uses the offset variant.
        if (type == QueryType.NORMAL) {
            return QuoteRepository.fetchQuotesByCode(chart.getCurrentTradeDate().toString(), chart.categoryInfo).map(new Func1<List<QuoteData>, List<QuoteData>>() {
                @Override
                public List<QuoteData> call(List<QuoteData> quotes) {
                    if (quotes != null && !quotes.isEmpty()) {
                        if (chart.categoryInfo.type == 1) {
                            ChartUtil.fixPreCloseForQuery(quotes, null, QueryType.NORMAL);
                        } else {
                            ChartUtil.fixPreCloseForQueryWithOffset(quotes, null, QueryType.NORMAL);
                        }
                    }
                    return quotes;
                }
            });
        } else if (type == QueryType.FUTURE) {
            // FUTURE fetches only the days after the last cached daily bar. With no cached bar,
            // dayDiff is 0 and the result is an empty list.
            QuoteData last = chart.getLastQuote(LineType.k1d, fqType);
            // The end point is set to 23:00 on the current trade date. For example, a last bar
            // stamped 09:30 three days earlier gives 3 days, so toFetchCount returns 10 and ten
            // bars are requested.
            int dayDiff = last == null ? 0 : Days.daysBetween(last.tradeDate, chart.getCurrentTradeDate().withHourOfDay(23)).getDays();
            int limit = Math.max(0, toFetchCount(dayDiff));
            if (limit > 0) {
                return QuoteRepository.fetchQuotesByCodeWithLimit(chart.getCurrentTradeDate().toString(), chart.categoryInfo, limit)
                        .map(new Func1<List<QuoteData>, List<QuoteData>>() {
                            @Override
                            public List<QuoteData> call(List<QuoteData> quotes) {
                                if (quotes != null && !quotes.isEmpty()) {
                                    if (chart.categoryInfo.type == 1) {
                                        // Unlike NORMAL, this passes the chart's current daily
                                        // list for this fqType as the earlier bars for the
                                        // pre-close fix.
                                        ChartUtil.fixPreCloseForQuery(quotes, chart.getQuoteList(LineType.k1d, fqType), QueryType.NORMAL);
                                    } else {
                                        ChartUtil.fixPreCloseForQueryWithOffset(quotes, chart.getQuoteList(LineType.k1d, fqType), QueryType.NORMAL);
                                    }
                                }
                                return quotes;
                            }
                        });
            } else {
                // No gap, or a gap over 100 days, emits an empty list instead of fetching.
                return Observable.<List<QuoteData>>just(new ArrayList<QuoteData>());
            }
        }
        return null;
    }

    /**
     * Weekly bars are built from daily bars. NORMAL reuses cached dailies when the day count from
     * the last cached bar to the current trade date is within 0..420. Otherwise it reloads
     * dailies, saves them as NORMAL k1d and converts them.
     */
    private Observable<List<QuoteData>> loadWeeklyLine(final QueryType type, final FQType fqType) {
        if (type == QueryType.NORMAL) {
            return chart.getCachedData(LineType.k1d, fqType).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                @Override
                public Observable<List<QuoteData>> call(List<QuoteData> quotes) {
                    if (quotes != null && !quotes.isEmpty()) {
                        QuoteData last = quotes.get(quotes.size() - 1);
                        int dayDiff = Days.daysBetween(last.tradeDate, chart.getCurrentTradeDate()).getDays();
                        // A negative gap (the cached bar is after the current trade date) or a gap
                        // over 420 days, for example 421, falls through to a full reload.
                        if (dayDiff >= 0 && dayDiff <= 420) {
                            return Observable.just(ChartUtil.toWeeklyQuotes(quotes));
                        }
                    }
                    return loadDailyLine(QueryType.NORMAL, fqType).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                        @Override
                        public Observable<List<QuoteData>> call(List<QuoteData> quoteData) {
                            List<QuoteData> quotes;
                            if (quoteData != null && !quoteData.isEmpty()) {
                                chart.saveToDb(chart.wrapQuoteData(quoteData), QueryType.NORMAL, LineType.k1d, fqType);
                                quotes = ChartUtil.toWeeklyQuotes(quoteData);
                            } else {
                                quotes = new ArrayList<>();
                            }
                            return Observable.just(quotes);
                        }
                    });
                }
            });
        } else if (type == QueryType.FUTURE) {
            // FUTURE gets only the newly fetched dailies, then rebuilds all weeks.
            return loadDailyLine(QueryType.FUTURE, fqType).map(new Func1<List<QuoteData>, List<QuoteData>>() {
                @Override
                public List<QuoteData> call(List<QuoteData> quoteData) {
                    if (quoteData != null && !quoteData.isEmpty()) {
                        // New daily bars are saved under the FUTURE query type, while the NORMAL
                        // path saves under NORMAL.
                        chart.saveToDb(chart.wrapQuoteData(quoteData), type, LineType.k1d, fqType);
                    }
                    // Weeks come from the chart's full daily list, read after the save, not from
                    // the few fetched bars alone. So an empty fetch still returns weeks built from
                    // the cached dailies.
                    return ChartUtil.toWeeklyQuotes(chart.getQuoteList(LineType.k1d, fqType));
                }
            });
        }
        return null;
    }

    /**
     * Works the same way as loadWeeklyLine but builds monthly bars, and the window for reusing the
     * cache is 0..1800 days instead of 0..420.
     */
    private Observable<List<QuoteData>> loadMonthlyLine(final QueryType type, final FQType fqType) {
        if (type == QueryType.NORMAL) {
            return chart.getCachedData(LineType.k1d, fqType).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                @Override
                public Observable<List<QuoteData>> call(List<QuoteData> quotes) {
                    if (quotes != null && !quotes.isEmpty()) {
                        QuoteData last = quotes.get(quotes.size() - 1);
                        int dayDiff = Days.daysBetween(last.tradeDate, chart.getCurrentTradeDate()).getDays();
                        // For example, a last cached daily bar 1801 days before the current trade
                        // date makes the code reload the whole daily history and save it as NORMAL
                        // k1d before building months.
                        if (dayDiff >= 0 && dayDiff <= 1800) {
                            return Observable.just(ChartUtil.toMonthlyQuotes(quotes));
                        }
                    }
                    return loadDailyLine(QueryType.NORMAL, fqType).flatMap(new Func1<List<QuoteData>, Observable<List<QuoteData>>>() {
                        @Override
                        public Observable<List<QuoteData>> call(List<QuoteData> quoteData) {
                            List<QuoteData> quotes;
                            if (quoteData != null && !quoteData.isEmpty()) {
                                chart.saveToDb(chart.wrapQuoteData(quoteData), QueryType.NORMAL, LineType.k1d, fqType);
                                quotes = ChartUtil.toMonthlyQuotes(quoteData);
                            } else {
                                quotes = new ArrayList<>();
                            }
                            return Observable.just(quotes);
                        }
                    });
                }
            });
        } else if (type == QueryType.FUTURE) {
            return loadDailyLine(QueryType.FUTURE, fqType).map(new Func1<List<QuoteData>, List<QuoteData>>() {
                @Override
                public List<QuoteData> call(List<QuoteData> quoteData) {
                    if (quoteData != null && !quoteData.isEmpty()) {
                        chart.saveToDb(chart.wrapQuoteData(quoteData), type, LineType.k1d, fqType);
                    }
                    return ChartUtil.toMonthlyQuotes(chart.getQuoteList(LineType.k1d, fqType));
                }
            });
        }
        return null;
    }

    /**
     * The code check ignores case. Pushes for any other code are passed to the base class and
     * otherwise ignored.
     */
    private QuotationListener quoteListener = new QuotationListener() {
        @Override
        protected void onHKIndex(HKIndex hkIndex) {
            // The base handler runs before the code filter, so it sees every index push, not just
            // this chart's.
            super.onHKIndex(hkIndex);
            if (hkIndex.code.equalsIgnoreCase(chart.categoryInfo.getCode())) {
                QuoteData quoteData = QuoteConverter.fromHkIndex(hkIndex);
                updateLatestQuote(quoteData);
                refreshAvgLine();
            }
        }

        @Override
        protected void onUSIndex(USIndex index) {
            super.onUSIndex(index);
            if (index.code.equalsIgnoreCase(chart.categoryInfo.getCode())) {
                QuoteData quoteData = QuoteConverter.fromUsIndex(index);
                updateLatestQuote(quoteData);
                refreshAvgLine();
            }
        }
    };

    /**
     * Category type 1 subscribes with the code as stored; every other type subscribes with the
     * lower-cased code as a one-element array. The listener is added first, so pushes from the new
     * subscription have a handler.
     */
    private void subscribeQuotes() {
        QuotationDispatcher.getInstance().addListener(quoteListener);
        if (chart.categoryInfo.type == 1) {
            quoteSubscription = QuotationSocketFactory.subscribeByCode(chart.categoryInfo.getCode());
        } else {
            quoteSubscription = QuotationSocketFactory.subscribeByCodes(new String[]{chart.categoryInfo.getCode().toLowerCase()});
        }
    }

    private void unsubscribeQuotes() {
        QuotationDispatcher.getInstance().removeListener(quoteListener);
        if (quoteSubscription != null) {
            // Clearing the field after unsubscribing makes a second call to unsubscribeQuotes skip
            // this step.
            quoteSubscription.unsubscribe();
            quoteSubscription = null;
        }
    }


    /**
     * Any earlier listener registration and subscription are dropped first, so calling start again
     * replaces them instead of adding to them.
     */
    public void start() {
        unsubscribeQuotes();
        subscribeQuotes();
    }

    public void stop() {
        unsubscribeQuotes();
    }
}
