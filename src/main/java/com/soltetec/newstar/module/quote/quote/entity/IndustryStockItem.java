/*
 * Sub item row for one stock under an industry group, with view type 2; lastInGroup marks the
 * final row of its group.
 */
package com.soltetec.newstar.module.quote.quote.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorneza.data.Stock;

public class IndustryStockItem implements MultiItemEntity {

    public Stock stock;
    public String title;
    public boolean lastInGroup;

    public IndustryStockItem(String title, Stock stock) {
        this.title = title;
        this.stock = stock;
    }

    @Override
    public int getItemType() {
        return 2;
    }

}
