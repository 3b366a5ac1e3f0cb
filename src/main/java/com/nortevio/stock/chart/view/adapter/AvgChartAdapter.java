/*
 * Adapts loaded quotes to an intraday average-price chart or a multi-day line chart, producing
 * both the chart data and the x-axis labels. For LineType.avg the x range is the trading-minute
 * count of the timer axis, and each label sits at its minute index divided by that count. Rest
 * periods take no width and get one combined "start/end" label. Every other line type counts
 * quotes per trade date into dayCounts, padded to at least five days, and gives each day a
 * centered MM-dd label and a boundary tick. setTimerAxis and loadQuotes must run before the axis,
 * count or data methods, because those read the timer axis and categoryInfo.
 */
package com.nortevio.stock.chart.view.adapter;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;

import com.nortevio.stock.chart.formatter.DateTimeFormatter2;
import com.nortevio.stock.chart.indicator.IndexDataSource;
import com.nortevio.stock.chart.indicator.IndexFactory;
import com.nortevio.stock.chart.marker.MarkerItem;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.TimerAxis;
import com.nortevio.stock.chart.model.XAxisValue;
import com.nortevio.stock.chart.util.ChartUtil;
import com.nortevio.stock.chart.util.QuoteFormatter;
import com.nortevio.stock.chart.util.TradingMinuteCounter;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.Minutes;

/**
 * 实现图形的适配，包括x轴的处理、外部数据标记的索引处理
 */
public class AvgChartAdapter extends BaseChartAdapter {

    /**
     * Formats every avg-axis label time as hours and minutes.
     */
    protected DateTimeFormatter2 timeFormatter = new DateTimeFormatter2("HH:mm");
    /**
     * Its digit count is reset from the category in buildChartData, so the 2 here only holds until
     * the first build.
     */
    protected DefaultValueFormatter valueFormatter = new DefaultValueFormatter(2);
    /**
     * Minutes between intermediate avg-axis labels, set to 360 or 180 by loadQuotes; 0 suppresses
     * them.
     */
    protected int minuteStep = 180;

    /**
     * Quote count per trade date in data order, relying on LinkedHashMap insertion order so day
     * labels run left to right; refreshDayCounts replaces the whole map rather than editing it.
     */
    private LinkedHashMap<DateTime, Integer> dayCounts = new LinkedHashMap<>();

    /**
     * Only written by computeAvgCount; the multi-day path and the axis builders use their own
     * local counts.
     */
    private int totalCount = 0;

    /**
     * Markers accumulate across addMarkers calls and are never cleared here.
     */
    private List<MarkerItem> extraItems = new ArrayList<>();
    private Context context;

    public AvgChartAdapter(Context context) {
        this.context = context;
    }

    /**
     * Turns a fraction of the chart into a pixel offset from the left edge, capped at the full
     * width. Example: width 300 and ratio 0.5 give 150; ratio 1.2 gives 300.
     */
    private float scaleToWidth(RectF rectF, float ratio) {
        float width = rectF.width();
        return Math.min(width * ratio, width);
    }

    /**
     * Walks the rest periods in order. Labels each trading session up to the rest start, adds the
     * session's minutes to the running index, then places one "HH:mm/HH:mm" label there and
     * continues from the rest end. Example: 09:30 open, rest 11:30–13:00, 15:00 close, 240 minutes
     * in all: the morning gives 120, so "11:30/13:00" sits at half the width.
     */
    private List<XAxisValue> buildSessionAxisValues(RectF rectF, DateTime startTime, List<TimerAxis.RestTime> restTimeList, int totalCount) {
        List<XAxisValue> axisValueList = new ArrayList<>();

        // Instruments flagged isFuExchange get no intermediate labels, only the open and end
        // labels added by the caller.
        if (categoryInfo.getStock().isFuExchange()) {
            return axisValueList;
        }

        int index = 0;
        for (TimerAxis.RestTime restTime : restTimeList) {
            axisValueList.addAll(buildMinuteAxisValues(rectF, startTime, restTime.getStartTime(), totalCount, index));
            // startTime is the current session start, so this adds only trading minutes and skips
            // the rest period.
            index += Minutes.minutesBetween(startTime, restTime.getStartTime()).getMinutes();
            float x = scaleToWidth(rectF, (float) index / (float) totalCount);
            axisValueList.add(new XAxisValue(timeFormatter.format(restTime.getStartTime()) + "/" + timeFormatter.format(restTime.getEndTime()), rectF.left + x));
            startTime = restTime.getEndTime();
        }
        // The last session runs from the final rest end to the axis end time, continuing from the
        // accumulated index.
        axisValueList.addAll(buildMinuteAxisValues(rectF, startTime, getTimerAxis().getEndTime(), totalCount, index));

        return axisValueList;
    }

