/*
 * Stock row under a rank group, with view type 2. rankName selects how the adapter formats the
 * value, and lastInGroup hides the row's bottom divider.
 */
package com.soltetec.newstar.module.quote.quote.entity;

import com.nortevio.ngt.quotation.data.RankResult;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RankItem implements MultiItemEntity {
    public RankResult rankResult;
    public String rankName;
    public boolean lastInGroup;

    public RankItem(String rankName, RankResult rankResult) {
        this.rankName = rankName;
        this.rankResult = rankResult;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
