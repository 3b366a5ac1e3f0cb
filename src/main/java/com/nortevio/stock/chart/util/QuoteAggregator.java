/*
 * Static helpers that fold live quote snapshots into lists of chart bars. fromDynaQuotation turns
 * a feed record into a QuoteData. updateLastMinute and mergeOrAppendByType patch the last intraday
 * bar, and appendDaily, appendWeekly and appendMonthly either merge into the last bar or append a
 * new one. joinByPeriod splices a newer list onto an older one at a period boundary. The list
 * methods leave the passed list unchanged: they return it as is on rejection or a new ArrayList on
 * change.
 */
package com.nortevio.stock.chart.util;

import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

/**
 * Orchestrates incremental joins between quote collections.
 * 行情增量合并协调器
 */
public class QuoteAggregator {

    /**
     * Builds the updated minute bar from a copy of last: close and avg come from current, high and
     * low only widen, and volume grows by the rise in cumulative volume. With last.volume 300,
     * last.totalVolume 1000 and current.totalVolume 1200, volume becomes 1200 - 1000 + 300 = 500,
     * while totalVolume keeps last's value.
     */
    public static QuoteData mergeTick(QuoteData last, QuoteData current) {
        QuoteData result = last.copy();
        result.close = current.close;
        result.avg = current.avg;
        if (current.high > result.high) {
            result.high = current.high;
        }
        if (current.low < result.low) {
            result.low = current.low;
        }
        result.volume = current.totalVolume - result.totalVolume + result.volume;
        // A cumulative total below the stored one would make volume negative, so it is clamped to
        // 0.
        if (result.volume < 0) {
            result.volume = 0;
        }
        return result;
    }

    /**
     * Null input returns null. time is read as epoch seconds. Without statistics, open and
     * preClose keep QuoteData's defaults.
     */
    public static QuoteData fromDynaQuotation(DynaQuotation dynaQuotation, Stock.Statistics statistics) {
        if (dynaQuotation == null) return null;
        QuoteData quoteData = new QuoteData();
        quoteData.quotePrice = true;
        quoteData.high = (float) dynaQuotation.highestPrice;
        quoteData.low = (float) dynaQuotation.lowestPrice;
        quoteData.close = (float) dynaQuotation.lastPrice;
        quoteData.totalVolume = dynaQuotation.volume;

        double avg;
        // Prefers the feed's avg, then amount / volume, and the last price when volume is 0 to
        // avoid dividing by zero; amount 5000 over volume 100 gives 50.
        if (dynaQuotation.avg > 0) {
            avg = dynaQuotation.avg;
        } else {
            if (dynaQuotation.volume == 0) {
                avg = dynaQuotation.lastPrice;
            } else {
                avg = dynaQuotation.amount / dynaQuotation.volume;
            }
        }
        quoteData.avg = (float) avg;
        // The quote's moment in epoch seconds: the data class keeps it in time (tradingDay holds
        // the day as yyyyMMdd).
        if (dynaQuotation.time > 0) {
            quoteData.tradeDate = new DateTime(dynaQuotation.time * 1000L);
        } else if (dynaQuotation.tradingDay > 0) {
            int day = (int) dynaQuotation.tradingDay;
            // Splits the yyyyMMdd number: /10000 is the year, /100 % 100 the month and % 100 the
            // day, at midnight in the default zone.
            quoteData.tradeDate = new DateTime(day / 10000, day / 100 % 100, day % 100, 0, 0);
        } else {
            // With neither time nor tradingDay set, the date falls back to the epoch start.
            quoteData.tradeDate = new DateTime(0L);
        }
        if (statistics != null) {
            quoteData.open = (float) statistics.openPrice;
            quoteData.preClose = (float) statistics.preClosePrice;
        }
        return quoteData;
    }

