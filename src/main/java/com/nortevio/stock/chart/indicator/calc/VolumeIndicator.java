/*
 * Copies each bar's volume from start to end into one line flagged as bars, using NaN for a null
 * bar so no bar is drawn there; no earlier bars are needed.
 */
package com.nortevio.stock.chart.indicator.calc;

import com.nortevio.stock.chart.indicator.config.VolumeIndexConfig;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * The volume of each bar, drawn as bars.
 */
public class VolumeIndicator extends BaseIndicator<QuoteData> {
    @Override
    public String getName() {
        return "VOLUME";
    }

    public VolumeIndicator() {
        super(new VolumeIndexConfig());
    }

    @Override
    protected List<IndexLineData> calculate(String symbol, List<QuoteData> quoteDataList, int start, int end) {
        // Values are stored at i - start, so the array length equals the window size; start > end
        // makes the allocation throw.
        float[] volumes = new float[end - start];
        for (int i = start; i < end; i++) {
            QuoteData q = quoteDataList.get(i);
            volumes[i - start] = q == null ? Float.NaN : (float) q.volume;
        }
        List<IndexLineData> ret = new ArrayList<>(1);
        ret.add(new IndexLineData(getConfig().getLabels()[0], volumes, getConfig().getColors()[0], true));
        return ret;
    }
}
