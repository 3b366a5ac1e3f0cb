/*
 * Computes the three MACD lines from closing prices. calcMacd builds two exponential averages of
 * the close with calcEma, takes their difference, averages that difference again, and doubles the
 * gap between the two. calculate runs this over bars 0 to end so that every average is warmed up
 * by all earlier bars, then cuts out start to end with slice, which the OBV and RSI indicators
 * also call. The periods are read from the config in the order short, signal, long, and only the
 * third line is flagged as bars.
 */
package com.nortevio.stock.chart.indicator.calc;

import com.nortevio.stock.chart.indicator.config.MacdIndexConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * MACD: DIFF = EMA(short) - EMA(long) of the close, DEA = EMA(signal) of DIFF, MACD = 2 × (DIFF -
 * DEA), drawn as bars. The periods are short, signal, long (12, 9, 26).
 */
public class MacdIndicator extends BaseIndicator<QuoteData> {
    @Override
    public String getName() {
        return "MACD";
    }

    public MacdIndicator() {
        super(new MacdIndexConfig());
    }

    /** Exponential average with weight 2 / (period + 1), seeded with the first value. */
    static float[] calcEma(float[] values, int period) {
        float[] ema = new float[values.length];
        // Example: period 12 gives k = 2/13 ≈ 0.154, so each new value weighs about 15% and the
        // previous average about 85%.
        float k = 2f / (period + 1);
        for (int i = 0; i < values.length; i++) {
            // Index 0 is seeded with the first value itself rather than a mean, so early values
            // lean on the first close; an empty array returns empty without reading values[0].
            ema[i] = i == 0 ? values[0] : values[i] * k + ema[i - 1] * (1 - k);
        }
        return ema;
    }

    /** {diff, dea, macd} for the whole list. */
    public static float[][] calcMacd(List<QuoteData> quoteDataList, int shortPeriod, int signalPeriod, int longPeriod) {
        float[] close = new float[quoteDataList.size()];
        for (int i = 0; i < close.length; i++) {
            close[i] = quoteDataList.get(i).close;
        }
        float[] emaShort = calcEma(close, shortPeriod);
        float[] emaLong = calcEma(close, longPeriod);
        float[] diff = new float[close.length];
        for (int i = 0; i < close.length; i++) {
            diff[i] = emaShort[i] - emaLong[i];
        }
        // DEA smooths the DIFF series, not the close, so it can only run once diff is complete.
        float[] dea = calcEma(diff, signalPeriod);
        float[] macd = new float[close.length];
        for (int i = 0; i < close.length; i++) {
            macd[i] = 2 * (diff[i] - dea[i]);
        }
        return new float[][]{diff, dea, macd};
    }

    @Override
    protected List<IndexLineData> calculate(String symbol, List<QuoteData> quoteDataList, int start, int end) {
        int[] periods = getConfig().getPeriods();
        // Starting at index 0 rather than start keeps every value the same however the window is
        // scrolled; end must not exceed the list size.
        float[][] all = calcMacd(quoteDataList.subList(0, end), periods[0], periods[1], periods[2]);
        List<IndexLineData> ret = new ArrayList<>(3);
        ret.add(new IndexLineData(getConfig().getLabels()[0], slice(all[0], start, end), getConfig().getColors()[0]));
        ret.add(new IndexLineData(getConfig().getLabels()[1], slice(all[1], start, end), getConfig().getColors()[1]));
        ret.add(new IndexLineData(getConfig().getLabels()[2], slice(all[2], start, end), getConfig().getColors()[2], true));
        return ret;
    }

    /**
     * Copies values[start..end) into a new array; it needs 0 <= start <= end <= values.length, or
     * the allocation or arraycopy throws.
     */
    static float[] slice(float[] values, int start, int end) {
        float[] out = new float[end - start];
        System.arraycopy(values, start, out, 0, end - start);
        return out;
    }
}
