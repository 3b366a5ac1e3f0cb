/*
 * Marks a footer row in a multi-type list: its item type is read from the footer type held by
 * SimilarKlineAdapter's companion object.
 */
package com.soltetec.newstar.module.similarKline.data;

import kotlin.Metadata;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.soltetec.newstar.module.similarKline.SimilarKlineAdapter;

@Metadata
public final class SimFooterData implements MultiItemEntity {
    @Override
    public int getItemType() {
        SimilarKlineAdapter.Companion companion = SimilarKlineAdapter.companion;
        return companion.getFooterItemType();
    }
}
