/*
 * Persists optional stocks as JSON through DensityUtils: each group's list is stored under the MD5
 * hex of its name, inside a key prefix that is the guest prefix alone or the prefix plus the
 * username, and group summaries go under "optional_stock_group_key" with a matching group prefix.
 * The static index stockMap maps each default group to its stocks keyed by lowercase market code;
 * loadIndex fills empty groups from storage before lookups and adds. Adding writes a stock into
 * its market group and the all-stocks group, removing deletes it from every indexed group, and
 * both post EventBus events and forward the change to OptionalSyncRepository when logged in.
 */
package com.soltetec.newstar.module.quote.optional.storage;

import android.text.TextUtils;

import com.lorneza.data.Stock;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.optional.OptionalChangedEvent;
import com.soltetec.newstar.module.quote.optional.ReloadDataEvent;
import com.soltetec.newstar.module.quote.optional.StockComparators.TopStockComparator;
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter;
import com.soltetec.newstar.support.util.DensityUtils;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.newstar.support.util.ToastUtil;
import com.soltetec.plutostars.module.me.UserHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 自选股固化到本地
 *
 */
public class OptionalStockStore {

    //可新增市场类型
    public enum MarketType2 {
        /**
         * Labels double as group names; getStocksByMarket hashes the label to find the stored
         * list.
         */
        ALL("全部"),
        HK("港股"),
        US("美股"),
        HS("沪深");

        public String label;

        MarketType2(String label) {
            this.label = label;
        }
    }
    /**
     * store为所有的自选股信息<br/>
     * format: {group: hashMap{stockCode: stock}}
     */
    private static HashMap<String, HashMap<String, Stock>> stockMap = new HashMap<>();

    /**
     * Positions matter: getMarketGroupNames reads index 0 as the all-stocks group and 1, 2, 3 as
     * the groups for HK, US and Shanghai or Shenzhen exchanges. This order differs from
     * getDefaultGroups and getGroupNamesArray.
     */
    public static List<String> groupNames = Arrays.asList("全部", "港股", "美股", "沪深");

    /**
     * 得到新建的所有分组
     * 全部分组名称不能改变
     */
    public static List<String> getDefaultGroups() {
        ArrayList<String> res = new ArrayList<>();

        res.add( "全部" );
        res.add( "沪深" );
        res.add( "港股" );
        res.add( "美股" );

        return res;
    }

    /**
     * 得到所有的自选股(不分组)
     * 此方法已经废弃
     * @return 所有的自选股
     */
    @Deprecated
    public static List<Stock> getAllStocks() {
        return readStocks( md5Hex(OptionalStockStore.MarketType2.ALL.label), currentStockKey());
    }

    /**
     * 获取分组对应股票信息（如：全部、港股、美股……）
     *
     * @return 对应分组中的股票信息
     */
    public static List<Stock> getStocksByMarket(MarketType2 marketType) {
        return readStocks( md5Hex( marketType.label ), currentStockKey());
    }

    /**
     * An empty stored string yields a new empty ArrayList, so callers can add to the result
     * directly.
     */
    public static List<Stock> readStocks( String file, String stockPrefix ){

        String stocksJson = DensityUtils.getStringOrEmpty(NBApplication.getInstance(), stockPrefix, file);
        List<Stock> temp = new ArrayList<>();
        if (TextUtils.isEmpty(stocksJson)){
            return temp;
        }else {
            return new Gson().fromJson(stocksJson, new TypeToken<List<Stock>>(){}.getType());
        }
    }

    public static List<OptionalGroup> mergeGroups(List<OptionalGroup> groups) {
        List<OptionalGroup> merged = GroupStockUtils.dedupeGroups(groups);
        // rebuildIndex first writes empty lists and summaries under both the current and guest
        // keys, then persistAll writes the merged groups, so no list from before the merge remains
        // in those default-group keys.
        rebuildIndex();
        persistAll(merged);
        EventBus.getDefault().post(new ReloadDataEvent());
        return merged;
    }