    /**
     * Keeps only the src bars lying strictly before the period holding the first appended bar,
     * then adds all appended bars, so src bars in that period or later are replaced. If either
     * list is null or empty the other is returned as is, possibly null.
     */
    public static List<QuoteData> joinByPeriod(LineType lineType, List<QuoteData> srcQuoteList, List<QuoteData> appendQuoteList) {
        if (srcQuoteList == null || srcQuoteList.isEmpty()) {
            return appendQuoteList;
        }

        if (appendQuoteList == null || appendQuoteList.isEmpty()) {
            return srcQuoteList;
        }

        List<QuoteData> result = new ArrayList<>();
        QuoteData originallyLastData = appendQuoteList.get(0);
        DateTime lastDataTradeDate;

        // The boundary is the first appended bar's period start: midnight for k1d, Monday midnight
        // for k1w, the first of the month for k1M, the whole minute otherwise. A k1d bar at 10:15
        // gives 00:00 that day, so src bars from that day are dropped.
        if (LineType.k1d == lineType) {
            DateTime lastDateTime = originallyLastData.tradeDate;
            lastDataTradeDate = lastDateTime.withTimeAtStartOfDay();
        } else if (LineType.k1w == lineType) {
            DateTime lastDateTime = originallyLastData.tradeDate;
            lastDataTradeDate = lastDateTime.withDayOfWeek(1).withTimeAtStartOfDay();
        } else if (LineType.k1M == lineType) {
            DateTime lastDateTime = originallyLastData.tradeDate;
            lastDataTradeDate = lastDateTime.dayOfMonth().withMinimumValue().withTimeAtStartOfDay();
        } else {
            DateTime lastDateTime = originallyLastData.tradeDate;
            lastDataTradeDate = lastDateTime.withSecondOfMinute(0).withMillisOfSecond(0);
        }

        int lastIndex = -1;
        // Scans backward for the newest src bar before the boundary; if none exists lastIndex
        // stays -1, subList(0, 0) is empty and only the appended bars are returned.
        for (int i = srcQuoteList.size() - 1; i >= 0; i--) {
            if (srcQuoteList.get(i).tradeDate.isBefore(lastDataTradeDate)) {
                lastIndex = i;
                break;
            }
        }

        if (lastIndex != -1) {
            // Links the first appended bar to the kept bar at lastIndex: preClose becomes its
            // close, and for the avg line volume becomes the difference of cumulative totals, e.g.
            // 1500 - 1200 = 300. This writes to the caller's element directly.
            QuoteData first = appendQuoteList.get(0);
            first.preClose = srcQuoteList.get(lastIndex + 1 - 1).close;
            if (LineType.avg == lineType) {
                appendQuoteList.get(0).volume = appendQuoteList.get(0).totalVolume - srcQuoteList.get(lastIndex + 1 - 1).totalVolume;
            }
        }
        result.addAll(srcQuoteList.subList(0, lastIndex + 1));
        result.addAll(appendQuoteList);
        return result;
    }

    /**
     * Merges only when newQuote's clock time lies strictly inside the minute ending at the last
     * bar's time, ignoring dates. With a last bar at 10:31, a quote at 10:30:30 is merged, while
     * 10:30:00 or 10:31:00 is rejected. An empty list yields a new list holding newQuote itself.
     */
    public static List<QuoteData> updateLastMinute(List<QuoteData> srcQuoteList, QuoteData newQuote) {
        if (null == newQuote) {
            return srcQuoteList;
        }
        if (srcQuoteList == null || srcQuoteList.isEmpty()) {
            List<QuoteData> quoteDataList = new ArrayList<>();
            quoteDataList.add(newQuote);
            return quoteDataList;
        }

        QuoteData lastPeriodQuote = srcQuoteList.get(srcQuoteList.size() - 1);

        DateTime startTime = newQuote.tradeDate;
        DateTime openTime = lastPeriodQuote.tradeDate.minusMinutes(1);
        DateTime endTime = lastPeriodQuote.tradeDate;

        // validate date time rage
        if (DateTimeComparator.getTimeOnlyInstance().compare(startTime, openTime) <= 0 || DateTimeComparator.getTimeOnlyInstance().compare(startTime, endTime) >= 0) {
            return srcQuoteList;
        }

        List<QuoteData> quoteDataList = new ArrayList<>(srcQuoteList);
        QuoteData quoteData = mergeTick(lastPeriodQuote, newQuote);
        quoteDataList.set(quoteDataList.size() - 1, quoteData);
        return quoteDataList;
    }

