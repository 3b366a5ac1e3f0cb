/*
 * Callback that receives the value labels ChartView builds for its series each time it draws them.
 */
package com.nortevio.stock.chart.view;

import com.nortevio.stock.chart.model.IndexLabel;

import java.util.List;

public interface OnDrawLabelListener {
    /**
     * 绘制各项值的回调
     *
     * @param labels 成交量和技术指标的各项指标值
     */
    void onDrawLabel(List<IndexLabel> labels);
}
