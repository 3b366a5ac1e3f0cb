/*
 * Row entity for the index area: it reports view type 3 and holds the list of index data shown
 * there.
 */
package com.soltetec.newstar.module.quote.quote.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.data.FhsIndexData;

import java.util.ArrayList;
import java.util.List;

public class FhsIndexGroup implements MultiItemEntity {

    public List<FhsIndexData> indexDataList = new ArrayList<>();

    @Override
    public int getItemType() {
        return 3;
    }

}
