/*
 * Lists the content types of a teacher home page, live and article. Each type carries a fixed
 * Chinese display label returned by getValue.
 */
package com.sina.ggt.httpprovider.data.home;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

/**
 * 老师主页直播类型
 */
@Metadata
public enum HomeTeacherLiveType {
    LIVE("直播"),
    ARTICLE("文章");

    @NotNull
    private final String value;

    @NotNull
    public final String getValue() {
        return value;
    }


    private HomeTeacherLiveType(String value) {
        this.value = value;
    }
}
