/*
 * Computes CCI over [start, end). The steps are: typical price (high + low + close) / 3, its
 * simple moving average over the period, the mean absolute deviation of that period's typical
 * prices from the average, and finally (TP - MA) / MD / 0.015. calculate uses the default period,
 * so custom periods from getPeriods do not change this line.
 */
package com.nortevio.stock.chart.indicator.calc;

import com.nortevio.stock.chart.indicator.config.CciIndexConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.util.QuoteSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * CCI
 */
public class CciIndicator extends BaseIndicator<QuoteData> {
    @Override
    public String getName() {
        return "CCI";
    }

    public CciIndicator() {
        super(new CciIndexConfig());
    }

    private static Float getTypicalPrice(QuoteData quoteData) {
        return (quoteData.high + quoteData.low + quoteData.close) / 3;
    }

    private static float[] calcTypicalPriceMa(List<QuoteData> quoteDataList, int period, int start, int end) {
        float[] result = new float[end - start];
        for (int i = start; i < end; i++) {
            // The first value comes at absolute index period - 1. With 14 that is index 13, one
            // bar earlier than under the start < P rule used by BIAS and BOLL.
            if (i < period - 1) {
                result[i - start] = Float.NaN;
                continue;
            }
            float sum = 0.0f;
            // Walks backwards over the period bars that end at i.
            for (int j = i; j > i - period; j--) {
                sum += getTypicalPrice(quoteDataList.get(j));
            }
            result[i - start] = sum / period;
        }
        return result;
    }


    public static float[] calcCci(List<QuoteData> quoteDataList, int start, int end, int period) {
        float[] typPrice = QuoteSeries.buildSeries(
                quoteDataList,
                start, end,
                quoteData -> getTypicalPrice(quoteData)
        )[0];

        //均线
        float[] typPriceAvg = calcTypicalPriceMa(quoteDataList, period, start, end);
        int size = end - start;
        //平均偏差
        float[] meanDeviation = new float[size];
        for (int i = 0; i < typPriceAvg.length; i++) {
            // start advances together with i, so this uses the same absolute warm-up as the moving
            // average, and each window covers the same bars that produced typPriceAvg[i].
            if (start < period - 1) {
                meanDeviation[i] = Float.NaN;
            } else {
                float sum = 0.0f;
                for (int j = start; j > start - period; j--) {
                    sum += Math.abs(typPriceAvg[i] - getTypicalPrice(quoteDataList.get(j)));
                }
                meanDeviation[i] = sum / period;
            }
            start++;
        }

        //根据公式对每个元素求cci
        float[] cci = new float[size];
        for (int i = 0; i < cci.length; i++) {
            // NaN warm-up entries carry through the division. For example, TP 103, MA 100 and MD 2
            // give (103 - 100) / 2 / 0.015 = 100.
            cci[i] = (typPrice[i] - typPriceAvg[i]) / meanDeviation[i] / 0.015f;
        }
        return cci;
    }

    @Override
    protected List<IndexLineData> calculate(String symbol, List<QuoteData> quoteDataList, int start, int end) {
        //默认情况下采用cci14作为初始值
        int period = getConfig().getDefaultPeriods()[0];
        float[] cci = calcCci(quoteDataList, start, end, period);

        List<IndexLineData> list = new ArrayList<>();
        IndexLineData lineData = new IndexLineData(getConfig().getLabels()[0], cci, getConfig().getColors()[0]);
        list.add(lineData);
        return list;
    }


}
