/*
 * Holds an indicator's name, period parameters, line colors and line labels, with colors and
 * labels matched by index.
 */
package com.nortevio.stock.chart.indicator.config;

import com.nortevio.stock.chart.indicator.IndicatorConfig;

public abstract class BaseIndexConfig implements IndicatorConfig {
    protected int[] periods;//周期参数
    private String name;//指标名字
    protected int[] colors;//指标线颜色
    protected String[] labels;//指标线标签
    protected int[] customPeriods;//自定义周期

    public BaseIndexConfig(String name, int[] periods, int[] colors, String[] labels) {
        // Arrays are stored and returned by reference. Subclasses pass their static arrays, so
        // writing into a returned array changes it for every instance.
        this.periods = periods;
        this.name = name;
        this.colors = colors;
        this.labels = labels;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int[] getPeriods() {
        // A non-null customPeriods takes precedence here, while getDefaultPeriods always returns
        // the constructor's array.
        return customPeriods == null ? periods : customPeriods;
    }

    @Override
    public int[] getDefaultPeriods() {
        return periods;
    }

    @Override
    public int[] getColors() {
        return colors;
    }

    @Override
    public String[] getLabels() {
        return labels;
    }
}
