package com.nortevio.stock.chart.indicator.calc;

import com.nortevio.stock.chart.indicator.config.MaIndexConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Moving averages of the close, one line per period.
 */
public class MaIndicator extends BaseIndicator<QuoteData> {
    @Override
    public String getName() {
        return "MA";
    }

    public MaIndicator() {
        super(new MaIndexConfig());
    }

    /**
     * The mean close of the period bars that end at each quote from start to end; NaN where fewer
     * than period bars exist.
     */
    public static float[] calcMa(List<QuoteData> quoteDataList, int period, int start, int end) {
        float[] ma = new float[end - start];
        for (int i = start; i < end; i++) {
            if (i < period - 1 || period <= 0) {
                ma[i - start] = Float.NaN;
                continue;
            }
            float sum = 0f;
            for (int j = i - period + 1; j <= i; j++) {
                sum += quoteDataList.get(j).close;
            }
            ma[i - start] = sum / period;
        }
        return ma;
    }

    @Override
    protected List<IndexLineData> calculate(String symbol, List<QuoteData> quoteDataList, int start, int end) {
        int[] periods = getConfig().getPeriods();
        List<IndexLineData> ret = new ArrayList<>(periods.length);
        for (int i = 0; i < periods.length; i++) {
            ret.add(new IndexLineData(getConfig().getLabels()[i], calcMa(quoteDataList, periods[i], start, end), getConfig().getColors()[i]));
        }
        return ret;
    }
}
