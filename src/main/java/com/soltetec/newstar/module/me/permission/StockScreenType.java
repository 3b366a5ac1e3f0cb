/*
 * Enumerates five stock-screening features, each with a dotted permission key and a display name.
 * Callers read the key through getKey; the description has no getter here.
 */
package com.soltetec.newstar.module.me.permission;

import org.jetbrains.annotations.NotNull;

/**
 * @Description 股票筛选权限
 */
public enum StockScreenType {

    /**
     * 大数据诊股权限key
     */
    BIG_DATA_DIAGNOSIS_STOCK("diagnosis.stock", "大数据诊股"),

    /**
     * 天眼查股权限key
     */
    GOD_EYE_STOCK("blacklist.stock", "天眼查股"),

    /**
     * 热股淘金权限key
     */
    HOT_STOCK("heatstock.pangold", "热股淘金"),

    /**
     * 多空选股权限key
     */
    BULL_BEAR_STOCK("negative.stock", "多空选股"),

    /**
     * 量化选股权限key
     */
    QUANTIFICATION_STOCK("quantification.stock", "量化选股");

    @NotNull
    private String key;
    @NotNull
    private String description;


    //构造函数，枚举类型只能为私有
    StockScreenType(String key, String description) {
        this.key = key;
        this.description = description;
    }

    /**
     * Returns the dotted key: for example, HOT_STOCK gives "heatstock.pangold".
     */
    @NotNull
    public final String getKey() {
        return key;
    }
}