    /**
     * Emits a label every minuteStep minutes after openTime, but not openTime itself. x is
     * startIndex plus the minutes since openTime, over totalCount. Example: open 09:30, end 15:00,
     * step 180: 12:30 is before 13:30 and is labeled, 15:30 is not, so the loop stops.
     */
    private List<XAxisValue> buildMinuteAxisValues(RectF rectF, DateTime openTime, DateTime endTime,
                                                   int totalCount, int startIndex) {
        List<XAxisValue> axisValueList = new ArrayList<>();
        DateTime cursor = openTime.plusMinutes(minuteStep);
        // Stopping half a step before endTime keeps a label from landing next to the end label;
        // minuteStep / 2 is integer division.
        while (cursor.isBefore(endTime.minusMinutes(minuteStep / 2))) {
            int minuteIndex = startIndex + Minutes.minutesBetween(openTime, cursor).getMinutes();
            float x = scaleToWidth(rectF, (float) minuteIndex / (float) totalCount);
            axisValueList.add(new XAxisValue(timeFormatter.format(cursor), rectF.left + x));
            cursor = cursor.plusMinutes(minuteStep);
        }
        return axisValueList;
    }

    /**
     * Places the open label at the left edge, then the intermediate labels, then the end label at
     * the right edge. With no trading minutes it returns no labels, so no fraction is taken over a
     * zero count.
     */
    private List<XAxisValue> buildAvgAxisValues(RectF rectF) {
        // rightX is the width, not a coordinate, so the end label is placed at rightX + zeroX.
        float rightX = rectF.width();
        float zeroX = rectF.left;
        TimerAxis timerAxis = getTimerAxis();
        int totalCount = TradingMinuteCounter.countTradingMinutes(timerAxis);
        List<XAxisValue> axisValueList = new ArrayList<>();

        if (totalCount == 0) {
            return axisValueList;
        }

        DateTime openTime = timerAxis.getOpenTime();
        DateTime endTime = timerAxis.getEndTime();

        axisValueList.add(new XAxisValue(timeFormatter.format(openTime), zeroX, true));
        // With a step of 0 the cursor in buildMinuteAxisValues would never advance and its loop
        // would not end.
        if (minuteStep != 0) {
            List<TimerAxis.RestTime> restTimeList = timerAxis.getRestTimeList();

            // No rest periods means one continuous session starting at index 0.
            if (restTimeList == null || restTimeList.isEmpty()) {
                axisValueList.addAll(buildMinuteAxisValues(rectF, openTime, endTime, totalCount, 0));
            } else {
                axisValueList.addAll(buildSessionAxisValues(rectF, openTime, restTimeList, totalCount));
            }
        }

        axisValueList.add(new XAxisValue(timeFormatter.format(endTime), rightX + zeroX));

        return axisValueList;
    }

    private int computeAvgCount() {
        // Also caches the result in the totalCount field.
        totalCount = TradingMinuteCounter.countTradingMinutes(getTimerAxis());
        return totalCount;
    }


    /**
     * Total x slots for multi-day lines. With no quotes it assumes five days of daySize each.
     * Otherwise it rebuilds dayCounts when fewer than five days are recorded, or when the last
     * recorded day differs by date from the last quote's trade date, and then sums the counts.
     */
    private synchronized int computeMultiDayCount() {
        int totalCount = 0;
        // The field is read once, so the whole computation uses one list even if the field is
        // reassigned meanwhile.
        List<QuoteData> quoteDatas = this.quoteDatas;
        if (quoteDatas == null || quoteDatas.isEmpty()) {
            totalCount = categoryInfo.getDaySize() * 5;
        } else {
            if (dayCounts == null || dayCounts.size() < 5) {
                refreshDayCounts();
            } else {
                // 检测dayCounts是否与quotaDatas的日期排列一致
                if (dayCounts != null) {
                    List<DateTime> tmp = new ArrayList<>(dayCounts.keySet());
                    // The last key may be a padded future day added by refreshDayCounts; the
                    // date-only comparison then differs and the map is rebuilt.
                    DateTime lastDate = tmp.get(tmp.size() - 1);
                    if (lastDate != null && DateTimeComparator.getDateOnlyInstance().compare(lastDate, quoteDatas.get(quoteDatas.size()-1).tradeDate) != 0) {
                        refreshDayCounts();
                    }
                }
            }

            for (Integer value : dayCounts.values()) {
                totalCount += value;
            }
        }
        return totalCount;
    }