    /**
     * Folds newQuote's close into the last bar of a line whose bars are
     * lineType.minutesOfAdjacentData apart. It returns the input when the quote is null, later in
     * the day than the last bar, or outside that bar's span, and otherwise a copy whose last bar
     * is replaced via mergeClose.
     */
    public static List<QuoteData> mergeOrAppendByType(List<QuoteData> srcQuoteList, QuoteData newQuote, LineType lineType) {
        if (null == newQuote) {
            return srcQuoteList;
        }
        if (srcQuoteList == null || srcQuoteList.isEmpty()) {
            List<QuoteData> quoteDataList = new ArrayList<>();
            // Copied so the caller's quote keeps its own volume; a first bar takes the whole
            // cumulative total.
            newQuote = newQuote.copy();
            // 设置成本次分时量
            // set the new trend current volume
            newQuote.volume = newQuote.totalVolume;
            quoteDataList.add(newQuote);
            return quoteDataList;
        }
        QuoteData lastPeriodQuote = srcQuoteList.get(srcQuoteList.size() - 1);

        if (DateTimeComparator.getTimeOnlyInstance().compare(newQuote.tradeDate, lastPeriodQuote.tradeDate) > 0) {
            return srcQuoteList;
        }

        // The accepted span is (last minute - n, last minute]: with n = 5 and a last bar at minute
        // 635, minutes 631 to 635 merge and 630 does not. Seconds are ignored.
        int currentMinOfDay = newQuote.tradeDate.getMinuteOfDay();
        int minOfDay = lastPeriodQuote.tradeDate.getMinuteOfDay() - lineType.minutesOfAdjacentData;
        int nextMinOfDay = minOfDay + lineType.minutesOfAdjacentData;

        if (!(currentMinOfDay > minOfDay && currentMinOfDay <= nextMinOfDay)) {
            return srcQuoteList;
        }

        List<QuoteData> quoteDataList = new ArrayList<>(srcQuoteList);
        QuoteData quoteData = mergeClose(lastPeriodQuote, newQuote);
        quoteDataList.set(quoteDataList.size() - 1, quoteData);
        return quoteDataList;
    }

    /**
     * Unlike mergeTick, the daily bar's volume is the cumulative total itself, as that total
     * covers the whole day; tradeDate stays last's.
     */
    public static QuoteData mergeDaily(QuoteData last, QuoteData current) {
        QuoteData result = last.copy();
        result.close = current.close;
        result.avg = current.avg;
        if (current.high > result.high) {
            result.high = current.high;
        }
        if (current.low < result.low) {
            result.low = current.low;
        }
        result.volume = current.totalVolume;
        if (result.volume < 0) {
            result.volume = 0;
        }
        return result;
    }

    public static List<QuoteData> appendDaily(List<QuoteData> srcQuoteList, QuoteData newQuote) {
        // A quote whose open is 0 is ignored, so it never starts or changes a daily bar.
        if (null == newQuote || newQuote.open == 0) return srcQuoteList;
        List<QuoteData> quoteDataList;
        if (srcQuoteList == null || srcQuoteList.isEmpty()) {
            quoteDataList = new ArrayList<>();
            newQuote = newQuote.copy();
            // 设置当前的分时量
            newQuote.volume = newQuote.totalVolume;
            quoteDataList.add(newQuote);
            return quoteDataList;
        } else {
            QuoteData previous = srcQuoteList.get(srcQuoteList.size() - 1);
            // Compares calendar dates only: the same day merges, a later day appends a copy whose
            // preClose is the previous close, and an earlier day leaves the list unchanged.
            int comparison = DateTimeComparator.getDateOnlyInstance().compare(previous.tradeDate, newQuote.tradeDate);
            if (comparison == 0) {
                // 同一天 进行对比最值
                quoteDataList = new ArrayList<>(srcQuoteList);
                QuoteData lastQuoteData = mergeDaily(previous, newQuote);
                quoteDataList.set(quoteDataList.size() - 1, lastQuoteData);
                return quoteDataList;
            } else if (DateTimeComparator.getDateOnlyInstance().compare(newQuote.tradeDate, previous.tradeDate) > 0) {
                // 新时间大于前一时间 追加
                quoteDataList = new ArrayList<>(srcQuoteList);
                QuoteData newQuoteAdded = newQuote.copy();
                // 成交量为当前的成交量
                newQuoteAdded.volume = newQuoteAdded.totalVolume;
                newQuoteAdded.preClose = previous.close;
                quoteDataList.add(newQuoteAdded);
                return quoteDataList;
            } else {
                return srcQuoteList;
            }
        }
    }

    /**
     * Takes current's close and date, widens high and low, and leaves open, avg and volume as in
     * last.
     */
    public static QuoteData mergeWeekly(QuoteData last, QuoteData current) {
        QuoteData result = last.copy();
        result.close = current.close;
        // set 'tradeDate' as last 'tradeDate'
        result.tradeDate = current.tradeDate;
        if (current.high > result.high) {
            result.high = current.high;
        }
        if (current.low < result.low) {
            result.low = current.low;
        }
        return result;
    }