    /**
     * 删除本地自选股, 如果已登录, 同时需要把服务器中对应的列表也删除
     *
     * @param delStock 待删除的自选股
     */
    public static void removeStock(Stock delStock) {
        // Normalised first because the index is keyed by the normalised stock's lowercase market
        // code.
        Stock indexStock = StockUtils.toIndexStock( delStock );
        if (!hasStock(indexStock)) {
            return;
        }

        ArrayList<String> groups = getGroupNamesFor(indexStock);

        for ( int i = 0; i < groups.size(); i++ ){
            String group = groups.get(i);

            // Storage is read fresh for each group, filtered by market code ignoring case, and
            // written back.
            List<Stock> delStocks = readStocks( md5Hex( group ), currentStockKey());

            for (ListIterator<Stock> it = delStocks.listIterator(); it.hasNext();) {
                Stock temp = it.next();
                if (temp.getMarketCode().equalsIgnoreCase(indexStock.getMarketCode())) {
                    it.remove();
                }
            }

            saveStocks(delStocks, md5Hex( group ), currentStockKey());

            // Also dropping the entry from the in-memory index lets hasStock see the removal
            // without a reload.
            if (stockMap != null && stockMap.get( group ) != null && !stockMap.get( group ).isEmpty())
                stockMap.get( group ).remove( indexStock.getMarketCode().toLowerCase() );
        }

        if (UserHelper.getInstance().isLogin()) {
            // The server deletion is sent once, for the all-stocks group.
            OptionalSyncRepository.deleteStocks(
                    Arrays.asList(indexStock), true, "全部");
        }
        EventBus.getDefault().post(new ReloadDataEvent());
        EventBus.getDefault().post(new OptionalChangedEvent());

    }

    /**
     * 建立的索引插入股票信息（如：全部，港股，新分组）
     *
     * @param stockItem 股票信息
     */
    private static void insertStock(Stock stockItem, String groupName, String stockPrefix) {
        // groupName here is the already hashed storage key, not a display name.
        if (stockItem == null || TextUtils.isEmpty(groupName)) {
            return;
        }

        List<Stock> ss = readStocks( groupName, stockPrefix );
        ss.add( 0, stockItem );
        // Collections.sort is stable, so inserting at position 0 before sorting puts the new stock
        // ahead of stocks the comparator ranks equal to it.
        Collections.sort(ss, new TopStockComparator());

        OptionalStockStore.saveStocks(ss, groupName, stockPrefix);

    }

    public static void saveGroupSummaries(List<GroupSummary> groups, String groupPrefix) {
        String js = new Gson().toJson(groups, new TypeToken<List<GroupSummary>>(){}.getType());
        // All summaries share one key, so each call replaces the whole list under that prefix.
        DensityUtils.putString(NBApplication.getInstance(), groupPrefix, "optional_stock_group_key", js);
        return;
    }

    public static void saveStocks(List<Stock> stocks, String groupName, String stockPrefix) {
        String js = new Gson().toJson(stocks, new TypeToken<List<Stock>>(){}.getType());
        DensityUtils.putString(NBApplication.getInstance(), stockPrefix, groupName, js);
        return;
    }

    /**
     * Local groups come from the guest storage when changeUser is true; GroupStockUtils merges the
     * local stocks into the incoming groups before mergeGroups persists them, so this order
     * matters, and the merged result is then synced.
     */
    public static void persistGroups(List<OptionalGroup> groups, boolean changeUser) {
        List<OptionalGroup> locals = loadGroups(changeUser);
        HashMap<String, HashMap<String, Stock>> incoming = GroupStockUtils.indexStocksByGroup(groups);
        HashMap<String, List<Stock>> current = GroupStockUtils.mapGroupStocks(locals);
        GroupStockUtils.mergeStocksIntoGroups(groups, incoming, current);
        OptionalSyncRepository.syncGroups(mergeGroups(groups));
    }

    public static void syncOptional(boolean changeUser) {
        if (UserHelper.getInstance().isLogin()) {
            // Does nothing for a guest.
            OptionalSyncRepository.fetchGroups(changeUser);
        }
    }

    /**
     * 判断字符串是否为空或为"null"
     */
    public static boolean isBlank(String val) {
        // Null, the empty string and "null" in any letter case all count as blank, so "NULL"
        // returns true.
        if (val == null || TextUtils.isEmpty(val)) {
            return true;
        }
        return "null".equalsIgnoreCase(val);
    }

