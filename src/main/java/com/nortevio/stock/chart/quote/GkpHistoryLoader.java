/*
 * Loads daily K-line quotes for a category and enriches them before passing them on. The kline
 * request is zipped with a bs-finance request for the same trade date, and each quote's bs value
 * is aligned from the end of both lists. When the category shows gkp, a separate gkp request is
 * then fired. Its reply is merged into one bean per quote day, stored back in the shared
 * QuoteManager, and the manager is told to redraw. Every other line or query type falls through to
 * the QuoteDataProxy behaviour.
 */
package com.nortevio.stock.chart.quote;

import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.QuoteDataList;
import com.sina.ggt.httpprovider.data.Result;
import com.nortevio.stock.chart.util.ChartUtil;
import com.nortevio.stock.chart.util.DateParser;
import com.lorneza.data.GkpRequest;
import com.lorneza.data.GkpResponse;
import com.lorneza.httpprovider.ApiFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

import rx.Observable;
import rx.Subscriber;

public class GkpHistoryLoader extends QuoteDataProxy {

    public GkpHistoryLoader(QuoteManager dataStore) {
        super(dataStore);
    }

    @Override
    public Observable<QuoteDataList> requestQuoteDataList(final QueryType queryType, final LineType lineType, final FQType fqType) {
        // Only a NORMAL query for the k1d line takes the merged path below; any other combination
        // is served unchanged by the parent proxy.
        if (lineType != LineType.k1d || queryType != QueryType.NORMAL) {
            return super.requestQuoteDataList(queryType, lineType, fqType);
        }
        dataStore.getFirstQuote(lineType, fqType);
        final String tradeDate = dataStore.getCurrentTradeDate().toString();
        // Both requests run together, and zip waits for one item from each. The bs request asks
        // for 250 rows for the current trade date and this category id.
        return Observable.zip(requestKline(lineType, fqType, 0L),
                com.nortevio.stock.chart.network.ApiClient.getDayBsFinanceApi()
                        .getDayBsFinance(tradeDate, 250, dataStore.categoryInfo.id)
                        .onErrorReturn(new rx.functions.Func1<Throwable, Result<List<HashMap<String, String>>>>() {
                            @Override
                            public Result<List<HashMap<String, String>>> call(Throwable throwable) {
                                if (!true) throw rx.exceptions.Exceptions.propagate(throwable);
                                // A failed bs request becomes a result with code 500 and the error
                                // message, so zip still emits and the kline list is kept; the
                                // combiner checks that result again.
                                throwable.printStackTrace();
                                com.sina.ggt.httpprovider.data.Result result = new com.sina.ggt.httpprovider.data.Result();
                                result.code = 500;
                                result.message = throwable.getMessage();
                                return result;
                            }
                        }), new rx.functions.Func2<List<QuoteData>, Result<List<HashMap<String, String>>>, List<QuoteData>>() {
            @Override
            public List<QuoteData> call(List<QuoteData> quoteList, Result<List<HashMap<String, String>>> result) {
                // Null entries are stripped first because later steps read tradeDate from the
                // first and last elements; removeInvalidLast then trims the tail by ChartUtil's
                // own test.
                if (quoteList != null) {
                    quoteList.removeAll(Collections.singleton(null));
                    ChartUtil.removeInvalidLast(quoteList);
                }

                // When the bs result is not a success, the combined stream fails unless the first
                // quote's date equals the current trade date, compared by calendar day only.
                if (!result.isSuccess() && quoteList != null && !quoteList.isEmpty()) {
                    int comp = DateTimeComparator.getDateOnlyInstance().compare(quoteList.get(0).tradeDate, tradeDate);
                    if (comp != 0) throw rx.exceptions.Exceptions.propagate(new Exception());
                }
                List<HashMap<String, String>> data = result.data;
                if (quoteList != null && data != null && quoteList.size() > 0 && data.size() > 0) {
                    for (int position = 0; position < quoteList.size(); position++) {
                        // On the first pass only, the newest bs row is dropped if its date string
                        // does not contain the newest quote's yyyy-MM-dd date, so both lists end
                        // on the same day before aligning.
                        if (position == 0 && !data.get(data.size() - 1).get("date").contains(quoteList.get(quoteList.size() - 1).tradeDate.toString("yyyy-MM-dd"))) {
                            data.remove(data.size() - 1);
                        }
                        // bs values are matched from the end of both lists. With 5 quotes and 3 bs
                        // rows, positions 0, 1 and 2 fill quotes 4, 3 and 2 from rows 2, 1 and 0,
                        // and the two oldest quotes keep their bs.
                        if (position < data.size()) {
                            quoteList.get(quoteList.size() - position - 1).bs = data.get(data.size() - position - 1).get("bs");
                        }
                        // Every quote in the list is marked with the HFQ value, whatever fqType
                        // was requested.
                        quoteList.get(position).fqType = FQType.HFQ.getValue();
                    }
                }

                if (quoteList != null && !quoteList.isEmpty()) {
                    // The gkp request fires only for a non-empty list and when the category
                    // enables it. Its reply arrives through a subscriber, so this method does not
                    // wait for it before returning the list.
                    if (dataStore.categoryInfo.showGkp) {
                        appendGkpData(quoteList, queryType, lineType, fqType);
                    }
                }

                return quoteList;
            }
        }).map(new rx.functions.Func1<List<QuoteData>, QuoteDataList>() {
            @Override
            public QuoteDataList call(List<QuoteData> quoteDataList) {
                // Wraps the list with the category info for the manager's current line type, as
                // set through isGkpReady.
                return dataStore.wrapQuoteData(quoteDataList);
            }
        });
    }

