/*
 * Turns gkp fund-flow beans into five lines for the bars start to end. Each bean's DirCh1 to
 * DirCh5 go into the matching line, and a bean judged empty yields NaN in all five, so no point is
 * drawn for that day. Unlike the quote-based indicators, it reads only the window and needs no
 * earlier bars. The fixed labels and colours are handed to an anonymous BaseIndexConfig with no
 * periods.
 */
package com.nortevio.stock.chart.indicator.calc;

import android.graphics.Color;

import com.lorneza.data.GkpResponse;
import com.nortevio.stock.chart.indicator.config.BaseIndexConfig;
import com.nortevio.stock.chart.model.IndexLineData;

import java.util.ArrayList;
import java.util.List;

/**
 * 多空资金 (TDX): the five fund lines the gkp service gives per day. A day without gkp data (a
 * placeholder bean) has no values.
 */
public class TdxIndicator extends BaseIndicator<GkpResponse.DataBean> {
    private static final String[] labels = new String[]{"主力", "超大单", "大单", "中单", "小单"};
    private static final int[] colors = new int[]{
            Color.parseColor("#333333"),
            Color.parseColor("#D3427D"),
            Color.parseColor("#EFBF3D"),
            Color.parseColor("#80b5ff"),
            Color.parseColor("#ff00A000")
    };

    @Override
    public String getName() {
        return "TDX";
    }

    public TdxIndicator() {
        // The trailing braces create an anonymous subclass; no periods are given because calculate
        // reads none.
        super(new BaseIndexConfig("TDX", new int[0], colors, labels) {
        });
    }

    @Override
    protected List<IndexLineData> calculate(String symbol, List<GkpResponse.DataBean> beans, int start, int end) {
        int size = end - start;
        float[][] lines = new float[5][size];
        for (int i = start; i < end; i++) {
            GkpResponse.DataBean bean = beans.get(i);
            // GkpHistoryLoader pads a day without gkp data with a bean that holds only its date.
            boolean empty = bean == null || bean.getDirCost1() == 0 && bean.getDirCost2() == 0 && bean.getDirCost3() == 0
                    && bean.getDirCost4() == 0 && bean.getDirCh1() == 0 && bean.getDirCh2() == 0 && bean.getDirCh3() == 0
                    && bean.getDirCh4() == 0 && bean.getDirCh5() == 0;
            // A null bean and a bean whose nine fields are all exactly zero are treated alike, so
            // a real day with all-zero values also comes out as NaN.
            lines[0][i - start] = empty ? Float.NaN : (float) bean.getDirCh1();
            lines[1][i - start] = empty ? Float.NaN : (float) bean.getDirCh2();
            lines[2][i - start] = empty ? Float.NaN : (float) bean.getDirCh3();
            lines[3][i - start] = empty ? Float.NaN : (float) bean.getDirCh4();
            lines[4][i - start] = empty ? Float.NaN : (float) bean.getDirCh5();
        }
        List<IndexLineData> ret = new ArrayList<>(5);
        for (int i = 0; i < 5; i++) {
            // Labels and colours are indexed 0 to 4, so the config must hold at least five of
            // each.
            ret.add(new IndexLineData(getConfig().getLabels()[i], lines[i], getConfig().getColors()[i]));
        }
        return ret;
    }
}