    public static List<QuoteData> appendWeekly(List<QuoteData> srcQuoteList, QuoteData newQuote) {
        if (null == newQuote) {
            return srcQuoteList;
        }
        List<QuoteData> quoteDataList;
        if (srcQuoteList == null || srcQuoteList.isEmpty()) {
            quoteDataList = new ArrayList<>();
            newQuote = newQuote.copy();
            // 设置现在的成交量
            newQuote.volume = newQuote.totalVolume;
            quoteDataList.add(newQuote);
            return quoteDataList;
        } else {
            QuoteData previous = srcQuoteList.get(srcQuoteList.size() - 1);

            DateTime quoteDate = newQuote.tradeDate;
            // Monday and Sunday of the last bar's week bound the merge window, both inclusive by
            // date; a quote after that Sunday starts a new bar and one before Monday is ignored.
            DateTime startTime = previous.tradeDate.withDayOfWeek(1);
            DateTime endTime = previous.tradeDate.withDayOfWeek(7);
            // 如果是同一周数据 更新
            if (DateTimeComparator.getDateOnlyInstance().compare(quoteDate, startTime) >= 0 && DateTimeComparator.getDateOnlyInstance().compare(quoteDate, endTime) <= 0) {

                quoteDataList = new ArrayList<>(srcQuoteList);
                QuoteData lastQuoteData = mergeWeekly(previous, newQuote);
                quoteDataList.set(quoteDataList.size() - 1, lastQuoteData);
                return quoteDataList;
            } else if (DateTimeComparator.getDateOnlyInstance().compare(quoteDate, endTime) > 0) {
                // 新的一周数据
                quoteDataList = new ArrayList<>(srcQuoteList);
                QuoteData newQuoteAdded = newQuote.copy();
                // 成交量为当前的成交量
                newQuoteAdded.volume = newQuoteAdded.totalVolume;
                // 设置前一次收盘程
                newQuoteAdded.preClose = previous.close;
                quoteDataList.add(newQuoteAdded);
                return quoteDataList;
            } else {
                return srcQuoteList;
            }
        }
    }

    public static QuoteData mergeMonthly(QuoteData last, QuoteData current) {
        QuoteData result = last.copy();
        result.close = current.close;
        // set 'tradeDate' as last 'tradeDate'
        result.tradeDate = current.tradeDate;
        if (current.high > result.high) {
            result.high = current.high;
        }
        if (current.low < result.low) {
            result.low = current.low;
        }
        return result;
    }

    public static List<QuoteData> appendMonthly(List<QuoteData> srcQuoteList, QuoteData newQuote) {
        if (null == newQuote) {
            return srcQuoteList;
        }
        List<QuoteData> quoteDataList;
        if (srcQuoteList == null || srcQuoteList.isEmpty()) {
            quoteDataList = new ArrayList<>();
            newQuote = newQuote.copy();
            // 设置现在的成交量
            newQuote.volume = newQuote.totalVolume;
            quoteDataList.add(newQuote);
            return quoteDataList;
        } else {
            QuoteData previous = srcQuoteList.get(srcQuoteList.size() - 1);

            DateTime quoteDate = newQuote.tradeDate;
            // The window spans the first to last day of the last bar's month, so Joda handles
            // month lengths and leap years.
            DateTime startTime = previous.tradeDate.dayOfMonth().withMinimumValue();
            DateTime endTime = previous.tradeDate.dayOfMonth().withMaximumValue();
            if (DateTimeComparator.getDateOnlyInstance().compare(quoteDate, startTime) >= 0 && DateTimeComparator.getDateOnlyInstance().compare(quoteDate, endTime) <= 0) {
                // 如果是同一月份数据
                quoteDataList = new ArrayList<>(srcQuoteList);
                QuoteData lastQuoteData = mergeMonthly(previous, newQuote);
                quoteDataList.set(quoteDataList.size() - 1, lastQuoteData);
                return quoteDataList;
            } else if (DateTimeComparator.getDateOnlyInstance().compare(quoteDate, endTime) > 0) {
                // 新的一月月数据
                quoteDataList = new ArrayList<>(srcQuoteList);
                QuoteData newQuoteAdded = newQuote.copy();
                // 成交量为当前的成交量
                newQuoteAdded.volume = newQuoteAdded.totalVolume;
                // 设置前一次收盘
                newQuoteAdded.preClose = previous.close;
                quoteDataList.add(newQuoteAdded);
                return quoteDataList;
            } else {
                return srcQuoteList;
            }
        }
    }

    /**
     * Only close comes from current and it widens high or low when outside them; a close of 10.8
     * on a bar with high 10.5 raises high to 10.8.
     */
    public static QuoteData mergeClose(QuoteData last, QuoteData current) {
        QuoteData result = last.copy();
        result.close = current.close;
        if (result.close > result.high) {
            result.high = result.close;
        }
        if (result.close < result.low) {
            result.low = result.close;
        }
        return result;
    }
}
