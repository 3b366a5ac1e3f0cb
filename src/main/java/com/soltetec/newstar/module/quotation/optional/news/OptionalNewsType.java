/*
 * Names the two modes of the optional news list, with codes 1 and 2; OptionalNewsActivity sends
 * these codes through the intent and compares them when choosing the fragment mode.
 */
package com.soltetec.newstar.module.quotation.optional.news;

import kotlin.Metadata;

@Metadata
public enum OptionalNewsType {

    OPTIONAL_NEWS_AND_NOTICE(1),
    ONLY_OPTIONAL_NOTICE(2);

    private int value;

    public final int getValue() {
        return this.value;
    }

    private OptionalNewsType(int value) {

        this.value = value;
    }
}
