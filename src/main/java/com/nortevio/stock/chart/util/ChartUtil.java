/*
 * Converts raw quotation and tick records into QuoteData and TradeDetail, regroups quotes into
 * weekly or monthly bars, links each quote's preClose to the close before it, and builds
 * MPAndroidChart bar, candle and line data styled from ChartTheme.current. The chart builders read
 * a half-open window [fromIndex, toIndex) in which IndexLineData.data and the quote list share
 * indexes, and they renumber x values from 0 (or from a given start). Bar builders use only series
 * with barLine set and line builders only those without, so one series list can feed both charts.
 * The theme is read on each call, so a changed ChartTheme.current shows in the next data built.
 * Every method is static; the only shared state read is ChartTheme.current.
 */
package com.nortevio.stock.chart.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.TradeDetail;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.theme.ChartTheme.TrendStyle;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Tick;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class ChartUtil {

    /**
     * Prices are narrowed from double to float. q.time is taken as seconds since the epoch and
     * multiplied by 1000L to get the milliseconds DateTime needs, e.g. 1700000000 becomes
     * 1700000000000, in the default time zone. preClose is left unset here; convertQuotations
     * fills it from the previous element.
     */
    public static QuoteData fromQuotation(FdzqQuotation q) {
        QuoteData data = new QuoteData();
        data.high = (float) q.high;
        data.open = (float) q.open;
        data.low = (float) q.low;
        data.close = (float) q.close;
        data.volume = q.volumn;
        data.totalVolume = q.totalVolumn;
        data.avg = (float) q.avg;
        data.tradeDate = new DateTime(q.time * 1000L);
        return data;
    }


    /**
     * Walks backward from the end and returns the first element whose tradeDate is strictly before
     * time, which is the latest such quote when the list is in ascending date order. A quote at
     * exactly time does not match. Returns null for a null or empty list or when no quote is
     * earlier.
     */
    public static QuoteData findLastBefore(List<QuoteData> quoteDataList, DateTime time) {
        if (quoteDataList == null || quoteDataList.isEmpty()) {
            return null;
        }
        for (int i = quoteDataList.size() - 1; i >= 0; i--) {
            if (quoteDataList.get(i).tradeDate.isBefore(time)) {
                return quoteDataList.get(i);
            }
        }
        return null;
    }

    public static BarData buildBarData(List<IndexLineData> indexLineDataList, List<QuoteData> dataList, int fromIndex, int toIndex) {
        // isFirstQuote is false, so bars are colored by buildColoredBarEntries and the baseline
        // value 0F is not consulted.
        return buildBarDataWithBaseline(indexLineDataList, dataList, false, 0F, fromIndex, toIndex);
    }

    /**
     * Returns an empty BarData when the series list is null or empty. isFirstQuote picks the
     * coloring rule: true compares each close with the previous quote's close and uses firstQuote
     * as the previous close at list index 0; false uses buildColoredBarEntries.
     */
    public static BarData buildBarDataWithBaseline(List<IndexLineData> indexLineDataList,
                                                   List<QuoteData> dataList,
                                                   boolean isFirstQuote,
                                                   float firstQuote,
                                                   int fromIndex, int toIndex) {
        BarData barData = new BarData();
        barData.setDrawValues(false);
        // Entries sit one x unit apart, so a width of 0.917 leaves a gap of 0.083 between bars; it
        // matches the candle width that buildCandleDataSet gets from its bar space.
        barData.setBarWidth(0.917F);
        if (indexLineDataList != null && !indexLineDataList.isEmpty()) {
            TrendStyle style = ChartTheme.current.trendStyle;
            for (IndexLineData indexLineData : indexLineDataList) {
                // Only bar series are built here; line series are left to buildLineData and
                // buildLineDataSets.
                if (!indexLineData.barLine) {
                    continue;
                }
                List<BarEntry> entries;
                if (!isFirstQuote) {
                    // Each entry gets its own color in the entry builders; the set-level increase
                    // and decrease colors below use the same theme fields.
                    entries = buildColoredBarEntries(indexLineData, dataList, fromIndex, toIndex);
                } else {
                    entries = buildBarEntriesWithBase(indexLineData, dataList, firstQuote, fromIndex, toIndex);
                }
                BarDataSet dataSet = new BarDataSet(entries, indexLineData.name);
                dataSet.setColor(indexLineData.color);
                dataSet.setBarBorderWidth(1.0F);
                dataSet.setIncreaseColor(style.lineColor);
                dataSet.setDecreaseColor(style.upColor);
                dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                dataSet.setHighLightColor(ChartTheme.current.trendStyle.highlightColor);
                dataSet.setHighlightLineWidth(1.0F);
                dataSet.setHighlightLabelBgColor(style.highlightAltColor);
                dataSet.setHighlightLabelColor(style.accentColor);
                dataSet.setCustomHighLight(true);
                dataSet.setYHighlightFollowMotionEvent(true);
                barData.addDataSet(dataSet);
            }
        }

        return barData;
    }

    public static CandleData buildCandleData(List<QuoteData> quotes, LineType lineType, int fromIndex, int toIndex) {
        // subList is a view of quotes from fromIndex to toIndex exclusive and throws
        // IndexOutOfBoundsException if the range falls outside the list. x values restart at 0 for
        // the window, so the first candle in view is always at x 0.
        List<QuoteData> dataList = quotes.subList(fromIndex, toIndex);
        List<CandleEntry> candleEntryList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            candleEntryList.add(toCandleEntry(i, dataList.get(i)));
        }
        CandleDataSet dataSet = buildCandleDataSet(candleEntryList);
        return new CandleData(dataSet);
    }

    /**
     * All colors come from ChartTheme.current.trendStyle, so the candles match the bars built by
     * buildBarDataWithBaseline.
     */
    public static CandleDataSet buildCandleDataSet(List<CandleEntry> candleEntryList) {
        TrendStyle trendStyle = ChartTheme.current.trendStyle;
        CandleDataSet dataSet = new CandleDataSet(candleEntryList, "CandleData");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setShadowColorSameAsCandle(true);
        dataSet.setDrawIcons(false);
        dataSet.setShadowWidth(1F);
        dataSet.setShowCandleBar(true);

        // Space of 0.0415 on each side of a candle leaves a body 1 - 2 * 0.0415 = 0.917 wide, the
        // same as the bar width in buildBarDataWithBaseline.
        dataSet.setBarSpace(0.0415F);
        dataSet.setDecreasingColor(trendStyle.upColor);
        dataSet.setDecreasingPaintStyle(Paint.Style.FILL_AND_STROKE);
        dataSet.setIncreasingColor(trendStyle.lineColor);
        dataSet.setIncreasingPaintStyle(Paint.Style.STROKE);

        dataSet.setHighLightColor(trendStyle.highlightColor);
        dataSet.setNeutralColor(trendStyle.downColor);
        dataSet.setHighlightLineWidth(1F);

        dataSet.setHighlightLabelBgColor(trendStyle.highlightAltColor);
        dataSet.setHighlightLabelColor(trendStyle.accentColor);
        dataSet.setYHighlightFollowMotionEvent(true);
        dataSet.setDrawHighAndLowValue(true);
        dataSet.setDrawHighAndLowLine(true);
        // High and low labels are shown with three decimals.
        dataSet.setHighAndLowDecimal(3);
        dataSet.setHighAndLowColor(trendStyle.lineStrokeColor);
        // These two calls run after the paint styles set above and replace them, so
        // trendStyle.paintStyle is what the candles finally use.
        dataSet.setIncreasingPaintStyle(trendStyle.paintStyle);
        dataSet.setDecreasingPaintStyle(trendStyle.paintStyle);

        return dataSet;
    }

    public static CandleEntry toCandleEntry(int index, QuoteData quoteData) {
        float high = quoteData.high;
        float low = quoteData.low;
        float open = quoteData.open;
        float close = quoteData.close;
        long time = quoteData.tradeDate.getMillis();
        // The quote is attached as the entry's data, so highlight and marker code can read the
        // full QuoteData from the entry.
        return new CandleEntry(index, high, low, open, close, quoteData);
    }

    /**
     * One continuous LineDataSet per non-bar series; unlike buildLineDataSets the line is not
     * broken at day boundaries. Returns an empty LineData when the series list is null or empty.
     */
    public static LineData buildLineData(Context context,
                                         List<IndexLineData> indexLineDataList,
                                         List<QuoteData> quotes,
                                         int fromIndex,
                                         int endIndex) {
        List<ILineDataSet> dataSets = new ArrayList<>();
        if (indexLineDataList == null || indexLineDataList.isEmpty()) {
            Log.i("TAG", "LineData----newLineData: is null or empty");
            return new LineData(dataSets);
        }
        int size = indexLineDataList.size();
        for (int i = 0; i < size; i++) {
            IndexLineData indexLineData = indexLineDataList.get(i);
            if (indexLineData.barLine) {
                continue;
            }
            LineDataSet dataSet = buildLineDataSet(context, indexLineData, quotes, fromIndex, endIndex);
            dataSets.add(dataSet);
        }
        return new LineData(dataSets);
    }

    /**
     * Every series is put on the left axis. A series named 价格 takes its color from
     * chartColors.priceLineColor; all others keep their own color.
     */
    public static LineDataSet buildLineDataSet(Context context, IndexLineData indexLineData, List<QuoteData> quotes, int fromIndex, int endIndex) {
        List<Entry> candleEntryList = buildLineEntries(indexLineData, quotes, fromIndex, endIndex);
        YAxis.AxisDependency axisDependency;
        String name;
        int color;
        if (indexLineData.name.equals("价格")) {
            axisDependency = YAxis.AxisDependency.LEFT;
            name = indexLineData.name;
            color = ChartTheme.current.chartColors.priceLineColor;
        } else if (indexLineData.name.equals("价格")) {
            axisDependency = YAxis.AxisDependency.LEFT;
            name = indexLineData.name;
            color = ChartTheme.current.chartColors.secondaryLineColor;
        } else {
            axisDependency = YAxis.AxisDependency.LEFT;
            name = indexLineData.name;
            color = indexLineData.color;
        }

        LineDataSet dataSet = ChartUtil.createLineDataSet(
                context,
                candleEntryList,
                axisDependency,
                name,
                color,
                indexLineData.drawDash);
        dataSet.setHighlightEnabled(true);
        return dataSet;
    }

    /**
     * name is compared with equals, so it must not be null, and context is read only for the 价格
     * fill drawable, so it must not be null for that series.
     */
    public static LineDataSet createLineDataSet(Context context,
                                                List<Entry> entries,
                                                YAxis.AxisDependency axisDependency,
                                                String name,
                                                int color,
                                                boolean isDrawDash) {
        LineDataSet dataSet = new LineDataSet(entries, name);
        dataSet.setAxisDependency(axisDependency);
        dataSet.setDrawCircles(false);
        dataSet.setCircleSize(2);
        dataSet.setLineWidth(1);
        dataSet.setDrawCircleHole(false);
        // Only the series named 价格 gets a filled area, drawn with the theme's priceFillDrawable
        // resource.
        if (name.equals("价格")) {
            dataSet.setDrawFilled(true);
            Drawable d = context.getResources().getDrawable(ChartTheme.current.chartColors.priceFillDrawable);
            dataSet.setFillDrawable(d);
        }
        dataSet.setColor(color);
        if (isDrawDash) {
            // Dash and gap are both 1.5dp turned into pixels, with a phase of 0.
            dataSet.enableDashedLine(com.github.mikephil.charting.utils.Utils.convertDpToPixel(1.5F), com.github.mikephil.charting.utils.Utils.convertDpToPixel(1.5F), 0f);
        }
        dataSet.setHighLightColor(ChartTheme.current.chartColors.highlightColor);
        dataSet.setHighlightLineWidth(1);
        dataSet.setYHighlightFollowMotionEvent(true);
        dataSet.setHighlightLabelBgColor(ChartTheme.current.chartColors.highlightLabelBgColor);
        dataSet.setHighlightLabelColor(ChartTheme.current.chartColors.highlightLabelColor);
        return dataSet;
    }

    public static String formatTradeDate(QuoteData quoteData, String patten) {
        // patten is a Joda-Time pattern such as "HH:mm", applied in the tradeDate's own time zone.
        return quoteData.tradeDate.toString(patten);
    }


    /**
     * Bar value comes from indexLineData.data and bar color from the price move of the quote at
     * the same index.
     */
    public static List<BarEntry> buildBarEntriesWithBase(IndexLineData indexLineData,
                                                         List<QuoteData> dataList,
                                                         float firstQuote,
                                                         int fromIndex,
                                                         int toIndex) {
        List<BarEntry> barEntries = new ArrayList<>();
        int start = -1;
        float[] data = indexLineData.data;
        // Clamping to both lengths lets the shorter of data and dataList end the loop, so neither
        // array is read past its end.
        toIndex = Math.min(toIndex, data.length);
        toIndex = Math.min(toIndex, dataList.size());
        for (int i = fromIndex; i < toIndex; i++) {
            start++;
            BarEntry entry = new BarEntry(start, data[i], dataList.get(i));
            // 当前交易量对应的k线数据
            QuoteData quoteData = dataList.get(i);
            float preClose;
            // i is the absolute list index, so firstQuote is used only when the window starts at
            // 0; with fromIndex above 0 the first bar compares with dataList.get(fromIndex - 1).
            if (i == 0) {
                preClose = firstQuote;
            } else {
                preClose = dataList.get(i - 1).close;
            }
            // Example: previous close 10.0, close 10.2 takes lineColor, 9.8 takes upColor, and
            // exactly 10.0 takes downColor.
            if (quoteData.close > preClose) {
                entry.setColor(ChartTheme.current.trendStyle.lineColor);
            } else if (quoteData.close < preClose) {
                entry.setColor(ChartTheme.current.trendStyle.upColor);
            } else {
                entry.setColor(ChartTheme.current.trendStyle.downColor);
            }
            barEntries.add(entry);
        }
        return barEntries;
    }

    /**
     * Colors come from the stored preClose of each quote rather than from the neighbouring
     * element, so preClose must be linked first by one of the preClose helpers or
     * convertQuotations.
     */
    public static List<BarEntry> buildColoredBarEntries(IndexLineData indexLineData, List<QuoteData> dataList, int fromIndex, int toIndex) {
        List<BarEntry> barEntries = new ArrayList<>();
        int start = -1;
        float[] data = indexLineData.data;
        toIndex = Math.min(toIndex, data.length);
        toIndex = Math.min(toIndex, dataList.size());
        boolean drawAsMacd = indexLineData.name.equals("MACD");
        indexLineData.name.equalsIgnoreCase("vol");
        for (int i = fromIndex; i < toIndex; i++) {
            start++;
            BarEntry entry = new BarEntry(start, data[i], dataList.get(i));
            QuoteData quoteData = dataList.get(i);
            entry.setPaintStyle(ChartTheme.current.trendStyle.paintStyle);
            boolean isRed;
            // A series named exactly MACD is colored by the sign of its own value: 0.5 takes
            // lineColor while 0 and -0.5 take upColor.
            if (drawAsMacd) {
                isRed = data[i] > 0;
            } else {
                // Equal closes count as rising here, e.g. close 10.0 with preClose 10.0 takes
                // lineColor, unlike buildBarEntriesWithBase, which uses downColor for no change.
                isRed = quoteData.close >= quoteData.preClose;
            }
            if (isRed) {
                entry.setColor(ChartTheme.current.trendStyle.lineColor);
            } else {
                entry.setColor(ChartTheme.current.trendStyle.upColor);
            }
            barEntries.add(entry);
        }
        return barEntries;
    }

    /**
     * NaN values are skipped, but start still advances, so the gap stays at its own x. Example:
     * data [1, NaN, 3] from 0 yields entries at x 0 and x 2, not at x 0 and 1.
     */
    public static List<Entry> buildLineEntries(IndexLineData elem, List<QuoteData> dataList, int fromIndex, int toIndex) {
        List<Entry> entries = new ArrayList<>();
        int start = -1;
        int end = Math.min(elem.data.length, toIndex);
        end = Math.min(end, dataList.size());
        for (int i = fromIndex; i < end; i++) {
            start++;
            float value = elem.data[i];
            if (!isValidValue(value)) {
                continue;
            }
            QuoteData quote = dataList.get(i);
            entries.add(new Entry(start, value, quote));
        }
        return entries;
    }

    /**
     * Each element in the list is a list of entries that belongs to one calendar day.
     *
     * @param fromIndex The lower bound. (inclusive)
     * @param toIndex   The upper bound. (exclusive)
     * @param xVal      The x value of the first entry.
     */
    public static List<List<Entry>> splitEntriesByDay(IndexLineData indexLineData,
                                                      List<QuoteData> dataList,
                                                      int fromIndex,
                                                      int toIndex,
                                                      int xVal) {
        // Clamps toIndex to both array lengths so the loop never reads past either.
        toIndex = Math.min(toIndex, indexLineData.data.length);
        toIndex = Math.min(toIndex, dataList.size());
        float[] data = indexLineData.data;
        List<List<Entry>> entryList = new ArrayList<>();
        DateTime startTime = null, endTime = null, currentTime;
        QuoteData quoteData;
        float value;
        Entry entry;
        List<Entry> entries = new ArrayList<>();
        // xVal grows for every index, NaN included, so each point keeps the x it would have in an
        // unsplit line and the per-day lists line up on one axis.
        for (int i = fromIndex; i < toIndex; i++) {
            value = data[i];
            if (isValidValue(value)) {
                quoteData = dataList.get(i);
                entry = new Entry(xVal, value, quoteData);
                currentTime = quoteData.tradeDate;
                // A new group starts at the first valid point or when a quote falls after the
                // current day's 23:59:59.999. Example: points at 10:00 and 14:00 on one day and
                // 10:00 the next day give two lists, with x 0 and 1 in the first and x 2 in the
                // second. Quotes must be in ascending time order for days to split correctly.
                if (startTime == null || currentTime.isAfter(endTime)) {
                    startTime = currentTime.withTimeAtStartOfDay();
                    endTime = currentTime.withTime(23, 59, 59, 999);
                    entries = new ArrayList<>();
                    entryList.add(entries);
                }
                entries.add(entry);
            }
            xVal++;
        }
        return entryList;
    }

    /**
     * Builds one bar per ISO week, Monday 00:00 to Sunday 23:59:59.999 of the quote's week. The
     * first quote of a new week starts the bar from q.copy(); later quotes in that week are folded
     * in with fixDataOfSum. dataList must be in ascending date order, and a null list throws
     * NullPointerException in the loop.
     */
    public static List<QuoteData> aggregateByWeek(QuoteData preClose, List<QuoteData> dataList) {
        List<QuoteData> quoteList = new ArrayList<>();
        QuoteData quote = null;
        DateTime endTime = null;
        for (QuoteData q : dataList) {
            if (endTime == null || q.tradeDate.isAfter(endTime)) {
                DateTime startTime = q.tradeDate.withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay();
                endTime = q.tradeDate.withDayOfWeek(DateTimeConstants.SUNDAY).withTime(23, 59, 59, 999);
                // When preClose lies strictly inside the week, the bar starts from a copy of
                // preClose and the first quote is folded into it, so an earlier partial-week quote
                // seeds the bar.
                if (preClose != null && preClose.tradeDate.isAfter(startTime) && preClose.tradeDate.isBefore(endTime)) {
                    quote = preClose.copy();
                    quote.fixDataOfSum(q);
                } else {
                    quote = q.copy();
                }
                quoteList.add(quote);
            } else {
                quote.fixDataOfSum(q);
            }
        }
        return quoteList;
    }

    public static List<QuoteData> appendQuote(List<QuoteData> dataList, QuoteData quote) {
        // The incoming quote is flagged before any check, so it is flagged even when it is not
        // appended.
        if (quote != null) quote.quotePrice = true;
        List<QuoteData> quoteList;
        if (dataList == null) {
            quoteList = new ArrayList<>();
        } else {
            // Works on a new list, so the caller's list keeps its size; its elements are shared,
            // though, and the last one may be flagged below.
            quoteList = new ArrayList<>(dataList);
        }
        if (quote == null) {
            return quoteList;
        }
        if (!quoteList.isEmpty()) {
            QuoteData last = quoteList.get(quoteList.size() - 1);
            QuoteData dailyQuote = quote;
            // Appended only if the quote's day starts after the last date. Example: last at 00:00
            // of a day and quote at 15:00 that day gives a start of day that is not after the last
            // date, so nothing is added and the last entry is flagged instead; with the last entry
            // at 15:00 of the day before, the quote is appended with preClose set to that close.
            if (dailyQuote.tradeDate.withTimeAtStartOfDay().isAfter(last.tradeDate)) {
                dailyQuote.preClose = last.close;
                quoteList.add(dailyQuote);
            } else {
                quoteList.get(quoteList.size() - 1).quotePrice = true;
            }
        } else {
            quoteList.add(quote);
        }
        return quoteList;
    }

    public static boolean isValidValue(float value) {
        // Only NaN counts as missing; infinite values pass.
        return !Float.isNaN(value);
    }

    public static boolean isDailyLine(LineType lineType) {
        // True for daily, weekly and monthly k-line types.
        return lineType == LineType.k1d || lineType == LineType.k1w || lineType == LineType.k1M;
    }

    public static boolean isIndividualDaily(LineType lineType, String instrument) {
        // Combines the daily-or-longer check with the instrument's type as parsed by
        // QuoteFormatter.parseQuotationType.
        return isDailyLine(lineType) && QuoteFormatter.parseQuotationType(instrument) == QuotationType.INDIVIDUAL;
    }

    /**
     * Build up multiple data sets
     *
     * @param indexLineDataList List line data which are going to be displayed.
     * @return empty line data if no line data is available.
     */
    public static LineData buildLineDataSets(Context context,
                                             List<IndexLineData> indexLineDataList,
                                             List<QuoteData> quotes,
                                             int fromIndex,
                                             int endIndex) {
        // Same filtering as buildLineData, but each series is split by calendar day into several
        // sets, so the line is not joined from one day's last point to the next day's first.
        List<ILineDataSet> dataSets = new ArrayList<>();
        if (indexLineDataList == null || indexLineDataList.isEmpty()) {
            Log.i("TAG", "LineData----newLineData: is null or empty");
            return new LineData(dataSets);
        }
        int size = indexLineDataList.size();
        for (int i = 0; i < size; i++) {
            IndexLineData indexLineData = indexLineDataList.get(i);
            if (indexLineData.barLine) {
                continue;
            }
            dataSets.addAll(buildLineDataSetList(context, indexLineData, quotes, fromIndex, endIndex));
        }
        return new LineData(dataSets);
    }

    public static List<LineDataSet> buildLineDataSetList(Context context,
                                                         IndexLineData indexLineData,
                                                         List<QuoteData> quotes,
                                                         int fromIndex,
                                                         int endIndex) {
        // x values start at 0 for the window, and each day's list becomes its own LineDataSet with
        // the same name, color and dash setting.
        List<List<Entry>> entryList = splitEntries(indexLineData, quotes, fromIndex, endIndex);
        List<LineDataSet> dataSets = new ArrayList<>();
        YAxis.AxisDependency axisDependency;
        String name;
        int color;
        for (List<Entry> entries : entryList) {
            if (indexLineData.name.equals("价格")) {
                axisDependency = YAxis.AxisDependency.LEFT;
                name = indexLineData.name;
                color = ChartTheme.current.chartColors.priceLineColor;
            } else if (indexLineData.name.equals("价格")) {
                axisDependency = YAxis.AxisDependency.LEFT;
                name = indexLineData.name;
                color = ChartTheme.current.chartColors.secondaryLineColor;
            } else {
                axisDependency = YAxis.AxisDependency.LEFT;
                name = indexLineData.name;
                color = indexLineData.color;
            }
            LineDataSet dataSet = ChartUtil.createLineDataSet(
                    context, entries, axisDependency, name,
                    color, indexLineData.drawDash);
            dataSet.setHighlightEnabled(true);
            dataSets.add(dataSet);
        }
        return dataSets;
    }

    public static List<List<Entry>> splitEntries(IndexLineData indexLineData, List<QuoteData> quotes, int fromIndex, int endIndex) {
        return splitEntriesByDay(indexLineData, quotes, fromIndex, endIndex, 0);
    }

    /**
     * Same scheme as aggregateByWeek with calendar months: the bar runs from the first day at
     * 00:00 to the last day at 23:59:59.999, which is the 28th or 29th for February.
     */
    public static List<QuoteData> aggregateByMonth(QuoteData preClose, List<QuoteData> dataList) {
        List<QuoteData> quoteList = new ArrayList<>();
        QuoteData quote = null;
        DateTime endTime = null;
        for (QuoteData q : dataList) {
            if (endTime == null || q.tradeDate.isAfter(endTime)) {
                DateTime startTime = q.tradeDate.dayOfMonth().withMinimumValue().withTimeAtStartOfDay();
                endTime = q.tradeDate.dayOfMonth().withMaximumValue().withTime(23, 59, 59, 999);
                if (preClose != null && preClose.tradeDate.isAfter(startTime) && preClose.tradeDate.isBefore(endTime)) {
                    quote = preClose.copy();
                    quote.fixDataOfSum(q);
                } else {
                    quote = q.copy();
                }
                quoteList.add(quote);
            } else {
                quote.fixDataOfSum(q);
            }
        }
        return quoteList;
    }

    public static List<QuoteData> toWeeklyQuotes(List<QuoteData> dataList) {
        // No seed quote is passed, so every week bar starts from its own first quote.
        return aggregateByWeek(null, dataList);
    }

    /**
     * @param dataList Merge @param quote into one week
     * @param quote    Weekly quote input
     * @return A list of {@link QuoteData} in weekly basis.
     */
    public static List<QuoteData> mergeWeeklyQuote(List<QuoteData> dataList, QuoteData quote) {
        // The incoming quote is flagged even when the list is left unchanged.
        if (quote != null) quote.quotePrice = true;
        List<QuoteData> quoteList;
        if (dataList == null) {
            quoteList = new ArrayList<>();
        } else {
            quoteList = new ArrayList<>(dataList);
        }
        if (quote == null) {
            return quoteList;
        }
        if (!quoteList.isEmpty()) {
            QuoteData last = quoteList.get(quoteList.size() - 1);
            QuoteData weeklyQuote = quote;
            // Same week means equal calendar year and equal ISO week number.
            if (last.tradeDate.getYear() == weeklyQuote.tradeDate.getYear() &&
                    last.tradeDate.getWeekOfWeekyear() == weeklyQuote.tradeDate.getWeekOfWeekyear()) {
                // A later weekday replaces the last bar with a merged copy: open and preClose stay
                // from last, high and low widen, close and date come from quote, and volumes add.
                // Example: last high 10, low 9, volume 100 and quote high 10.5, low 9.2, close
                // 10.3, volume 50 give high 10.5, low 9, close 10.3, volume 150. The same or an
                // earlier weekday leaves the bar unchanged and only flags it.
                if (last.tradeDate.getDayOfWeek() < weeklyQuote.tradeDate.getDayOfWeek()) {
                    weeklyQuote = last.copy();
                    weeklyQuote.tradeDate = quote.tradeDate;
                    weeklyQuote.high = Math.max(weeklyQuote.high, quote.high);
                    weeklyQuote.low = Math.min(weeklyQuote.low, quote.low);
                    weeklyQuote.close = quote.close;
                    weeklyQuote.volume += quote.volume;
                    weeklyQuote.quotePrice = true;
                    quoteList.remove(quoteList.size() - 1);
                    quoteList.add(weeklyQuote);
                } else {
                    quoteList.get(quoteList.size() - 1).quotePrice = true;
                }
            } else {
                // A quote from another week becomes a new bar chained to the last close.
                weeklyQuote.preClose = last.close;
                quoteList.add(weeklyQuote);
            }
        } else {
            quoteList.add(quote);
        }
        return quoteList;
    }

    /**
     * Links each element's preClose to the close of the element before it, then joins the two
     * lists at their boundary. FUTURE sets dataList's first preClose from the latest original
     * quote before it; HISTORY sets the first original quote's preClose from the latest dataList
     * quote before it. Both lists' elements are changed in place, and any other queryType stops
     * after the chaining.
     */
    public static void fixPreCloseForQuery(List<QuoteData> dataList,
                                           List<QuoteData> originalQuotes,
                                           QueryType queryType) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        for (int i = 1; i < dataList.size(); i++) {
            QuoteData q = dataList.get(i);
            q.preClose = dataList.get(i - 1).close;
        }
        if (queryType == null || originalQuotes == null || originalQuotes.isEmpty() || dataList.size() <= 0) {
            return;
        }
        if (queryType == QueryType.FUTURE) {
            QuoteData q = findLastBefore(originalQuotes, dataList.get(0).tradeDate);
            if (q != null) {
                dataList.get(0).preClose = q.close;
            }
        } else if (queryType == QueryType.HISTORY) {
            QuoteData firstQuote = originalQuotes != null && originalQuotes.size() > 0 ? originalQuotes.get(0) : null;
            if (firstQuote != null) {
                QuoteData q = findLastBefore(dataList, firstQuote.tradeDate);
                if (q != null) {
                    firstQuote.preClose = q.close;
                }
            }
        }
    }

    /**
     * Because the shift is applied in place, calling this twice on the same list moves dates by
     * sixteen hours; the boundary lookups that follow compare the shifted dates with the unshifted
     * originalQuotes. Example: a date at 16:00 becomes 00:00 of the next day.
     */
    public static void fixPreCloseForQueryWithOffset(List<QuoteData> dataList,
                                                     List<QuoteData> originalQuotes,
                                                     QueryType queryType) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // trade dates are shifted by eight hours before the previous close is linked
        for (int i = 0; i < dataList.size(); i++) {
            QuoteData q = dataList.get(i);
            q.tradeDate = q.tradeDate.plusHours(8);
            if (i > 0) {
                q.preClose = dataList.get(i - 1).close;
            }
        }
        if (queryType == null || originalQuotes == null || originalQuotes.isEmpty() || dataList.size() <= 0) {
            return;
        }
        if (queryType == QueryType.FUTURE) {
            QuoteData q = findLastBefore(originalQuotes, dataList.get(0).tradeDate);
            if (q != null) {
                dataList.get(0).preClose = q.close;
            }
        } else if (queryType == QueryType.HISTORY) {
            QuoteData firstQuote = originalQuotes != null && originalQuotes.size() > 0 ? originalQuotes.get(0) : null;
            if (firstQuote != null) {
                QuoteData q = findLastBefore(dataList, firstQuote.tradeDate);
                if (q != null) {
                    firstQuote.preClose = q.close;
                }
            }
        }
    }

    /**
     * Same linking as fixPreCloseForQuery, with no change to trade dates.
     */
    public static void updatePreCloseForQuery(List<QuoteData> dataList,
                                              List<QuoteData> originalQuotes,
                                              QueryType queryType) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (i > 0) {
                dataList.get(i).preClose = dataList.get(i - 1).close;
            }
        }
        if (queryType == null || originalQuotes == null || originalQuotes.isEmpty() || dataList.size() <= 0) {
            return;
        }
        if (queryType == QueryType.FUTURE) {
            QuoteData q = findLastBefore(originalQuotes, dataList.get(0).tradeDate);
            if (q != null) {
                dataList.get(0).preClose = q.close;
            }
        } else if (queryType == QueryType.HISTORY) {
            QuoteData firstQuote = originalQuotes != null && originalQuotes.size() > 0 ? originalQuotes.get(0) : null;
            if (firstQuote != null) {
                QuoteData q = findLastBefore(dataList, firstQuote.tradeDate);
                if (q != null) {
                    firstQuote.preClose = q.close;
                }
            }
        }
    }

    public static boolean isAverageLine(LineType lineType) {
        // True for the intraday average line types avg and avg5d.
        return lineType == LineType.avg || lineType == LineType.avg5d;
    }

    public static boolean isMinuteLine(LineType lineType) {
        // True for the five minute-based k-line types, 1 to 60 minutes.
        return lineType == LineType.k1m || lineType == LineType.k5m || lineType == LineType.k15m
                || lineType == LineType.k30m || lineType == LineType.k60m;
    }

    public static List<QuoteData> toMonthlyQuotes(List<QuoteData> dataList) {
        // No seed quote is passed, so each month bar starts from its own first quote.
        return aggregateByMonth(null, dataList);
    }

    /**
     * @param dataList Merge @param quote into one month
     * @param quote    Monthly quote input
     * @return A list of {@link QuoteData} in monthly basis.
     */
    public static List<QuoteData> mergeMonthlyQuote(List<QuoteData> dataList, QuoteData quote) {
        if (quote != null) quote.quotePrice = true;
        List<QuoteData> quoteList;
        if (dataList == null) {
            quoteList = new ArrayList<>();
        } else {
            quoteList = new ArrayList<>(dataList);
        }
        if (quote == null) {
            return quoteList;
        }
        if (!quoteList.isEmpty()) {
            QuoteData last = quoteList.get(quoteList.size() - 1);
            QuoteData weeklyQuote = quote;
            // Same rules as mergeWeeklyQuote with month in place of week: a later day in the same
            // year and month merges into the last bar, the same or an earlier day only flags it,
            // and another month appends with preClose chained.
            if (last.tradeDate.getYear() == weeklyQuote.tradeDate.getYear()
                    && last.tradeDate.getMonthOfYear() == weeklyQuote.tradeDate.getMonthOfYear()) {
                if (last.tradeDate.getDayOfMonth() < weeklyQuote.tradeDate.getDayOfMonth()) {
                    weeklyQuote = last.copy();
                    weeklyQuote.tradeDate = quote.tradeDate;
                    weeklyQuote.high = Math.max(weeklyQuote.high, quote.high);
                    weeklyQuote.low = Math.min(weeklyQuote.low, quote.low);
                    weeklyQuote.close = quote.close;
                    weeklyQuote.volume += quote.volume;
                    weeklyQuote.quotePrice = true;
                    quoteList.remove(quoteList.size() - 1);
                    quoteList.add(weeklyQuote);
                } else {
                    quoteList.get(quoteList.size() - 1).quotePrice = true;
                }
            } else {
                weeklyQuote.preClose = last.close;
                quoteList.add(weeklyQuote);
            }
        } else {
            quoteList.add(quote);
        }
        return quoteList;
    }

    public static List<QuoteData> convertQuotations(List<FdzqQuotation> quotationList) {
        // A null list gives null, unlike convertTicks, which returns an empty list.
        if (quotationList == null) return null;
        List<QuoteData> dataList = new ArrayList<>();
        QuoteData preClose = null;
        for (FdzqQuotation q : quotationList) {
            QuoteData data = ChartUtil.fromQuotation(q);
            // The first quote keeps whatever preClose it has by default; each later one takes the
            // close of the quote converted just before it.
            if (preClose != null) {
                data.preClose = preClose.close;
            }
            dataList.add(data);
            preClose = data;
        }
        return dataList;
    }


    /**
     * Each tick's volume is multiplied by 100 and its time in seconds is formatted as HH:mm:ss in
     * the default zone. A property of 1 maps to SELL, 2 to BUY and any other value to NEUTRAL.
     */
    public static List<TradeDetail> convertTicks(List<Tick> ticks) {
        List<TradeDetail> tradeDetails = new ArrayList<>();
        if (ticks != null) {
            for (Tick tick : ticks) {
                TradeDetail tradeDetail = new TradeDetail();
                tradeDetail.id = tick.id;
                tradeDetail.price = tick.price;
                tradeDetail.volume = tick.volume * 100L;
                tradeDetail.time = new DateTime(tick.time * 1000L).toString("HH:mm:ss");
                tradeDetail.type = tick.property == 1 ?
                        TradeDetail.Type.SELL :
                        tick.property == 2 ? TradeDetail.Type.BUY : TradeDetail.Type.NEUTRAL;
                tradeDetails.add(tradeDetail);
            }
        }
        return tradeDetails;
    }

    /**
     * Removes the last entry if it is null or has no trade date.
     */
    public static void removeInvalidLast(List<QuoteData> dataList) {
        // Checks only the final element and removes at most one, so earlier null or dateless
        // entries stay.
        if (dataList != null && dataList.size() > 0) {
            QuoteData last = dataList.get(dataList.size() - 1);
            if (last == null || last.tradeDate == null) {
                dataList.remove(dataList.size() - 1);
                Log.i("ChartUtil", "-----filter last invalid data-----");
            }
        }
    }
}
