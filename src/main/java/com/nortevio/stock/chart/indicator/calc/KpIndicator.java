package com.nortevio.stock.chart.indicator.calc;

import com.nortevio.stock.chart.indicator.config.KpIndexConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Turning points (KP): the trend line is the 5-bar average of the close; where it turns from
 * rising to falling the bar is marked a top (kpBs 1), from falling to rising a bottom (kpBs 0);
 * every other bar has none (-1). The candle renderer draws the marks as arrows.
 */
public class KpIndicator extends BaseIndicator<QuoteData> {
    private static final int TREND_PERIOD = 5;

    @Override
    public String getName() {
        return "KP";
    }

    public KpIndicator() {
        super(new KpIndexConfig());
    }

    /** Marks each quote from start to end with its turning point signal. */
    public static void markTurningPoints(List<QuoteData> quoteDataList, float[] trend, int start) {
        for (int i = 0; i < trend.length; i++) {
            QuoteData q = quoteDataList.get(start + i);
            q.kpBs = -1;
            if (i == 0 || i == trend.length - 1 || Float.isNaN(trend[i - 1]) || Float.isNaN(trend[i]) || Float.isNaN(trend[i + 1])) {
                continue;
            }
            if (trend[i] > trend[i - 1] && trend[i] > trend[i + 1]) {
                q.kpBs = 1;
            } else if (trend[i] < trend[i - 1] && trend[i] < trend[i + 1]) {
                q.kpBs = 0;
            }
        }
    }

    @Override
    protected List<IndexLineData> calculate(String symbol, List<QuoteData> quoteDataList, int start, int end) {
        float[] trend = MaIndicator.calcMa(quoteDataList, TREND_PERIOD, start, end);
        markTurningPoints(quoteDataList, trend, start);
        List<IndexLineData> ret = new ArrayList<>(1);
        ret.add(new IndexLineData(getConfig().getLabels()[0], trend, getConfig().getColors()[0]));
        return ret;
    }
}
