/*
 * Collapsible rank list header holding a title, with level 0 and view type 1; its RankItem
 * children expand and collapse beneath it.
 */
package com.soltetec.newstar.module.quote.quote.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RankGroup extends AbstractExpandableItem<RankItem> implements MultiItemEntity {

    public String title;

    public RankGroup(String title) {
        this.title = title;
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
