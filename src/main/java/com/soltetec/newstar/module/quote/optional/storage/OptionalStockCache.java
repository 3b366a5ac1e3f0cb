/*
 * Keeps an in-memory map from group name to OptionalGroup, filled from OptionalStockStore the
 * first time a read or write finds it empty. getStocks, setStocks and removeStocks all work on
 * this map, and save writes each group's stocks and the group summaries back to the current user's
 * storage, then uploads them when a user is logged in. reset drops the map, so the next access
 * reloads from storage.
 */
package com.soltetec.newstar.module.quote.optional.storage;

import com.lorneza.data.Stock;
import com.soltetec.plutostars.module.me.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自选缓存<br/>
 * <p>
 * 包括分组和其中的股票信息
 *
 */

public class OptionalStockCache {
    /**
     * Keyed by group name; it starts empty, so the first access runs load.
     */
    private static HashMap<String, OptionalGroup> groupCache = new HashMap<>();

    public OptionalStockCache() {
    }

    /**
     * 获取分组所包含的股票信息
     *
     * @return 分组包含的股票信息
     */
    public static List<Stock> getStocks(String groupName) {
        if (groupCache == null || groupCache.isEmpty()) {//拿数据之前先全部读出来
            load();
        }

        // The lookup uses the exact group name, and only names from
        // OptionalStockStore.getGroupNamesArray are put in the map by load.
        return groupCache.get( groupName ).getStocks();
    }

    public static void save(){
        // Clearing the store's index first makes its next lookup reread the lists this method is
        // about to write, rather than serve the old in-memory copy.
        OptionalStockStore.resetIndex();

        if ( groupCache == null || groupCache.isEmpty()) {
            return;
        }

        List<GroupSummary> groups = new ArrayList<>();

        String[] groupNames = OptionalStockStore.getGroupNamesArray();

        // Walks the fixed names array instead of the map's keys, so summaries are written in that
        // array's order.
        for ( int i = 0; i < groupNames.length; i++ ){
            OptionalGroup group = groupCache.get( groupNames[i] );
            groups.add(new GroupSummary( group.getGroupName(), group.getDisplay(), group.getDefault() ));

            List<Stock> stocks = group.getStocks();

            for (int j = 0; j < stocks.size(); j++) {
                Stock stock = stocks.get(j);
                // The checked flag is cleared on the cached stock objects themselves, so it is
                // always stored as false.
                stock.checked = false;
            }

            // Each group's list is stored under the MD5 hex of its name, inside the current user's
            // stock key.
            OptionalStockStore.saveStocks(stocks, OptionalStockStore.md5Hex( group.getGroupName() ), OptionalStockStore.currentStockKey());
        }

        OptionalStockStore.saveGroupSummaries( groups, OptionalStockStore.currentGroupKey() );

        if ( UserHelper.getInstance().isLogin() ){
            // uploadGroups(false) reads back the summaries and lists just written above.
            OptionalStockStore.uploadGroups(false);
        }
    }

    /**
     * 重新设置分组的股票信息
     */
    public static void setStocks(String groupName, List<Stock> stocks){
        if (groupCache == null || groupCache.isEmpty()) {//拿数据之前先全部读出来
            load();
        }

        groupCache.get(groupName).setStocks( stocks );
    }

    public static void removeStocks(List<Stock> stocks){
        if (groupCache == null || groupCache.isEmpty()) {//拿数据之前先全部读出来
            load();
        }

        // For each stock, the store's index supplies the groups that hold it, and matching entries
        // are removed from those cached groups by market code, ignoring case.
        for ( int i = 0; i < stocks.size(); i++ ) {
            ArrayList<String> groups = OptionalStockStore.getGroupNamesFor(stocks.get(i));
            for ( int j = 0; j < groups.size(); j++ ){
                String group = groups.get(j);
                List<Stock> temp = groupCache.get(group).getStocks();

                // Walking from the end keeps the remaining indices valid after a removal.
                for (int k = temp.size() - 1 ; k >= 0; k--){
                    if ( temp.get( k ).getMarketCode().toLowerCase().equals( stocks.get( i ).getMarketCode().toLowerCase() )){
                        groupCache.get(group).getStocks().remove(temp.get(k));
                    }
                }
            }
        }

        return;
    }

    public static void reset(){
        groupCache = new HashMap<>();
    }

    /**
     * 从文件读出来
     */
    private static void load() {
        // Starts from a fresh map so entries from an earlier load or setStocks are replaced.
        groupCache = new HashMap<>();

        String[] groupNames = OptionalStockStore.getGroupNamesArray();
        HashMap<String, GroupSummary> summaries = new HashMap<>();
        // Summaries are indexed by name so each fixed group can find its stored flags.
        for (GroupSummary summary : OptionalStockStore.readGroupSummaries( OptionalStockStore.currentGroupKey() )) {
            summaries.put( summary.getGroupName(), summary );
        }

        for ( int i = 0; i < groupNames.length; i++ ){
           // Groups keep the display and default flags of their stored summary, else get display 1 and default 1.
           GroupSummary summary = summaries.get( groupNames[i] );
           groupCache.put( groupNames[i], new OptionalGroup( groupNames[i], OptionalStockStore.readStocks( OptionalStockStore.md5Hex( groupNames[i] ), OptionalStockStore.currentStockKey()),
                   summary == null ? 1 : summary.getDisplay(), summary == null ? 1 : summary.getDefault() ));
        }
    }

}
