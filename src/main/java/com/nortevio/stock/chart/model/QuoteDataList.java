package com.nortevio.stock.chart.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded run of bars with the category they belong to.
 */
public class QuoteDataList {
    public CategoryInfo info;
    public List<QuoteData> data;

    /** A new list object holding the same bars. */
    public QuoteDataList copy() {
        QuoteDataList list = new QuoteDataList();
        list.info = info;
        list.data = data == null ? null : new ArrayList<>(data);
        return list;
    }
}
