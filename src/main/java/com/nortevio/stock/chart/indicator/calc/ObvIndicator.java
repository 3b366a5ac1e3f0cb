/*
 * Builds the on-balance-volume line. calcObv walks the bars in order and keeps a running total,
 * and calculate runs it from the first bar up to end before slicing out start to end, so totals in
 * the visible window include every earlier bar.
 */
package com.nortevio.stock.chart.indicator.calc;

import com.nortevio.stock.chart.indicator.config.ObvIndexConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * On-balance volume: the running sum of volume, added on a rising close, taken away on a falling
 * one and left alone on an unchanged one.
 */
public class ObvIndicator extends BaseIndicator<QuoteData> {
    @Override
    public String getName() {
        return "OBV";
    }

    public ObvIndicator() {
        super(new ObvIndexConfig());
    }

    public static float[] calcObv(List<QuoteData> quoteDataList) {
        float[] obv = new float[quoteDataList.size()];
        // A double keeps the running sum precise over long histories; each stored value is then
        // cast to float.
        double sum = 0;
        for (int i = 0; i < obv.length; i++) {
            QuoteData q = quoteDataList.get(i);
            // The first bar has no previous close, so its value is always 0. Example: closes 10,
            // 11, 11, 9 with volumes 5, 3, 4, 2 give 0, 3, 3, 1.
            if (i > 0) {
                float prev = quoteDataList.get(i - 1).close;
                if (q.close > prev) {
                    sum += q.volume;
                } else if (q.close < prev) {
                    sum -= q.volume;
                }
            }
            obv[i] = (float) sum;
        }
        return obv;
    }

    @Override
    protected List<IndexLineData> calculate(String symbol, List<QuoteData> quoteDataList, int start, int end) {
        float[] all = calcObv(quoteDataList.subList(0, end));
        List<IndexLineData> ret = new ArrayList<>(1);
        ret.add(new IndexLineData(getConfig().getLabels()[0], MacdIndicator.slice(all, start, end), getConfig().getColors()[0]));
        return ret;
    }
}