    /**
     * Besides emptying the index, this writes empty lists for the four default groups and empty
     * summary lists under both the current and guest keys; callers must persist real data
     * afterward.
     */
    public static void rebuildIndex() {
        stockMap = new HashMap<>();
        initStockLists(getDefaultGroups());
        initStockListsForGuest(getDefaultGroups());
    }

    public static void addStockWithToast(Stock stockItem) {
        Stock indexStock = StockUtils.toIndexStock( stockItem );
        // Refused once the all-stocks group holds 300 or more stocks.
        if ( !canAddStock() ){
            ToastUtil.show( NBApplication.getInstance().getResources().getString( R.string.add_stock_failed ));
        } else {
            addStock(indexStock);
            ToastUtil.show( NBApplication.getInstance().getResources().getString( R.string.text_added ));
        }
    }

    /**
     * 加入索引，添加自选股时引用
     *
     * @param stockItem 加入的股票信息
     */
    public static void addStock(Stock stockItem) {

        Stock indexStock = StockUtils.toIndexStock( stockItem );
        // A stock missing any of name, market, symbol or exchange is rejected with an error toast;
        // one already indexed is ignored silently.
        if ( isBlank(indexStock.name) || isBlank(indexStock.market) || isBlank(indexStock.symbol) || isBlank(indexStock.exchange) ){
            ToastUtil.show( NBApplication.getInstance().getResources().getString( R.string.text_added_error ));
            return;
        }

        if (hasStock(indexStock)) {
            return;
        }

        // New stocks are stored unpinned.
        indexStock.isTop = false;

        // loadIndex makes sure stockMap has a map for each default group, which storeStock writes
        // into.
        loadIndex();
        storeStock(indexStock);

        EventBus.getDefault().post(new OptionalChangedEvent());

    }

