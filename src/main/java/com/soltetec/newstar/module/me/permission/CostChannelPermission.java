/*
 * Lists two permissions, each pairing a key string with a description. Only the key is exposed,
 * through getKey; the description is stored but has no getter.
 */
package com.soltetec.newstar.module.me.permission;

import org.jetbrains.annotations.NotNull;

/**
 * @Description 成本线、通道线及方程式权限
 */
public enum CostChannelPermission {
    /**
     * 成本线，通道线权限key
     */
    CBX123("173e53b261924144a745c1b130dd0a20", "成本线，通道线权限"),

    /**
     * 方程式权限key
     */
    FCS123("839d76911fe947e294b4c183b9c1b369", "方程式权限");

    @NotNull
    private String description;
    @NotNull
    private String key;

    //构造函数，枚举类型只能为私有
    CostChannelPermission(String key, String description) {
        this.key = key;
        this.description = description;
    }

    /**
     * Returns the key exactly as given to the constant, with no further processing.
     */
    @NotNull
    public final String getKey() {
        return key;
    }
}
