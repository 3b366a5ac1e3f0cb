/*
 * Maps NewsDetailType ordinals to case numbers in reverse of declaration order:
 * STOCK_DETAIL_ACTIIVTY gets 1 and NEW_OR_NOTICE_DETAIL gets 2, regardless of the codes stored in
 * the enum.
 */
package com.soltetec.newstar.module.quotation.optional.news;

import kotlin.Metadata;

// Maps news detail type ordinals to switch case labels
@Metadata
public final class NewsDetailTypeSwitchMap {
    public static final int[] $SwitchMap$com$rjhy$newstar$module$quotation$optional$news$NewsDetailType = new int[NewsDetailType.values().length];

    static {
        $SwitchMap$com$rjhy$newstar$module$quotation$optional$news$NewsDetailType[NewsDetailType.STOCK_DETAIL_ACTIIVTY.ordinal()] = 1;
        $SwitchMap$com$rjhy$newstar$module$quotation$optional$news$NewsDetailType[NewsDetailType.NEW_OR_NOTICE_DETAIL.ordinal()] = 2;
    }
}
