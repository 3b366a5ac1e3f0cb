/*
 * Computes one Williams %R line per configured period. Each value depends only on the N bars
 * ending at it, so calcWr reads the full list but writes only the window start to end, with no
 * warm-up from index 0.
 */
package com.nortevio.stock.chart.indicator.calc;

import com.nortevio.stock.chart.indicator.config.WrIndexConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Williams %R per period: (highest high - close) / (highest high - lowest low) × 100 over N bars;
 * NaN until N bars exist.
 */
public class WrIndicator extends BaseIndicator<QuoteData> {
    @Override
    public String getName() {
        return "WR";
    }

    public WrIndicator() {
        super(new WrIndexConfig());
    }

    public static float[] calcWr(List<QuoteData> quoteDataList, int period, int start, int end) {
        float[] wr = new float[end - start];
        for (int i = start; i < end; i++) {
            // A window needs N bars, so the first value appears at index N-1.
            if (i < period - 1) {
                wr[i - start] = Float.NaN;
                continue;
            }
            float high = -Float.MAX_VALUE;
            float low = Float.MAX_VALUE;
            // Scans the N bars ending at i for their highest high and lowest low, which costs N
            // steps per point.
            for (int x = i - period + 1; x <= i; x++) {
                high = Math.max(high, quoteDataList.get(x).high);
                low = Math.min(low, quoteDataList.get(x).low);
            }
            // Example: high 12, low 8 and close 9 give (12-9)/(12-8)×100 = 75; 0 means the close
            // is at the high and 100 that it is at the low. A flat window gives 0 instead of
            // dividing by zero.
            wr[i - start] = high == low ? 0f : (high - quoteDataList.get(i).close) / (high - low) * 100f;
        }
        return wr;
    }

    @Override
    protected List<IndexLineData> calculate(String symbol, List<QuoteData> quoteDataList, int start, int end) {
        int[] periods = getConfig().getPeriods();
        List<IndexLineData> ret = new ArrayList<>(periods.length);
        for (int i = 0; i < periods.length; i++) {
            ret.add(new IndexLineData(getConfig().getLabels()[i], calcWr(quoteDataList, periods[i], start, end), getConfig().getColors()[i]));
        }
        return ret;
    }
}
