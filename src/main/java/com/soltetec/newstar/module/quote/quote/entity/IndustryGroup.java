/*
 * Top-level expandable group for one industry, with level 0 and view type 1; its IndustryStockItem
 * sub items expand and collapse beneath it.
 */
package com.soltetec.newstar.module.quote.quote.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorneza.data.Industry;

public class IndustryGroup extends AbstractExpandableItem<IndustryStockItem> implements MultiItemEntity {

    public Industry industry;

    public IndustryGroup(Industry industry) {
        this.industry = industry;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
