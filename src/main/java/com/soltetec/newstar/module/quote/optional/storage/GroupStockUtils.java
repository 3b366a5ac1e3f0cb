/*
 * Reworks lists of OptionalGroup keyed by group name, where a stock is identified by its market
 * code in lower case. indexStocksByGroup and mapGroupStocks build name-keyed lookups over the
 * groups' own stock lists. dedupeGroups uses both lookups to trim stocks beyond 300 and drop
 * duplicates. mergeStocksIntoGroups takes such an index plus incoming lists and edits the local
 * groups in place. Both editing methods re-sort with TopStockComparator after every change.
 */
package com.soltetec.newstar.module.quote.optional.storage;

import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.optional.StockComparators.TopStockComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupStockUtils {

    /**
     * 去重
     */
    public static List<OptionalGroup> dedupeGroups(List<OptionalGroup> groupList) {
        HashMap<String, List<Stock>> groupStocks = mapGroupStocks(groupList);
        HashMap<String, HashMap<String, Stock>> groupStock = indexStocksByGroup(groupList);
        HashMap<String, List<Stock>> deDuplicationList = new HashMap<>();
        // The all-stocks list is the group named by the same escaped literal that fetchGroups
        // writes first among its defaults. groupList must contain that group, since its size is
        // read right away.
        List<Stock> wholeStockList = groupStocks.get("\u5168\u90e8");

        //该分组超过300只时，把第300只之后的股票从各分组中移除

        List<OptionalGroup> stockFinalGroups = new ArrayList<>();
        // Example: with 305 stocks in that list, positions 300 to 304 are the extras. Each group
        // indexed with one of their codes has its indexed stock queued for removal, the all-stocks
        // group included.
        if (wholeStockList.size() > 300) {
            for (int i = 300; i < wholeStockList.size(); i++) {
                for (Map.Entry<String, HashMap<String, Stock>> group : groupStock.entrySet()) {
                    HashMap<String, Stock> eachGroup = group.getValue();
                    if (null != eachGroup.get(wholeStockList.get(i).getMarketCode().toLowerCase())) {
                        if (null == deDuplicationList.get(group.getKey())) {
                            deDuplicationList.put(group.getKey(), new ArrayList<>());
                        }
                        deDuplicationList.get(group.getKey()).add(eachGroup.get(wholeStockList.get(i).getMarketCode().toLowerCase()));
                    }
                }
            }
        }
        //移除需要去除的股票
        for (Map.Entry<String, List<Stock>> entry : deDuplicationList.entrySet()) {
            // These lists are the input groups' own lists, so the input is changed too. removeAll
            // drops every element equal to a queued stock, so several copies of a code can go at
            // once.
            groupStocks.get(entry.getKey()).removeAll(entry.getValue());
        }
        for (int i = 0; i < groupList.size(); i++) {
            String groupName = groupList.get(i).getGroupName();
            int display = groupList.get(i).getDisplay();
            int isDefault = groupList.get(i).getDefault();
            List<Stock> stockList = groupStocks.get(groupName);
            HashMap<String, Stock> groupMap = new HashMap<>();
            List<Stock> deDuplicationStockList = new ArrayList<>();
            // Walks the list from the end and keeps the first stock seen for each code, so the
            // last occurrence wins. For example, codes [a, b, a, c] keep b, the second a, and c,
            // giving [b, a, c] before sorting.
            for (int j = 0; j < stockList.size(); j++) {
                if (null == groupMap.get(stockList.get(stockList.size() - j - 1).getMarketCode().toLowerCase())) {
                    groupMap.put(stockList.get(stockList.size() - j - 1).getMarketCode().toLowerCase(), stockList.get(stockList.size() - j - 1));
                    deDuplicationStockList.add(0, stockList.get(stockList.size() - j - 1));
                    // Sorting after each insert leaves the final order to TopStockComparator.
                    // Collections.sort is stable, so stocks that compare equal keep their walk
                    // order.
                    Collections.sort(deDuplicationStockList, new TopStockComparator());
                }
            }
            stockFinalGroups.add(new OptionalGroup(groupName, deDuplicationStockList, display, isDefault));
        }
        return stockFinalGroups;
    }

    /**
     * 合并数据至list
     */
    public static void mergeStocksIntoGroups(List<OptionalGroup> localGroups, HashMap<String, HashMap<String, Stock>> groupStock, HashMap<String, List<Stock>> incomingGroupStocks) {
        // groupStock must be an index such as indexStocksByGroup builds. It is not updated while
        // stocks are added here.
        for (int i = 0; i < localGroups.size(); i++) {
            String groupName = localGroups.get(i).getGroupName();
            List<Stock> incommingStock = incomingGroupStocks.get(groupName);
            if (null == incommingStock || incomingGroupStocks.isEmpty()) {
            } else {
                for (int j = 0; j < incommingStock.size(); j++) {
                    // Incoming stocks are read last to first and each new one goes to index 0, so
                    // incoming [x, y] ends as [x, y, old...] before the sort.
                    Stock stock = incommingStock.get(incommingStock.size() - j - 1);
                    if (null == groupStock.get(groupName)) {

                    } else if (null == groupStock.get(groupName).get(stock.getMarketCode().toLowerCase())) {
                        localGroups.get(i).getStocks().add(0, stock);
                    } else {
                        Stock removedStock = groupStock.get(groupName).get(stock.getMarketCode().toLowerCase());
                        // A code already in the index is replaced only when the incoming stock is
                        // marked isTop; otherwise the local stock stays.
                        if (stock.isTop) {
                            localGroups.get(i).getStocks().remove(removedStock);
                            localGroups.get(i).getStocks().add(0, stock);
                        }
                    }
                    Collections.sort(localGroups.get(i).getStocks(), new TopStockComparator());
                }
            }

        }
    }

    /**
     * 将股票数据分组存入对应的map类型
     */
    public static HashMap<String, HashMap<String, Stock>> indexStocksByGroup(List<OptionalGroup> localGroups) {
        // Within a group a repeated code keeps the later stock, and a repeated group name keeps
        // the later group's map.
        HashMap<String, HashMap<String, Stock>> groupStock = new HashMap<>();
        for (int i = 0; i < localGroups.size(); i++) {
            String groupName = localGroups.get(i).getGroupName();
            List<Stock> stockList = localGroups.get(i).getStocks();
            HashMap<String, Stock> map = new HashMap<>();
            for (int j = 0; j < stockList.size(); j++) {
                Stock stock = stockList.get(j);
                map.put(stock.getMarketCode().toLowerCase(), stock);
            }
            groupStock.put(groupName, map);
        }
        return groupStock;
    }

    public static HashMap<String, List<Stock>> mapGroupStocks(List<OptionalGroup> localGroups) {
        HashMap<String, List<Stock>> groupStocks = new HashMap<>();
        for (int i = 0; i < localGroups.size(); i++) {
            String groupName = localGroups.get(i).getGroupName();
            // Maps each name to the group's own list, not a copy, which is why callers can edit
            // groups through it.
            groupStocks.put(groupName, localGroups.get(i).getStocks());
        }
        return groupStocks;
    }
}
