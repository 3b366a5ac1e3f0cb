/*
 * Enumerates authorization states, each with a numeric code and a description. Only the code is
 * exposed, through getValue, running from 0 to 3 in declaration order.
 */
package com.soltetec.newstar.module.me.permission;

import org.jetbrains.annotations.NotNull;

/**
 * @Description 授权状态
 */
public enum AuthorizationStatus {

    /**
     * 未授权
     */
    UNAUTHORIZED(0, "未授权"),
    /**
     * 正式授权
     */
    ANTHORIZED(1, "正式授权"),
    /**
     * 试用授权
     */
    TRIAL_AUTHORIZATION(2, "试用授权"),
    /**
     * 已过期
     */
    EXPIRE(3, "已过期");

    private int value;
    @NotNull
    private String description;

    //构造函数，枚举类型只能为私有
    AuthorizationStatus(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * Returns the numeric code: for example, TRIAL_AUTHORIZATION gives 2.
     */
    public final int getValue() {
        return value;
    }
}
