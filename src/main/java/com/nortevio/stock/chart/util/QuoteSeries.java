/*
 * Samples quoteList over [start, end) into one float array per extractor function, shaped
 * [functionList.length][end - start]; end must not be below start and the range must lie inside
 * the list.
 */
package com.nortevio.stock.chart.util;

import com.nortevio.stock.chart.model.QuoteData;
import com.google.common.base.Function;

import java.util.List;

/**
 * Extracts typed channels from quote collections.
 * 行情序列提取器
 */
public class QuoteSeries {

    @SafeVarargs
    public static float[][] buildSeries(List<QuoteData> quoteList, int start, int end, Function<QuoteData, Float>... functionList) {
        int seriesCount = functionList.length;
        float[][] result = new float[seriesCount][end - start];
        if (seriesCount == 0) {
            return result;
        }
        int localIndex = 0;
        for (int index = start; index < end; ++index,++localIndex) {
            QuoteData quoteData = quoteList.get(index);
            for (int j = 0; j < seriesCount; j++) {
                // Null list entries become NaN in every series; a function returning null throws
                // when unboxed to float.
                float valueY = Float.NaN;
                if (quoteData != null) {
                    valueY = functionList[j].apply(quoteData);
                }
                result[j][localIndex] = valueY;
            }
        }
        return result;
    }
}
