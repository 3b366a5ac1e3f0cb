/*
 * Builds the average-price chart lines. It copies each quote's avg and close fields over the
 * half-open range [start, end) into float arrays and wraps each array as one line. Labels and
 * colors come from AvgIndexConfig, whose colors follow the current theme.
 */
package com.nortevio.stock.chart.indicator.calc;

import com.nortevio.stock.chart.indicator.config.AvgIndexConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

public class AvgIndicator extends BaseIndicator<QuoteData> {
    @Override
    public String getName() {
        return "AVG";
    }

    public AvgIndicator() {
        super(new AvgIndexConfig());
    }

    /**
     * 计算Line数据
     */
    @Override
    protected List<IndexLineData> calculate(String symbol, List<QuoteData> quoteDataList, int start, int end) {
        // The avg line is added first even though it uses label and color index 1, while the close
        // line uses index 0; list order and config order therefore differ.
        List<IndexLineData> lineDataList = new ArrayList<>();

        float[] avgPriceFloats = extractValues(quoteDataList, start, end,
                quoteData -> getAvgPrice(quoteData)
        );

        float[] closePriceFloats = extractValues(quoteDataList, start, end, quoteData -> getClosePrice(quoteData));

        IndexLineData closePriceLine = new IndexLineData(getConfig().getLabels()[0], closePriceFloats, getConfig().getColors()[0]);
        IndexLineData avgPriceLine = new IndexLineData(getConfig().getLabels()[1], avgPriceFloats, getConfig().getColors()[1]);

        lineDataList.add(avgPriceLine);
        lineDataList.add(closePriceLine);
        return lineDataList;
    }

    /**
     * 从指数的数据列表中提取数据
     *
     * @param quoteDataList 数据列表
     * @param start         开始
     * @param end           结束
     * @param getValueFunc  取值函数
     */
    private float[] extractValues(List<QuoteData> quoteDataList, int start, int end, Function<QuoteData, Float> getValueFunc) {
        // Holds one slot per index in [start, end). If end is below start, the array size is
        // negative and Java throws NegativeArraySizeException.
        float[] values = new float[end - start];
        int i = 0;
        while (start < end) {
            QuoteData entry = quoteDataList.get(start);
            // A null quote is recorded as NaN rather than zero.
            if (entry != null) {
                values[i] = getValueFunc.apply(entry);
            } else {
                values[i] = Float.NaN;
            }
            start++;
            i++;
        }
        return values;
    }

    private static Float getClosePrice(QuoteData quoteData) {
        return quoteData.close;
    }

    private static Float getAvgPrice(QuoteData quoteData) {
        return quoteData.avg;
    }
}
