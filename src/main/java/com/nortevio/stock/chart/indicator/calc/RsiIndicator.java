/*
 * Produces one RSI line per configured period. calculate calls calcRsi once for each period on
 * bars 0 to end and then slices out start to end, so the smoothing state carries over from the
 * first bar however the chart is scrolled. calcRsi keeps two running averages that each
 * close-to-close change updates.
 */
package com.nortevio.stock.chart.indicator.calc;

import com.nortevio.stock.chart.indicator.config.RsiIndexConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * RSI per period: the smoothed average gain as a percent of the smoothed average absolute change
 * of the close (Wilder's smoothing, 1/N). NaN until N changes exist.
 */
public class RsiIndicator extends BaseIndicator<QuoteData> {
    @Override
    public String getName() {
        return "RSI";
    }

    public RsiIndicator() {
        super(new RsiIndexConfig());
    }

    public static float[] calcRsi(List<QuoteData> quoteDataList, int period) {
        int size = quoteDataList.size();
        float[] rsi = new float[size];
        float avgGain = 0f;
        float avgAbs = 0f;
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                rsi[i] = Float.NaN;
                continue;
            }
            float change = quoteDataList.get(i).close - quoteDataList.get(i - 1).close;
            // Wilder update: new average = (value + (N-1) × old) / N; both averages start at 0 and
            // so run low for the first N changes, which the next line masks as NaN.
            avgGain = (Math.max(change, 0f) + (period - 1) * avgGain) / period;
            avgAbs = (Math.abs(change) + (period - 1) * avgAbs) / period;
            // With N = 6 the first value appears at index 6, after six changes. A flat run, where
            // every change is 0, gives 50 instead of dividing by zero; the average gain never
            // exceeds the average absolute change, so results stay within 0..100.
            rsi[i] = i < period ? Float.NaN : (avgAbs == 0f ? 50f : avgGain / avgAbs * 100f);
        }
        return rsi;
    }

    @Override
    protected List<IndexLineData> calculate(String symbol, List<QuoteData> quoteDataList, int start, int end) {
        int[] periods = getConfig().getPeriods();
        List<IndexLineData> ret = new ArrayList<>(periods.length);
        for (int i = 0; i < periods.length; i++) {
            float[] all = calcRsi(quoteDataList.subList(0, end), periods[i]);
            ret.add(new IndexLineData(getConfig().getLabels()[i], MacdIndicator.slice(all, start, end), getConfig().getColors()[i]));
        }
        return ret;
    }
}
