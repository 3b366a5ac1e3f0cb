/*
 * Computes K, D and J for every bar in one forward pass and returns three lines named and coloured
 * from its own KdjIndexConfig. The periods must hold at least three values, with M1 and M2 above
 * zero for the smoothing to give finite numbers.
 */
package com.nortevio.stock.chart.indicator.calc;

import com.nortevio.stock.chart.indicator.config.KdjIndexConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * KDJ: RSV = (close - lowest low) / (highest high - lowest low) × 100 over N bars; K and D are RSV
 * and K smoothed as (M - 1)/M × previous + 1/M × today, both starting at 50; J = 3K - 2D. The
 * periods are N, M1, M2 (9, 3, 3).
 */
public class KdjIndicator extends BaseIndicator<QuoteData> {
    @Override
    public String getName() {
        return "KDJ";
    }

    public KdjIndicator() {
        super(new KdjIndexConfig());
    }

    public static float[][] calcKdj(List<QuoteData> quoteDataList, int n, int m1, int m2) {
        int size = quoteDataList.size();
        float[] k = new float[size];
        float[] d = new float[size];
        float[] j = new float[size];
        float prevK = 50f;
        float prevD = 50f;
        for (int i = 0; i < size; i++) {
            float high = -Float.MAX_VALUE;
            float low = Float.MAX_VALUE;
            // The window holds up to n bars ending at i; early bars use the shorter history they
            // have, e.g. bar 3 with n 9 looks at bars 0 to 3.
            for (int x = Math.max(0, i - n + 1); x <= i; x++) {
                high = Math.max(high, quoteDataList.get(x).high);
                low = Math.min(low, quoteDataList.get(x).low);
            }
            // A flat window would divide by zero, so RSV is 50 there. With M1 = M2 = 3, an RSV of
            // 100 after K 50 and D 50 gives K 66.67, D 55.56 and J 88.89.
            float rsv = high == low ? 50f : (quoteDataList.get(i).close - low) / (high - low) * 100f;
            k[i] = (m1 - 1f) / m1 * prevK + rsv / m1;
            d[i] = (m2 - 1f) / m2 * prevD + k[i] / m2;
            j[i] = 3 * k[i] - 2 * d[i];
            prevK = k[i];
            prevD = d[i];
        }
        return new float[][]{k, d, j};
    }

    @Override
    protected List<IndexLineData> calculate(String symbol, List<QuoteData> quoteDataList, int start, int end) {
        int[] periods = getConfig().getPeriods();
        // Computes from bar 0 up to end rather than from start, because each K and D carries every
        // earlier bar through the smoothing.
        float[][] all = calcKdj(quoteDataList.subList(0, end), periods[0], periods[1], periods[2]);
        List<IndexLineData> ret = new ArrayList<>(3);
        for (int i = 0; i < 3; i++) {
            ret.add(new IndexLineData(getConfig().getLabels()[i], MacdIndicator.slice(all[i], start, end), getConfig().getColors()[i]));
        }
        return ret;
    }
}
