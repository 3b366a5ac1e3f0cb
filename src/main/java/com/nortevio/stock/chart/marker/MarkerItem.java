/*
 * One chart marker: its time, a selection flag, a label, and a popup value with a suffix, plus an
 * anchor giving the data index and Y value it is drawn at.
 */
package com.nortevio.stock.chart.marker;

import android.text.TextUtils;

import org.joda.time.DateTime;

/**
 * 标记点
 */
public class MarkerItem {
    /**
     * 时间
     */
    public DateTime time;
    /**
     * 是否选中
     */
    public boolean selected;
    /**
     * 标记文本
     */
    public String label = "";
    /**
     * 弹窗数值
     */
    public String value = "";
    public String suffix = "";
    public Anchor anchor = new Anchor();

    public int getValueLength() {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        return value.length();
    }

    /**
     * 标记点的位置索引和 Y 轴数值
     */
    public static class Anchor {
        /**
         * -1 means no index yet; hasIndex tests index >= 0.
         */
        public int index = -1;
        public float y;

        public boolean hasIndex() {
            return index >= 0;
        }
    }
}
