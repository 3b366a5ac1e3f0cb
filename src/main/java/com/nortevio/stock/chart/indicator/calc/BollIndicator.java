/*
 * Computes Bollinger bands. The middle line is the P-bar moving average from MaIndicator.calcMa,
 * and the upper and lower lines sit W population standard deviations above and below it. P and W
 * are the first two configured periods, 26 and 2 by default. The output arrays are indexed from
 * start, and all three lines are NaN wherever the absolute index is below P.
 */
package com.nortevio.stock.chart.indicator.calc;

import com.nortevio.stock.chart.indicator.config.BollIndexConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

public class BollIndicator extends BaseIndicator<QuoteData> {
    @Override
    public String getName() {
        return "BOLL";
    }

    public BollIndicator() {
        super(new BollIndexConfig());
    }

    @Override
    protected List<IndexLineData> calculate(String symbol, List<QuoteData> quoteDataList, int start, int end) {
        int[] periods = getConfig().getPeriods();
        int P = periods[0];
        int W = periods[1];
        //均线
        float[] ma = MaIndicator.calcMa(quoteDataList, P, start, end);
        //标准差
        float[] dv = calcStdDev(quoteDataList, ma, P, start, end);
        int size = end - start;
        float[] upperLine = new float[size];
        float[] midLine = new float[size];
        float[] lowerLine = new float[size];
        int i = 0;
        while (start < end) {
            if (start < P) {
                upperLine[i] = Float.NaN;
                midLine[i] = Float.NaN;
                lowerLine[i] = Float.NaN;
            } else {
                // For example, an average of 10, a deviation of 0.5 and W = 2 give upper 11,
                // middle 10 and lower 9.
                upperLine[i] = ma[i] + dv[i] * W;
                midLine[i] = ma[i];
                lowerLine[i] = ma[i] - dv[i] * W;
            }
            start++;
            i++;
        }

        List<IndexLineData> ret = new ArrayList<>(3);
        // Added in MID, UPPER, LOWER order so they match the config's labels and colors by index.
        ret.add(new IndexLineData(getConfig().getLabels()[0], midLine, getConfig().getColors()[0]));
        ret.add(new IndexLineData(getConfig().getLabels()[1], upperLine, getConfig().getColors()[1]));
        ret.add(new IndexLineData(getConfig().getLabels()[2], lowerLine, getConfig().getColors()[2]));

        return ret;
    }

    /**
     * 计算标准差
     *
     * @param quotes 行情数据
     * @param ma     均线值
     * @param p      窗口期
     * @param start  数据开始位置的下标
     * @param end    数据结束位置的下标
     * @return 标准差
     */
    private float[] calcStdDev(List<QuoteData> quotes, float ma[], int p, int start, int end) {
        float[] a = new float[end - start];
        int i = 0;
        while (start < end) {
            if (start < p) {
                a[i] = Float.NaN;
            } else {
                float sum = 0.0f;
                // j + 1 runs from start - p + 1 to start, so the window is the p closes ending at
                // the current bar. The sum is divided by p, not p - 1.
                for (int j = start - p; j < start; j++) {
                    sum += Math.pow(quotes.get(j + 1).close - ma[i], 2);
                }
                a[i] = (float) Math.sqrt(sum / p);
            }
            start++;
            i++;
        }
        return a;
    }
}
