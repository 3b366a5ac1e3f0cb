/*
 * Names two kinds of news detail screen, each holding an integer code, 1 or 2, in a private field.
 */
package com.soltetec.newstar.module.quotation.optional.news;

import kotlin.Metadata;

@Metadata
public enum NewsDetailType {
    NEW_OR_NOTICE_DETAIL(1),
    STOCK_DETAIL_ACTIIVTY(2);

    private int value;

    private NewsDetailType(int value) {
        this.value = value;
    }
}
