/*
 * Holds the CBX configuration as one lazily created instance, with no periods and four colors
 * paired by index with four labels.
 */
package com.nortevio.stock.chart.indicator.config;

import android.graphics.Color;

/**
 * 中枢
 */
public class CbxIndexConfig extends BaseIndexConfig {
    private static final int[] periods = new int[]{};
    private static final int[] colors = new int[]{
            Color.parseColor("#333333"),
            Color.parseColor("#D3427D"),
            Color.parseColor("#EFBF3D"),
            Color.parseColor("#ff00A000")
    };
    private static final String[] labels = new String[]{
            "中枢线",
            "天",
            "人",
            "地"
    };

    private static CbxIndexConfig instance;

    private CbxIndexConfig() {
        super("CBX", periods, colors, labels);
    }

    public static CbxIndexConfig getInstance() {
        // Created on the first getInstance call; because the constructor is private, getInstance
        // is the only way to obtain one.
        if (instance == null) {
            instance = new CbxIndexConfig();
        }
        return instance;
    }

}
