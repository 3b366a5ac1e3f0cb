/*
 * Content kinds LIVE, ARTICLE, VIDEO and UNKNOWN, each holding a fixed Chinese label string that
 * getValue returns.
 */
package com.sina.ggt.httpprovider.data;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata
public enum ContentType {

    /**
     * 直播
     */
    LIVE("直播"),
    /**
     * 文章
     */
    ARTICLE("文章"),
    /**
     * 视频
     */
    VIDEO("视频"),

    /**
     * 未知
     */
    UNKNOWN("");

    @NotNull
    private final String value;

    ContentType(@NotNull String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}
