/*
 * Computes the BIAS line: the percentage by which each close deviates from its P-bar moving
 * average. P is the first configured period, 6 by default.
 */
package com.nortevio.stock.chart.indicator.calc;

import com.nortevio.stock.chart.indicator.config.BiasIndexConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

public class BiasIndicator extends BaseIndicator<QuoteData> {
    @Override
    public String getName() {
        return "BIAS";
    }

    public BiasIndicator() {
        super(new BiasIndexConfig());
    }

    @Override
    protected List<IndexLineData> calculate(String symbol, List<QuoteData> quoteDataList, int start, int end) {
        int[] periods = getConfig().getPeriods();
        int P = periods[0];
        //均线
        float[] ma = MaIndicator.calcMa(quoteDataList, P, start, end);
        float[] biasValues = new float[end - start];//乖离值
        int i = 0;
        while (start < end) {
            // start is an absolute list index, so the first P bars of the whole list are NaN; with
            // P = 6 the first value appears at index 6.
            if (start < P) {
                biasValues[i] = Float.NaN;
            } else {
                // ma is read at the relative offset i. For example, a close of 10.5 against an
                // average of 10 gives (10.5 - 10) / 10 * 100 = 5.
                biasValues[i] = (quoteDataList.get(start).close - ma[i]) / ma[i] * 100;
            }
            start++;
            i++;
        }
        List<IndexLineData> ret = new ArrayList<>(1);
        ret.add(new IndexLineData(getConfig().getLabels()[0], biasValues, getConfig().getColors()[0]));
        return ret;
    }
}