    /**
     * Requests gkp data covering the given quotes and, on reply, rebuilds the manager's gkp list
     * so it lines up one bean per quote day. The range runs from the first to the last quote's
     * trade date in unix seconds, with 0 for a missing quote. NORMAL and FUTURE queries send an
     * end of 0. Errors are ignored, leaving the stored gkp list as it was.
     */
    protected void appendGkpData(List<QuoteData> quotes, final QueryType queryType, final LineType lineType,
                                 final FQType fqType) {
        long begin = 0;
        long end = 0;
        if (null != quotes && quotes.size() > 0) {
            QuoteData firstQuote = quotes.get(0);
            QuoteData lastQuote = quotes.get(quotes.size() - 1);
            begin = firstQuote != null ? dataStore.toUnixSeconds(firstQuote.tradeDate) : 0;
            end = lastQuote != null ? dataStore.toUnixSeconds(lastQuote.tradeDate) : 0;
        }
        String categoryId = dataStore.getCategoryId();
        GkpRequest request = new GkpRequest(categoryId, begin, queryType == QueryType.NORMAL || queryType == QueryType.FUTURE ? 0 : end, 0);
        ApiFactory.getStockApi().getGkp(request).subscribe(new Subscriber<GkpResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // ignored
            }

            @Override
            public void onNext(GkpResponse response) {
                // Reads the manager's stored quote list for this line and FQ type rather than the
                // list passed to appendGkpData.
                List<QuoteData> quoteDataList = dataStore.getQuoteList(lineType, fqType);
                List<GkpResponse.DataBean> beanNews = new ArrayList<>();
                List<GkpResponse.DataBean> gkpData = dataStore.getGkpData();
                boolean gkpPresent = gkpData != null && !gkpData.isEmpty();
                // Stored gkp beans are treated as covering the last quotes. With 250 quotes and 10
                // stored beans, only indexes 0 to 239 are rebuilt, and the 10 stored beans are
                // appended after them.
                int lastPosition = gkpPresent ? quoteDataList.size() - gkpData.size() : quoteDataList.size();
                boolean present = response != null && response != null && response.getData() != null
                        && !response.getData().isEmpty();
                // begin and end are the first and last trading days in the reply, parsed from
                // compact dates; they stay null when the reply is empty.
                List<GkpResponse.DataBean> dataBeen = present ? response.getData() : null;
                DateTime begin = present ? DateParser.parseCompactDate(dataBeen.get(0).getTradingDay()) : null;
                DateTime end = present ? DateParser.parseCompactDate(dataBeen.get(dataBeen.size() - 1).getTradingDay()) :
                        null;
                int middleIndex = 0;
                for (int i = 0; i < lastPosition; i++) {
                    boolean findGkpItem = false;
                    DateTime tradeDate = quoteDataList.get(i).tradeDate;
                    // Days are matched by year plus day-of-year, so a quote and a gkp entry on the
                    // same calendar day compare equal at any time of day.
                    String tradeDateString = tradeDate.getYear() + "-" + tradeDate.getDayOfYear();
                    // A quote dated before the reply's first day, or any quote when the reply is
                    // empty, gets a placeholder bean carrying only its trading day.
                    if (begin != null && (begin == null || !tradeDate.isBefore(begin))) {
                        // Inside the reply's day range, the scan resumes at the last matched index
                        // and stops at the first gkp day later than the quote. This relies on both
                        // lists being ordered by date.
                        if (begin != null && tradeDate.isAfter(begin.minusDays(1))
                                && tradeDate.isBefore(end.plusDays(1))) {
                            for (int j = middleIndex; j < dataBeen.size(); j++) {
                                GkpResponse.DataBean dataBean = dataBeen.get(j);
                                DateTime temp = DateParser.parseCompactDate(dataBean.getTradingDay());
                                String tempString = temp.getYear() + "-" + temp.getDayOfYear();
                                if (tempString.equals(tradeDateString)) {
                                    findGkpItem = true;
                                    // The matched bean's trading day is rewritten to the quote's
                                    // yyyyMMdd form, so stored beans carry the quote's dates.
                                    dataBean.setTradingDay(tradeDate.toString("yyyyMMdd"));
                                    beanNews.add(dataBean);
                                    middleIndex = j;
                                    break;
                                } else if (!temp.isBefore(tradeDate) && temp.isAfter(tradeDate)) {
                                    break;
                                }
                            }
                        }
                        // Quote days without a matching gkp day still get an empty bean, keeping
                        // beanNews at one entry per rebuilt quote.
                        if (!findGkpItem) {
                            GkpResponse.DataBean dataBean = new GkpResponse.DataBean();
                            dataBean.setTradingDay(tradeDate.toString("yyyyMMdd"));
                            beanNews.add(dataBean);
                        }
                    } else {
                        GkpResponse.DataBean dataBean = new GkpResponse.DataBean();
                        dataBean.setTradingDay(tradeDate.toString("yyyyMMdd"));
                        beanNews.add(dataBean);
                    }
                }

                // Previously stored beans follow the rebuilt ones and cover the quotes skipped by
                // lastPosition.
                if (gkpPresent) {
                    beanNews.addAll(gkpData);
                }

                // The reply's newest bean is appended as an extra trailing entry when its day is
                // after the last quote's date.
                if (present) {
                    GkpResponse.DataBean dataBean = dataBeen.get(dataBeen.size() - 1);
                    QuoteData quoteData = quoteDataList.get(quoteDataList.size() - 1);
                    DateTime date = DateParser.parseCompactDate(dataBean.getTradingDay());
                    if (date.isAfter(quoteData.tradeDate)) {
                        beanNews.add(dataBean);
                    }
                }

                dataStore.setGkpData(beanNews);

                // The redraw is pushed only while the active flag is set. It is sent as a HISTORY
                // and QFQ update for the manager's current line type, regardless of the line and
                // FQ type requested.
                if (active && !quoteDataList.isEmpty()) {
                    dataStore.notifyReceiver(quoteDataList, dataStore.lineType, QueryType.HISTORY, FQType.QFQ);
                }
            }
        });
    }

}
