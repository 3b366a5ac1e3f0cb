/*
 * Row with no content that only reports view type 3.
 */
package com.soltetec.newstar.module.quote.quote.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PlaceholderItem implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 3;
    }
}