    /**
     * Groups consecutive quotes by calendar date and counts each run, keyed by the first DateTime
     * of the run. It then raises the last day to daySize and pads with the following calendar days
     * at daySize up to five keys. Example: runs 241, 241, 100 with daySize 241 become 241, 241,
     * 241 plus two padded days, 1205 in all.
     */
    private void refreshDayCounts() {
        List<QuoteData> quoteDatas = this.quoteDatas;
        // Filling a local map and assigning it at the end keeps other readers from seeing a
        // half-built map.
        LinkedHashMap<DateTime, Integer> dayCounts = new LinkedHashMap<>();
        DateTime lastDate = null;
        if (quoteDatas != null && !quoteDatas.isEmpty()) {
            for (QuoteData quoteData : quoteDatas) {
                // Only logs quotes stamped exactly 16:00; it does not affect the counts.
                if (quoteData.tradeDate != null && quoteData.tradeDate.hourOfDay().get() == 16 && quoteData.tradeDate.minuteOfHour().get() == 0) {
                    com.lcodecore.tkrefreshlayout.utils.LogUtil.i("tradedate:" + quoteData.tradeDate.toString());
                }

                if (lastDate == null) {
                    lastDate = quoteData.tradeDate;
                }

                // The reference check covers the first quote, whose date was just copied into
                // lastDate; otherwise only the calendar date is compared.
                if (lastDate == quoteData.tradeDate ||
                        DateTimeComparator.getDateOnlyInstance().compare(lastDate, quoteData.tradeDate) == 0) {
                    Integer count = dayCounts.get(lastDate);
                    if (count != null) {
                        dayCounts.put(lastDate, count + 1);
                    } else {
                        dayCounts.put(lastDate, 1);
                    }
                } else {
                    // A new date starts a new key, so only consecutive quotes of one date are
                    // merged.
                    lastDate = quoteData.tradeDate;
                    dayCounts.put(lastDate, 1);
                }
            }
        }

        this.dayCounts = dayCounts;

        int dayCount = categoryInfo.getDaySize();
        // A partly traded last day still takes a full day's width, so further quotes on that day
        // leave the total unchanged.
        if (this.dayCounts.get(lastDate) < dayCount) {
            this.dayCounts.put(lastDate, dayCount);
        }

        // With five or more days already recorded, count is zero or negative and no days are
        // added; padded days are consecutive calendar days and include weekends.
        int count = 5 - this.dayCounts.keySet().size();
        for (int i = 0; i < count; i++) {
            this.dayCounts.put(lastDate.plusDays(i + 1), dayCount);
        }
    }

    @Override
    public int getDefaultCount() {
        // Example: 241 trading minutes give 242 slots.
        return getTotalCount() + 1; //多加一个数据
    }

    /**
     * Returns the cached anchor index when present. Otherwise it scans the display data for a
     * quote whose tradeDate equals the marker time exactly, and stores both the index and that
     * quote's close in the anchor. Returns -1 and leaves the anchor untouched when nothing
     * matches.
     */
    public int locateIndex(MarkerItem markerItem) {
        if (markerItem.anchor.hasIndex()) {
            return markerItem.anchor.index;
        }

        int index = -1;
        for (int i = 0; i < getDisplayData().size(); i++) {
            // loadQuotes loads chart type AVG, for which shouldUseDataBeans is false, so the
            // display data holds quotes.
            QuoteData quoteData = (QuoteData) getDisplayData().get(i);
            if (markerItem.time.equals(quoteData.tradeDate)) {
                markerItem.anchor.index = index = i;
                markerItem.anchor.y = quoteData.close;
                break;
            }
        }
        return index;
    }


    public List<XAxisValue> getXAxisValues(RectF contentRect) {
        long t = System.currentTimeMillis();
        // Only LineType.avg uses the minute axis; every other line type gets the per-day axis.
        List<XAxisValue> list = getLineType() == LineType.avg
                ? buildAvgAxisValues(contentRect)
                : buildDayAxisValues(contentRect);
        Log.i("TAG", "AvgChartAdapter----getXAxisValues: " + (System.currentTimeMillis() - t));
        return list;
    }

    public void addMarkers(List<MarkerItem> markerItems) {
        // Duplicates are kept.
        extraItems.addAll(markerItems);
    }