    /**
     * Writes every group's list and the full summary list under the current user's keys, then
     * rewrites the four default summaries under the guest group prefix.
     */
    private static void persistAll(List<OptionalGroup> groups) {
        List<GroupSummary> groupList = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            groupList.add(new GroupSummary(groups.get(i).getGroupName(), groups.get(i).getDisplay(), groups.get(i).getDefault()));
            saveStocks(groups.get(i).getStocks(), md5Hex( groups.get(i).getGroupName() ), currentStockKey());
        }
        saveGroupSummaries(groupList, currentGroupKey());
        saveDefaultGroups();
    }

    public static void uploadGroups(boolean changeUser) {
        // Reads and dedupes local groups and sends them to the server without writing anything
        // locally.
        List<OptionalGroup> groups = loadGroups(changeUser);
        List<OptionalGroup> merged = GroupStockUtils.dedupeGroups(groups);
        OptionalSyncRepository.syncGroups(merged);
    }

    /**
     * 读取本地分组及其股票；changeUser为true时使用默认分组和未登录时的存储
     */
    private static List<OptionalGroup> loadGroups(boolean changeUser) {
        List<OptionalGroup> groups = new ArrayList<>();
        List<GroupSummary> summaries;
        if (changeUser) {
            summaries = getDefaultGroupSummaries();
        } else {
            summaries = readGroupSummaries(currentGroupKey());
        }
        // Groups come back in summary order, each carrying its stored display and default flags.
        for (int i = 0; i < summaries.size(); i++) {
            String groupName = summaries.get(i).getGroupName();
            int display = summaries.get(i).getDisplay();
            int defaultFlag = summaries.get(i).getDefault();
            groups.add(new OptionalGroup(groupName, readStocks(md5Hex(groupName), changeUser ? stockKeyPrefix() : currentStockKey()), display, defaultFlag));
        }
        return groups;
    }

    public static boolean containsStock( String stock ){
        // Index lookup by lowercase code; true when at least one indexed group holds the code.
        loadIndex();

        ArrayList<String> groups = new ArrayList<>();

        for ( Map.Entry<String, HashMap<String, Stock>> entry : stockMap.entrySet() ){
            HashMap<String, Stock> temp = entry.getValue();

            if ( temp.get( stock.toLowerCase() ) != null ){
                groups.add( entry.getKey() );
            }
        }

        if ( stockMap == null || Strings.isNullOrEmpty(stock) || groups.isEmpty() ){
            return false;
        } else {
            return true;
        }
    }

    /**
     * Writes an empty list for each given name and an empty summary list under the current user's
     * keys.
     */
    private static void initStockLists(List<String> stockLists) {
        List<GroupSummary> groups = new ArrayList<>();

        for (int i = 0; i < stockLists.size(); i++) {
            saveStocks(new ArrayList<Stock>(), md5Hex(stockLists.get( i )), currentStockKey());
        }

        saveGroupSummaries(groups, currentGroupKey());
    }

    public static String md5Hex( String src )
    {
        // An empty or null input returns "" without hashing.
        if (TextUtils.isEmpty(src))
            return "";

        try
        {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte [] b = md5.digest(src.getBytes());
            StringBuilder ret = new StringBuilder();
            for (int i = 0; i < b.length; ++i)
            {
                // Masking with 0xFF turns the signed byte into 0 to 255; byte -1 becomes "ff"
                // instead of "ffffffff", and byte 10 gives "a", padded below to "0a", so the
                // result is always 32 hex characters.
                String s = Integer.toHexString(b[i]&0XFF);
                if (s.length() == 1)ret.append("0");
                ret.append(s);
            }
            return ret.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * All flags are 1, in the same order as getDefaultGroups.
     */
    public static List<GroupSummary> getDefaultGroupSummaries() {
        List<GroupSummary> defaultGroups = new ArrayList<>();
        defaultGroups.add(new GroupSummary( "全部", 1, 1));
        defaultGroups.add(new GroupSummary( "沪深", 1, 1));
        defaultGroups.add(new GroupSummary( "港股", 1, 1));
        defaultGroups.add(new GroupSummary( "美股", 1, 1));

        return defaultGroups;
    }

    static List<GroupSummary> readGroupSummaries( String groupPrefix ) {
        // Reads the single summary list stored under the given group prefix; an empty stored
        // string gives an empty list.
        String groupJson = DensityUtils.getStringOrEmpty(NBApplication.getInstance(),  groupPrefix, "optional_stock_group_key");
        List<GroupSummary> temp = new ArrayList<>();

        if (TextUtils.isEmpty(groupJson)){
            return temp;
        }else {
            return new Gson().fromJson(groupJson, new TypeToken<List<GroupSummary>>(){}.getType());
        }
    }

    private static void initStockListsForGuest(List<String> stockLists) {
        List<GroupSummary> groups = new ArrayList<>();

        for (int i = 0; i < stockLists.size(); i++) {
            saveStocks(new ArrayList<Stock>(), md5Hex(stockLists.get( i )), stockKeyPrefix());
        }

        saveGroupSummaries(groups, groupKeyPrefix());
    }

    /**
     * 查看自选股是否已存在该板
     *
     * @param stockItem 查看的自选股
     *
     * @return 是否已存在
     */
    public static boolean hasStock(Stock stockItem) {

        // True only when the stock has a non-empty market code and some indexed group holds it.
        if (stockItem == null || Strings.isNullOrEmpty( stockItem.getMarketCode().toLowerCase() ) || getGroupNamesFor(stockItem).isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * 获取stock按照市场分类的所属的分组名
     *
     * @return 所属的分组名
     */
    public static ArrayList<String> getGroupNamesFor(Stock stockItem) {
        // Normalised the same way as on insert, so lookups match the stored keys; the result
        // follows HashMap iteration order.
        Stock stock = StockUtils.toIndexStock( stockItem );

        ArrayList<String> groups = new ArrayList<>();
        loadIndex();

        for ( Map.Entry<String, HashMap<String, Stock>> entry : stockMap.entrySet() ){
            HashMap<String, Stock> temp = entry.getValue();

            if ( temp.get( stock.getMarketCode().toLowerCase() ) != null ){
                groups.add( entry.getKey() );
            }
        }

       return groups;
    }

    public static boolean canAddStock(){
        loadIndex();

        // Counts the all-stocks group, which every added stock enters: 299 stocks still allow an
        // add, 300 do not.
        return !( stockMap == null || stockMap.get("全部").size() >= 300);
    }

    /**
     * 获取指定stock存储索引时使用的分类(全部, 港股, 美股, 沪深)
     */
    public static ArrayList<String> getMarketGroupNames(Stock stock) {
        // The market group, if any, comes first and the all-stocks group last; a null stock or an
        // unrecognised exchange yields only the all-stocks group.
        ArrayList<String> marketGroupNames = new ArrayList<>();
        if (stock != null && QuoteFormatter.instance.isHkExchange(stock.getMarket())) {
            marketGroupNames.add(groupNames.get(1).trim());
        } else if (stock != null && QuoteFormatter.instance.isUsExchange(stock.getMarket())) {
            marketGroupNames.add(groupNames.get(2).trim());
        } else if (stock != null && (QuoteFormatter.instance.isShExchange(stock.getMarket())
                || QuoteFormatter.instance.isSzExchange(stock.getMarket()))) {
            marketGroupNames.add(groupNames.get(3).trim());
        }
        marketGroupNames.add(groupNames.get(0).trim());
        return marketGroupNames;
    }

    public static String[] getGroupNamesArray() {
        // OptionalStockCache loads and saves groups in this order.
        return new String[]{"全部", "沪深", "港股", "美股"};
    }


    public static void resetIndex(){
        stockMap = new HashMap<>();
    }

    private  static void storeStock(Stock stockItem) {
        // Returns display names: they are hashed for storage but used as-is for the index and the
        // server call.
        ArrayList<String> groupNames = getMarketGroupNames(stockItem);

        for (int i = 0; i < groupNames.size(); i++){
            insertStock( stockItem, md5Hex( groupNames.get( i ).trim() ), currentStockKey() );

            // Relies on loadIndex having created a map for each of these group names.
            stockMap.get( groupNames.get( i ) ).put(stockItem.getMarketCode().toLowerCase(), stockItem);
        }

        if (UserHelper.getInstance().isLogin()) {
            OptionalSyncRepository.addStock(stockItem, groupNames);
        }
    }

    public static String currentStockKey() {
        String usn = UserHelper.getInstance().getUsername();
        // A guest uses the bare prefix; a username "abc" gives "optional_stock_abc".
        return TextUtils.isEmpty( usn ) ? stockKeyPrefix() : stockKeyPrefix() + usn;
    }

    public static String currentGroupKey() {
        String usn = UserHelper.getInstance().getUsername();
        // Same scheme as currentStockKey, with the group prefix.
        return TextUtils.isEmpty( usn ) ? groupKeyPrefix() : groupKeyPrefix() + usn;
    }

    /**
     * 把所有默认版块加载到索引中
     */
    private static void loadIndex() {
        List<String> names = getDefaultGroups();
        for (int i = 0; i < names.size(); i++) {
            String groupName = names.get( i );

            // A group is reread only when its map is missing or empty, so a group that holds
            // stocks keeps its in-memory state, while an empty group is reread on every call.
            if (stockMap == null || stockMap.isEmpty() || stockMap.get(groupName) == null || stockMap.get(groupName).isEmpty()){

                List<Stock> temp = readStocks( md5Hex( groupName ), currentStockKey() );
                HashMap<String, Stock> contents = new HashMap<>();

                for ( int j = 0; j < temp.size(); j++ ){

                    Stock tempStock = temp.get(j);
                    contents.put(tempStock.getMarketCode().toLowerCase(), tempStock);

                }

                stockMap.put(names.get(i), contents);
            }
        }
    }

    private static String stockKeyPrefix(){
        return "optional_stock_";
    }

    private static String groupKeyPrefix(){
        return "optional_group_";
    }

    /**
     * Stores the four default summaries under the guest group prefix.
     */
    private static void saveDefaultGroups(){
        List<GroupSummary> defaultGroups = new ArrayList<>();

        defaultGroups.add(new GroupSummary("全部", 1, 1));
        defaultGroups.add(new GroupSummary("沪深", 1, 1));
        defaultGroups.add(new GroupSummary("港股", 1, 1));
        defaultGroups.add(new GroupSummary("美股", 1, 1));

        saveGroupSummaries( defaultGroups, groupKeyPrefix() );
    }
}
