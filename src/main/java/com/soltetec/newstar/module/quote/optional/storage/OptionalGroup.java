/*
 * Holds one optional group: its name, its stock list and two int flags, display and default, which
 * syncGroups sends to the server and fetchGroups reads back. The list is stored and returned by
 * reference, so GroupStockUtils edits it in place through getStocks.
 */
package com.soltetec.newstar.module.quote.optional.storage;

import com.lorneza.data.Stock;

import java.util.List;

public class OptionalGroup {
    private String groupName;
    private List<Stock> stocks;
    private int display;
    private int defaultGroup;
    public OptionalGroup(String groupName, List<Stock> stocks, int display, int defaultGroup) {
        this.groupName = groupName;
        this.stocks = stocks;
        this.display = display;
        this.defaultGroup = defaultGroup;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setStocks(List<Stock> stocks) {
        this.stocks = stocks;
    }
    public List<Stock> getStocks() {
        return stocks;
    }

    public int getDisplay() {
        return display;
    }

    public int getDefault() {
        return defaultGroup;
    }
}