    public void loadQuotes(List<QuoteData> quoteDatas, CategoryInfo categoryInfo, LineType lineType) {
        // Always loads as chart type "AVG" with unadjusted prices, and this call notifies
        // observers.
        loadData(quoteDatas, categoryInfo, lineType, "AVG", FQType.BFQ);
        // minuteStep changes only after loadData has already notified observers. Other categories
        // get 180.
        if (categoryInfo.getStock().isFuExchange()) {
            minuteStep = 360;
        } else {
            minuteStep = 180;
        }
    }

    public List<MarkerItem> getMarkers() {
        // Returns the same list addMarkers appends to, so changes made through it affect the
        // adapter.
        return extraItems;
    }


    /**
     * Emits a boundary tick at the left edge, then for each day a date label centered on its share
     * of the width and a tick at its right end. Example: five days of 241 on a 500 px chart give
     * 100 px each, with the first label at left + 50 and the first tick at left + 100.
     */
    public List<XAxisValue> buildDayAxisValues(RectF rectF) {
        List<XAxisValue> axisValueList = new ArrayList<>();
        // Runs first because it may rebuild dayCounts, which the loop below reads.
        int totalCount = computeMultiDayCount();
        axisValueList.add(new XAxisValue("", rectF.left, true));
        if (!dayCounts.isEmpty()) {
            float lastX = 0f;
            for (DateTime date : dayCounts.keySet()) {
                Integer count = dayCounts.get(date);
                float rightX = scaleToWidth(rectF, (float) count / (float) totalCount);
                axisValueList.add(new XAxisValue(date.toString("MM-dd"), rectF.left + lastX + rightX / 2, false));
                axisValueList.add(new XAxisValue("", rectF.left + lastX + rightX, true));
                lastX += rightX;
            }
        }
        return axisValueList;
    }

    @Override
    public CombinedData buildChartData() {
        List<QuoteData> quoteDatas = this.quoteDatas;
        if (quoteDatas != null && !quoteDatas.isEmpty()) {
            IndexDataSource indexDataSource = IndexFactory.getIndex(getCategoryId(), getChartType());

            long t = System.currentTimeMillis();

            int entryCount = quoteDatas.size();

            LineData lineData;
            if (getLineType() == LineType.avg5d) {
                lineData = ChartUtil.buildLineDataSets(context, indexDataSource.getIndexLines(getCategoryId(), getLineType(), getFqType()),
                        indexDataSource.getCachedData(getCategoryId(), getLineType(), getFqType()), 0, entryCount);
            } else {
                lineData = ChartUtil.buildLineData(context, indexDataSource.getIndexLines(getCategoryId(), getLineType(), getFqType()),
                        indexDataSource.getCachedData(getCategoryId(), getLineType(), getFqType()), 0, entryCount);
            }
            //指数、板块等不需要均价线
            if (QuoteFormatter.parseQuotationType(categoryInfo.id.toLowerCase()) == QuotationType.INDEX
                    || categoryInfo.getStock().isPlate()
                    || categoryInfo.getStock().isFuExchange()
                    || categoryInfo.isPlate) {
                // Each lookup returns a single data set, so the loop repeats until no set with the
                // label "均价" (matched ignoring case) is left.
                while (true) {
                    ILineDataSet avgDataSet = lineData.getDataSetByLabel("均价", true);
                    if (avgDataSet == null) {
                        break;
                    }
                    lineData.removeDataSet(avgDataSet);
                }
            }
            lineData.setHighlightEnabled(true);
            // Values on the chart use the category's decimal places.
            valueFormatter.setup(getDecimalDigits());
            lineData.setValueFormatter(valueFormatter);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(lineData);

            long t1 = System.currentTimeMillis();

            Log.i("TAG", "AvgChartAdapter----buildChartData: EntryCount" + lineData.getEntryCount() + ", use time" + (t1 - t));

            return combinedData;
        }

        Log.i("TAG", "AvgChartAdapter----buildChartData: quoteDatas is empty");
        return new CombinedData();
    }

    /**
     * Minute count of the timer axis for LineType.avg, otherwise the summed day counts, which may
     * rebuild dayCounts.
     */
    public int getTotalCount() {
        long t = System.currentTimeMillis();

        int count = getLineType() == LineType.avg
                ? computeAvgCount()
                : computeMultiDayCount();
        Log.i("TAG", "AvgChartAdapter----getTotalCount: " + (System.currentTimeMillis() - t));
        return count;
    }

    public float getPreClose() {
        // These getters return 0 until a category is loaded.
        return categoryInfo != null ? categoryInfo.preClose : 0;
    }

    public float getHigh() {
        return categoryInfo != null ? categoryInfo.high : 0;
    }

    public float getLow() {
        return categoryInfo != null ? categoryInfo.low : 0;
    }
}
