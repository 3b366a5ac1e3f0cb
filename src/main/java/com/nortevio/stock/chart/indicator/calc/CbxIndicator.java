/*
 * Turns each day's gkp bean into four values, one per cost line, so the lines are index-aligned
 * with the range of beans given. Names and colours come from the shared CbxIndexConfig, which must
 * hold at least four of each.
 */
package com.nortevio.stock.chart.indicator.calc;

import com.lorneza.data.GkpResponse;
import com.nortevio.stock.chart.indicator.config.CbxIndexConfig;
import com.nortevio.stock.chart.model.IndexLineData;

import java.util.ArrayList;
import java.util.List;

/**
 * 多空成本 (CBX): the four cost lines the gkp service gives per day, 中枢线, 天, 人 and 地. A day
 * without gkp data (a placeholder bean) has no values.
 */
public class CbxIndicator extends BaseIndicator<GkpResponse.DataBean> {
    @Override
    public String getName() {
        return "CBX";
    }

    public CbxIndicator() {
        super(CbxIndexConfig.getInstance());
    }

    /**
     * Zero or negative costs become NaN, so a day without a positive cost leaves a gap instead of
     * a point at zero.
     */
    private static float valueOf(double v) {
        return v > 0 ? (float) v : Float.NaN;
    }

    @Override
    protected List<IndexLineData> calculate(String symbol, List<GkpResponse.DataBean> beans, int start, int end) {
        // Slot i - start holds bean i, e.g. start 10 and end 15 fills slots 0 to 4 from beans 10
        // to 14; a null bean is NaN on all four lines.
        int size = end - start;
        float[][] lines = new float[4][size];
        for (int i = start; i < end; i++) {
            GkpResponse.DataBean bean = beans.get(i);
            lines[0][i - start] = bean == null ? Float.NaN : valueOf(bean.getDirCost1());
            lines[1][i - start] = bean == null ? Float.NaN : valueOf(bean.getDirCost2());
            lines[2][i - start] = bean == null ? Float.NaN : valueOf(bean.getDirCost3());
            lines[3][i - start] = bean == null ? Float.NaN : valueOf(bean.getDirCost4());
        }
        List<IndexLineData> ret = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            ret.add(new IndexLineData(getConfig().getLabels()[i], lines[i], getConfig().getColors()[i]));
        }
        return ret;
    }
}
