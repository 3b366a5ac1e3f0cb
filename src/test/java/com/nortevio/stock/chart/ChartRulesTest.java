/*
 * Checks, in Robolectric with native graphics, two things: the indicator lines that IndexFactory
 * computes from a synthetic 80-bar daily series, and the visible K-line window that one shared
 * KlineGestureListener moves for a candle chart and its indicator chart. risingThenFalling builds
 * the series. lines stores one indicator's lines, reads them back and asserts that each has one
 * value per bar. line picks a line out by name. The gesture test gives the views fixed pixel sizes
 * so that touches land on known bars, and it drains the main looper after each gesture before
 * reading the window or the highlight.
 */
package com.nortevio.stock.chart;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.CandleEntry;
import com.google.gson.Gson;
import com.lorneza.data.GkpResponse;
import com.nortevio.stock.chart.gesture.KlineGestureListener;
import com.nortevio.stock.chart.indicator.IndexFactory;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.view.IndexChartView;
import com.nortevio.stock.chart.view.KlineChartView;
import com.nortevio.stock.chart.view.adapter.CandleChartAdapter;
import com.nortevio.stock.chart.view.adapter.CombinedChartAdapter;
import com.nortevio.stock.chart.widget.KlineMarkView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the chart jobs rest on: the indicators computed from the K-lines, and the K-line
 * window that drag, pinch and long press move, resize and highlight.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class ChartRulesTest {

    /** Daily bars: 40 days rising by 0.1 from 10, then 40 falling by 0.1; volume 1000 + 10 × day. */
    private static List<QuoteData> risingThenFalling() {
        List<QuoteData> quotes = new ArrayList<>();
        DateTime day = new DateTime(2024, 1, 2, 15, 0);
        for (int i = 0; i < 80; i++) {
            QuoteData q = new QuoteData();
            // Day 39 gives 10 + 0.1 × 39 = 13.9, and day 40 gives 10 + 0.1 × 39 = 13.9 as well, so
            // the top is flat for two days; day 79 gives 10.0 again.
            q.close = i < 40 ? 10f + 0.1f * i : 10f + 0.1f * (79 - i);
            // Rising days open 0.05 below the close and falling days open 0.05 above it, so each
            // body points the way of the trend.
            q.open = q.close - (i < 40 ? 0.05f : -0.05f);
            // High and low sit 0.02 beyond the body on each side.
            q.high = Math.max(q.open, q.close) + 0.02f;
            q.low = Math.min(q.open, q.close) - 0.02f;
            q.volume = 1000 + 10 * i;
            q.tradeDate = day.plusDays(i);
            // The first day has no previous bar, so its own open is used as preClose.
            q.preClose = i > 0 ? quotes.get(i - 1).close : q.open;
            quotes.add(q);
        }
        return quotes;
    }

    /**
     * Stores the named indicator's lines for this symbol with daily bars and no price adjustment,
     * then reads them back under the same keys. The assertion requires every returned line to hold
     * exactly one value per quote, NaN included.
     */
    private static List<IndexLineData> lines(String name, List<QuoteData> quotes) {
        IndexFactory.getIndex("sh600000", name).setIndexLines("sh600000", LineType.k1d, quotes, FQType.BFQ);
        List<IndexLineData> lines = IndexFactory.getIndex("sh600000", name).getIndexLines("sh600000", LineType.k1d, FQType.BFQ);
        for (IndexLineData line : lines) {
            assertEquals(name + " " + line.name, quotes.size(), line.data.length);
        }
        return lines;
    }

    /**
     * Finds a line by name; a missing name fails the test with that name in the message, rather
     * than with a null dereference later.
     */
    private static float[] line(List<IndexLineData> lines, String name) {
        for (IndexLineData line : lines) {
            if (line.name.equals(name)) {
                return line.data;
            }
        }
        throw new AssertionError("no line " + name);
    }

    @Test
    public void eachIndicatorIsComputedFromTheKLinesWithItsSettings() {
        List<QuoteData> q = risingThenFalling();

        float[] ma5 = line(lines("MA", q), "MA5");
        // Four bars are too few for a five-bar average, so the first value is at index 4: (10.0 +
        // 10.1 + 10.2 + 10.3 + 10.4) / 5 = 10.2.
        assertTrue(Float.isNaN(ma5[3]));
        assertEquals((q.get(0).close + q.get(1).close + q.get(2).close + q.get(3).close + q.get(4).close) / 5, ma5[4], 1e-5);
        assertEquals(3, lines("MA", q).size());

        IndexLineData vol = lines("VOLUME", q).get(0);
        assertTrue(vol.barLine);
        // Volume is drawn as bars and keeps the raw value: 1000 + 10 × 79 = 1790.
        assertEquals(1790f, vol.data[79], 0f);

        List<IndexLineData> macd = lines("MACD", q);
        float[] diff = line(macd, "DIFF");
        float[] dea = line(macd, "DEA");
        // DIFF is above zero at the top of the rise and below zero after the fall; the MACD bar
        // must equal twice DIFF minus DEA.
        assertTrue(diff[39] > 0 && diff[79] < 0);
        assertEquals(2 * (diff[50] - dea[50]), line(macd, "MACD")[50], 1e-5);

        List<IndexLineData> kdj = lines("KDJ", q);
        float[] k = line(kdj, "K");
        // K is high at the top and low at the bottom; J must be derived as 3K − 2D.
        assertTrue(k[39] > 80 && k[79] < 20);
        assertEquals(3 * k[60] - 2 * line(kdj, "D")[60], line(kdj, "J")[60], 1e-4);

        float[] rsi1 = line(lines("RSI", q), "RSI1");
        // RSI1 has no value yet at index 11. By day 30 every change in its window is a gain, which
        // gives 100, and by day 79 almost every change is a loss, which gives a value within 5 of
        // 0.
        assertTrue(Float.isNaN(rsi1[11]));
        assertEquals(100f, rsi1[30], 1e-3);
        assertEquals(0f, rsi1[79], 5f);

        List<IndexLineData> boll = lines("BOLL", q);
        float[] mid = line(boll, "MID");
        // MID must equal a plain 26-bar average from MaIndicator, and UPPER and LOWER must lie the
        // same distance on either side of it.
        float[] ma26 = com.nortevio.stock.chart.indicator.calc.MaIndicator.calcMa(q, 26, 0, q.size());
        assertEquals(ma26[50], mid[50], 1e-5);
        assertEquals(line(boll, "UPPER")[50] - mid[50], mid[50] - line(boll, "LOWER")[50], 1e-4);

        // WR1 is near 0 at the top and near 100 at the bottom, so its scale runs opposite to
        // price.
        assertTrue("at the top of its range", line(lines("WR", q), "WR1")[39] < 5f && line(lines("WR", q), "WR1")[79] > 95f);
        // Asked for bars 50 to 51, calcMa returns a single value: bar 50's six-bar average, which
        // is used to recompute BIAS as a percentage.
        float ma6 = com.nortevio.stock.chart.indicator.calc.MaIndicator.calcMa(q, 6, 50, 51)[0];
        assertEquals(100 * (q.get(50).close - ma6) / ma6, line(lines("BIAS", q), "BIAS")[50], 1e-3);
        assertEquals(4, lines("DMI", q).size());
        // OBV adds volume on up days, so it grows across the rising stretch from day 20 to day 39.
        assertTrue(line(lines("OBV", q), "OBV")[39] > line(lines("OBV", q), "OBV")[20]);

        // The KP lines are not inspected; the result is read back from the bars themselves, with
        // kpBs set to 1 on day 41 and to −1 on day 20.
        lines("KP", q);
        assertEquals("the top of the trend is a turning point", 1, q.get(41).kpBs);
        assertEquals(-1, q.get(20).kpBs);

        // 多空资金: a day of gkp data, then a day that GkpHistoryLoader pads with a bean holding only its date
        GkpResponse.DataBean day = new Gson().fromJson("{tradingDay:'20240102',dirCost1:10.5,dirCh1:-3.5}", GkpResponse.DataBean.class);
        GkpResponse.DataBean none = new GkpResponse.DataBean();
        none.setTradingDay("20240103");
        // Gson reads the lenient JSON with its unquoted keys and single quotes. The list order
        // becomes the index order of the output array.
        IndexFactory.getIndex("sh600000", "TDX").setIndexLines("sh600000", LineType.k1d, java.util.Arrays.asList(day, none), FQType.BFQ);
        List<IndexLineData> tdx = IndexFactory.getIndex("sh600000", "TDX").getIndexLines("sh600000", LineType.k1d, FQType.BFQ);
        float[] main = tdx.get(0).data;
        // The first line takes its value from dirCh1 (−3.5), not from dirCost1 (10.5).
        assertEquals(-3.5f, main[0], 0f);
        assertTrue("no value on a day without gkp data", Float.isNaN(main[1]));
    }

    private static MotionEvent touch(long down, int action, float x, float y) {
        // One pointer with no meta state; all events of a gesture share the same down time.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        return e;
    }

    private static MotionEvent twoFingers(long down, int action, float x0, float x1, float y) {
        // Pointer ids 0 and 1 sit at the same height, so changing their x distance gives a purely
        // horizontal pinch.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y;
        coords[1].x = x1;
        coords[1].y = y;
        // Pointer count 2, no meta or button state, precision 1 on both axes, device 0, no edge
        // flags, source 0 and flags 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void theKLineWindowFollowsDragPinchAndLongPress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<QuoteData> quotes = risingThenFalling();
        CategoryInfo info = new CategoryInfo();
        info.setMarketCode("sh", "600000");

        // As ChartFragment joins them: one gesture listener drives the K-line and its indicator.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        KlineChartView<CandleChartAdapter> kline = new KlineChartView<>(activity);
        IndexChartView<CombinedChartAdapter> index = new IndexChartView<>(activity);
        KlineMarkView marker = new KlineMarkView(activity);
        root.addView(marker, new LinearLayout.LayoutParams(1000, 100));
        root.addView(kline, new LinearLayout.LayoutParams(1000, 600));
        root.addView(index, new LinearLayout.LayoutParams(1000, 200));
        activity.setContentView(root);
        // The same listener instance is set on both charts, so a gesture on the K-line also moves
        // the indicator chart's window.
        KlineGestureListener gestures = new KlineGestureListener();
        gestures.setDefaultPageSize(40);
        kline.setOnChartGestureListener(gestures);
        index.setOnChartGestureListener(gestures);
        marker.bindChart(kline);
        CandleChartAdapter candles = new CandleChartAdapter(activity);
        CombinedChartAdapter sub = new CombinedChartAdapter(activity);
        kline.setChartAdapter(candles);
        index.setChartAdapter(sub);
        // With 80 bars and a page of 40, the window opens on the newest page, bars 40 to 79.
        gestures.initDataRange(quotes.size());
        candles.setDefaultCount(40);
        sub.setDefaultCount(40);
        // Each adapter receives the listener's range before loading, so both charts draw the same
        // bars.
        candles.setRange(gestures.getStartIndex(), gestures.getEndIndex());
        candles.loadDataWithBeans(quotes, info, LineType.k1d, "MA", FQType.BFQ, null);
        sub.setRange(gestures.getStartIndex(), gestures.getEndIndex());
        sub.loadDataWithBeans(quotes, info, LineType.k1d, "MACD", FQType.BFQ, null);
        // Idling the main looper lets posted loading work finish before the charts are read.
        ShadowLooper.idleMainLooper();
        assertEquals(40, gestures.getStartIndex());
        assertEquals(quotes.get(40), kline.getCandleData().getDataSetByIndex(0).getEntryForIndex(0).getData());

        // Dragging right by three bars shows three older ones.
        float step = kline.getDistanceBetweenData();
        long down = SystemClock.uptimeMillis();
        kline.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 500, 300));
        // step is the pixel distance between neighbouring bars. A move of 3.2 steps shifts the
        // window by its whole part, 3 bars, so the start goes from 40 to 37 in both charts.
        kline.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 500 + 3.2f * step, 300));
        kline.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 500 + 3.2f * step, 300));
        ShadowLooper.idleMainLooper();
        assertEquals(37, gestures.getStartIndex());
        assertEquals(quotes.get(37), kline.getCandleData().getDataSetByIndex(0).getEntryForIndex(0).getData());
        assertEquals(quotes.get(37), index.getBarData().getDataSetByIndex(0).getEntryForIndex(0).getData());

        // Spreading two fingers shows fewer, wider bars.
        down = SystemClock.uptimeMillis();
        kline.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 400, 300));
        // The second finger, at pointer index 1, goes down 100 px from the first. The move spreads
        // the fingers to 300 px apart, three times the distance, so the window must drop below 40
        // bars.
        kline.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 500, 300));
        kline.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, 300, 600, 300));
        kline.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 600, 300));
        kline.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 300, 300));
        ShadowLooper.idleMainLooper();
        int visible = kline.getRendererXAxis().getTransformer().getVisibleCount();
        assertTrue("visible bars " + visible, visible < 40);
        // The renderer's visible count must match the listener's end minus start, which keeps the
        // drawn bars and the range in step.
        assertEquals(visible, gestures.getEndIndex() - gestures.getStartIndex());

        // A long press shows the crosshair on the bar under the finger and its values on the marker.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        down = SystemClock.uptimeMillis();
        // Pixel x of value 5, clamped to 0 when it is not positive.
        float x = kline.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).getPixelForValues(5, 0).x > 0
                ? (float) kline.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).getPixelForValues(5, 0).x : 0;
        kline.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, x, 300));
        // Holding the finger down for one second of looper time makes the touch a long press.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNotNull(kline.getHighlighted());
        CandleEntry highlighted = kline.getCandleData().getDataSetByIndex(0).getEntryForXValue(kline.getHighlighted()[0].getX(), Float.NaN);
        QuoteData bar = (QuoteData) highlighted.getData();
        // The highlighted bar is the window start + 5, so x-values count from the window's first
        // bar.
        assertEquals(quotes.get(gestures.getStartIndex() + 5), bar);
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertEquals(String.format("%.2f", bar.close), ((TextView) marker.findViewById(R.id.tv_close_value)).getText().toString());
        kline.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, x, 300));
        // Six seconds after the finger lifts, the highlight must be cleared.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(null, kline.getHighlighted());
    }
}
