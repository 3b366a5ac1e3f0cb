/*
 * Drives one watch-list tab. It loads the stocks for its market label through the model, merges in
 * application-level stock info, splits them into quote subscriptions and socket feeds, and hands
 * sorted copies to the fragment. EventBus events for pushed quotes and index updates mark the data
 * dirty, and a one-second debounced task re-renders it. Reload, login, guest-mode permission and
 * kick events start a fresh load instead. setMarketType must run before onStart, because onStart
 * only loads when marketType is non-empty; onStop unregisters and closes every subscription.
 */
package com.soltetec.newstar.module.quote.optional;

import android.os.Handler;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.logutil.LogUtil2;
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory;
import com.nortevio.ngt.quotation.socket.SocketSubscription;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.ListenerGroup;
import com.lorneza.socketprovider.QuoteRequests;
import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.collect.Collections2;
import com.google.common.collect.Ordering;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.QuoteSortType;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;
import com.soltetec.newstar.provider.event.ActiveHolder;
import com.soltetec.newstar.provider.event.HKIndexHolder;
import com.soltetec.newstar.provider.event.IndexMarker;
import com.soltetec.newstar.provider.event.QuotationHolder;
import com.soltetec.newstar.provider.event.StockPosition;
import com.soltetec.newstar.provider.event.USIndexHolder;
import com.soltetec.newstar.provider.event.VolumeMarker;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.plutostars.module.me.UserHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OptionalTabStocksPresenter extends LazyPresenter<OptionalTabStocksModel, OptionalTabStocksFragment> {
    /**
     * The no-argument Handler posts to the Looper of the thread that builds the presenter, so
     * refreshTask and the permission callbacks run there.
     */
    private Handler refreshHandler;
    private Runnable refreshTask;
    /**
     * Set by scheduleRefresh and cleared at the end of refreshTask; while it is true, further
     * scheduleRefresh calls are ignored.
     */
    private boolean refreshScheduled;


    /**
     * Both modes start at Normal; sortStocks reads only the one that matches sortField.
     */
    public QuoteSortType priceSortMode;
    public QuoteSortType riseSortMode;
    /**
     * Latest list from the model, in store order. It stays null until the first load, and later
     * merges update its elements in place.
     */
    public List<Stock> stocks;

    /**
     * View-side copies of stocks; copyToDisplayList overwrites these objects when the size is
     * unchanged.
     */
    public List<Stock> displayStocks;
    public final String riseKey = "rise";
    private final String priceKey = "price";

    /**
     * Any value other than priceKey sorts by rise percentage.
     */
    public String sortField = riseKey;

    private String marketType;

    private Subscription requestSubscription;

    /**
     * True only between onStart and onStop; reload, relogin and refresh-event handlers do nothing
     * while it is false.
     */
    private boolean attached = false;

    public OptionalTabStocksPresenter(OptionalTabStocksModel model, OptionalTabStocksFragment view) {
        super(model, view);
        refreshHandler = new Handler();
        riseSortMode = QuoteSortType.Normal;
        priceSortMode = QuoteSortType.Normal;
       refreshScheduled = false;

        // Merges the latest app-level info into stocks, copies and sorts it for the view, then
        // clears the flag so the next event can schedule another refresh.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                //插入缓存数据
                mergeCachedStocks(stocks);
                view.refreshStocks(sortStocks(copyToDisplayList(stocks)));
                refreshScheduled= false;
            }
        };
    }

    @Subscribe
    public void optionalHeadRefreshEvent(OptionalRefreshEvent 更新一次列表的事件){
        if(!Strings.isNullOrEmpty(marketType)&&attached){
            loadStocks(false);
        }
    }

    @Subscribe
    public void StockEvent(final StockPosition event) {
        final Stock stock = event.stock;
        // dynaQuotation.time is treated as seconds and multiplied by 1000 for Date.
        if (event.stock.dynaQuotation != null)
            LogUtil2.log("延迟行情log", event.stock.name + "shijian " + new Date(event.stock.dynaQuotation.time * 1000L).toString());
        updateStock(stock);
    }

    private void updateStock(Stock stock) {
        if (stock == null) {
            return;
        }

        // Copies the pushed fields into the instance returned by mergeStockInfo, not into the
        // tab's list. Stocks that lookup does not resolve are dropped, and no refresh is scheduled
        // for them.
        Stock s = NBApplication.getInstance().mergeStockInfo(stock);
        if (s != null) {
            boolean isTop = s.isTop;
            boolean isIndex = s.isFromSina;
            String market = s.market;
            // Saving isTop, the index flag and market before copy and restoring them afterwards
            // keeps pushed data from overwriting them.
            s.copy(stock);
            s.isTop = isTop;
            s.isFromSina = isIndex;
            s.market = market;

            scheduleRefresh();
        }
    }

    @Subscribe
    public void onReloadDataFromSharepSharedPreferenceEvent(ReloadDataEvent 重设侧栏的缓存preferred) {
        //重新加载市场列表的东西
        if (!Strings.isNullOrEmpty(marketType) && attached) {

            loadStocks(false);
        }
    }

    @Subscribe
    public void onSettingEvent(SettingEvent event){
        if (stocks != null) {
            stocks.size();
        }
    }

    /**
     * Recomputed by splitStocksByMarket on each load and passed to renderStocks.
     */
    Boolean hasHkExchange = false;
    @Override
    public void onStart() {
        // Registering before the first load means events posted while it runs are already
        // received.
        EventBus.getDefault().register(this);
        super.onStart();
        attached = true;
        if (!Strings.isNullOrEmpty(marketType)) {
            loadStocks(true);
        }
    }

    @Subscribe
    public void onUsindexEvent(USIndexHolder 美股指数总线){
        scheduleRefresh();
    }

    @Subscribe
    public void onHkIndexEvent(HKIndexHolder 港股指数总线){
        scheduleRefresh();
    }

    @Subscribe
    public void onUserStockPermissionEvent(IndexMarker 切换登陆状态的总线){
        // In guest mode the list is reloaded, so resubscribeStocks reads guest mode and builds a
        // single subscribe-all group. ALL and HK tabs are also told that quotes are limited.
        if(UserHelper.getInstance().isGuestMode()){
            loadStocks(false);
            if (isAllMarket() || isHkMarket())
                refreshHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onQuotePermissionLimited();
                    }
                });
        }else {
            view.onQuotePermissionRestored();
        }
    }

    /**
     * Holds every non-index stock in guest mode or on US and HS tabs; for a logged-in user on ALL
     * or HK it holds at most the first 20 HK stocks.
     */
    private ListenerGroup primaryQuotation;//訂閲的一般行情


    /*全部和港股市场使用的订阅对象*/
    private ListenerGroup nonHkQuotation;
    /**
     * Snapshot request for HK stocks beyond the 20th; it is assigned only when there are more than
     * 20.
     */
    private ListenerGroup overflowQuotation;

    @Subscribe
    public void onQuotationEvent(QuotationHolder a行情总线对象){
       scheduleRefresh();
    }


    private Handler reloginHandler = new Handler();
    /**
     * Posted one second after a login activation so that loading waits for the session.
     */
    private Runnable reloginTask =  ()->{
        reloadIfNeeded();
    };

    @Subscribe
    public void onLoginStatusChangedEvent(ActiveHolder b登陆成功的激活总线) {
        if (b登陆成功的激活总线.active) {
            if (reloginHandler != null && reloginTask != null) {
                // Removing before posting debounces: three activations 300 ms apart cause one
                // reload, one second after the last.
                reloginHandler.removeCallbacks(reloginTask);
                reloginHandler.postDelayed(reloginTask, 1000);
            }
        }
    }

    private void reloadIfNeeded() {
        if (!Strings.isNullOrEmpty(marketType) && attached) {
            loadStocks(false);
        }
    }

    private SocketSubscription marketCodeSocket;
    private SocketSubscription upperSymbolSocket;
    private SocketSubscription symbolSocket;
    /**
     * Used for stocks that are neither indexes nor exchange-listed non-index stocks, keyed by
     * lowercased market code. On null or empty input it returns before closing, so any earlier
     * socket is left as it was.
     */
    private void subscribeMarketCodes(List<Stock> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        Collection<String> marketCodes = Collections2.transform(list, new Function<Stock, String>() {
            @Override
            public String apply(Stock stock) {
                return stock.getMarketCode().toLowerCase();
            }
        });
        //关闭旧的订阅后重新订阅
        closeSocket(marketCodeSocket);
        marketCodeSocket = QuotationSocketFactory.subscribeMarketCodes(marketCodes.toArray(new String[0]));
    }

    private void closeSocket(SocketSubscription socket) {
        if (socket != null) {
            socket.unsubscribe();
        }
    }

    /**
     * US index symbols are sent lowercased, while subscribeUpperSymbols sends HK index symbols
     * uppercased.
     */
    private void subscribeSymbols(List<Stock> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        Collection<String> symbols = Collections2.transform(list, new Function<Stock, String>() {
            @Override
            public String apply(Stock stock) {
                return stock.symbol.toLowerCase();
            }
        });
        //請求美股指數推送
        closeSocket(symbolSocket);
        symbolSocket = QuotationSocketFactory.subscribeUsIndexes(symbols.toArray(new String[0]));
    }

    private void subscribeUpperSymbols(List<Stock> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        Collection<String> symbols = Collections2.transform(list, new Function<Stock, String>() {
            @Override
            public String apply(Stock stock) {
                return stock.symbol.toUpperCase();
            }
        });

        //請求港股指數推送
        closeSocket(upperSymbolSocket);
        upperSymbolSocket = QuotationSocketFactory.subscribeHkIndexes(symbols.toArray(new String[0]));
    }

    /**
     * 重新订阅个股行情。
     */
    private void resubscribeStocks(final List<Stock> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // The work is posted through appHelper and runs later with the captured list. All three
        // listener groups are stopped first so that only the new set stays active.
        NBApplication.getInstance().appHelper.postRunnable(new Runnable() {
            @Override
            public void run() {
                closeQuotation(primaryQuotation);
                closeQuotation(nonHkQuotation);
                closeQuotation(overflowQuotation);
                // A logged-in user on ALL or HK gets the per-market split with the 20-stock limit;
                // guests and the US and HS tabs get one subscribe-all group.
                if (isAllMarket() || isHkMarket()) {

                    if (!UserHelper.getInstance().isGuestMode()) {
                        subscribeByMarket(list);
                    } else {
                        createPrimaryQuotation(list);
                    }

                } else {
                    createPrimaryQuotation(list);
                }
            }
        });
    }

    private void closeQuotation(ListenerGroup quot) {
        // A null group or one already stopped is skipped, so repeated close calls do no harm.
        if (quot != null && !quot.isStopped()) {
            quot.stop();
        }
    }

    private void subscribeByMarket(List<Stock> list) {
        // These shared lists are emptied on every call, before the null check, so they always
        // reflect the latest split.
        nonHkStocks.clear();
        hkStocks.clear();

        if (list == null) {
            return;
        }

        if (marketType.equals(OptionalStockStore.MarketType2.ALL.label)) {
            for (int i = 0; i < list.size(); i ++) {
                Stock stock = list.get(i);
                if (stock.isHkExchange()) {
                    hkStocks.add(list.get(i));
                } else {
                    nonHkStocks.add(list.get(i));
                }
            }
            // With 25 HK stocks, indexes 0 to 19 go into the subscribe-once group and the 5 at
            // indexes 20 to 24 go into the snapshot group.
            if (hkStocks.size() > 20) {
                // The subList is wrapped in a new ArrayList so the request holds its own list
                // rather than a view of hkStocks.
                primaryQuotation = QuoteRequests.buildSubscribeOnceList(new ArrayList<>(hkStocks.subList(0, 20)));
                overflowQuotation = QuoteRequests.buildSnapshotAllList(new ArrayList<>(hkStocks.subList(20, hkStocks.size())));
            } else {
                primaryQuotation = QuoteRequests.buildSubscribeOnceList(new ArrayList<>(hkStocks));
            }

            // Non-HK stocks on the ALL tab are always fully subscribed, whatever their count.
            nonHkQuotation = QuoteRequests.buildSubscribeAllList(nonHkStocks);
        } else if (marketType.equals(OptionalStockStore.MarketType2.HK.label)) {
            if (list.size() > 20) {
                primaryQuotation = QuoteRequests.buildSubscribeOnceList(new ArrayList<>(list.subList(0, 20)));
                overflowQuotation = QuoteRequests.buildSnapshotAllList(new ArrayList<>(list.subList(20, list.size())));
            } else {
                primaryQuotation = QuoteRequests.buildSubscribeOnceList(list);
            }
        }
    }

    private void createPrimaryQuotation(List<Stock> list) {
        if (list != null)
            primaryQuotation = QuoteRequests.buildSubscribeAllList(list);
    }

    private void closeAllSockets() {
        closeQuotation(primaryQuotation);
        closeQuotation(nonHkQuotation);
        closeQuotation(overflowQuotation);
        closeSocket(marketCodeSocket);
        closeSocket(upperSymbolSocket);
        closeSocket(symbolSocket);
    }

    /**
     * The argument, not the field, picks the next step: Normal goes to HighDown, then to DownHigh,
     * then back to Normal.
     */
    public void cycleRiseSortMode(QuoteSortType sortType) {

        switch (sortType) {
            case Normal:
                riseSortMode = QuoteSortType.HighDown;
                break;
            case HighDown:
                riseSortMode = QuoteSortType.DownHigh;
                break;
            case DownHigh:
                riseSortMode = QuoteSortType.Normal;
                break;
        }

        sortByRise(riseSortMode);

    }

    /**
     * Same three-step cycle as cycleRiseSortMode, applied to the price mode.
     */
    public void cyclePriceSortMode(QuoteSortType QuoteSortMode) {
        switch (QuoteSortMode) {
            case Normal:
                priceSortMode = QuoteSortType.HighDown;
                break;
            case HighDown:
                priceSortMode = QuoteSortType.DownHigh;
                break;
            case DownHigh:
                priceSortMode = QuoteSortType.Normal;
                break;
        }

        sortByPrice(priceSortMode);

    }

    private List<Stock> sortStocks(List<Stock> stocks) {
        if (stocks == null) {
            return new ArrayList<>();
        }

        Comparator<Stock> tempComparator;
        if(sortField.equals(priceKey)){
            tempComparator=new StockComparators.PriceSortComparator(priceSortMode);
        }else {
            tempComparator = new StockComparators.StockPercentComparator(riseSortMode);
        }

        // Guava's sortedCopy is stable, so sorting by status second keeps the price or rise order
        // among stocks whose status compares equal. Status is the primary key and the chosen field
        // breaks ties.
        Ordering<Stock> nameOrdering   = Ordering.from(tempComparator);
        List<Stock> sortedStocks = nameOrdering.sortedCopy(stocks);
        Ordering<Stock> statusOrdering = Ordering.from(new StockComparators.StatusComparator());
        sortedStocks = statusOrdering.sortedCopy(sortedStocks);
        return sortedStocks;
    }

    private void sortByPrice(QuoteSortType sortMode) {
        setPriceSortMode(sortMode);
        setSortField(priceKey);
        view.setPriceSortState(sortMode);
        // When stocks is null, copyToDisplayList returns an empty list, so the view is refreshed
        // with nothing.
        view.refreshStocks(sortStocks(copyToDisplayList(stocks)));
    }

    private void sortByRise(QuoteSortType sortMode) {
        setRiseSortMode(sortMode);
        setSortField(riseKey);

        //如果没存在缓存先加东西缓存
        if( stocks == null && !Strings.isNullOrEmpty(marketType)){
             loadStocks(false);
             return;
        }
        view.setRaiseDownState(sortMode);
        view.refreshStocks(sortStocks(copyToDisplayList(stocks)));
    }

    private void setSortField(String sortField) {
        this.sortField = sortField;
    }

    private void setPriceSortMode(QuoteSortType sortMode) {
        priceSortMode = sortMode;
    }

    private void setRiseSortMode(QuoteSortType sortMode) {
        riseSortMode = sortMode;
    }

    public void loadStocks(Boolean isFirstTime) {
       // Only onStart passes true, which posts the placeholder event before querying.
       if(isFirstTime) EventBus.getDefault().post(new OptionalPlaceholderA());
        clearSubscriptions();
        // The chain is observed on the Android main thread, so onNext may touch the view and the
        // presenter's lists directly.
        requestSubscription = model.queryStocks(marketType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<Stock>>() {
                    @Override
                    public void onNext(List<Stock> result) {
                        // Order matters: merge first, so the subscriptions and the render both see
                        // the merged data.
                        stocks = result;
                        mergeCachedStocks(stocks);
                        splitStocksByMarket();
                        view.renderStocks(sortStocks(copyToDisplayList(stocks)),hasHkExchange);
                    }
                });
        addSubscription(requestSubscription);
    }
    List<Stock> nonHkStocks = new ArrayList<>();
    List<Stock> hkStocks = new ArrayList<>();
    private void splitStocksByMarket() {

        List<Stock> nonIndexStocks = new ArrayList<>();
        List<Stock> marketCodes = new ArrayList<>();
        List<String> exchagesCodes = new ArrayList<>();

        List<Stock> hkIndexs = new ArrayList<>();
        List<Stock> usIndexs = new ArrayList<>();


        // Checks run in order: HK index code, then US index code, then non-index stocks with an
        // exchange, and everything else goes to the market-code socket.
        for (int i = 0; i < stocks.size(); i ++) {
            Stock stock = stocks.get(i);
            if (StockUtils.isHkIndexCode(stock.getMarketCode())) {
                hkIndexs.add(stock);
            } else if (StockUtils.isUsIndexCode(stock.getMarketCode())) {
                usIndexs.add(stock);
            } else if (!stock.isFromSina && !Strings.isNullOrEmpty(stock.exchange)) {
                nonIndexStocks.add(stock);
            } else {
                marketCodes.add(stock);
            }
            // Every stock's exchange is recorded, indexes included, so any HK-listed entry sets
            // hasHkExchange.
            exchagesCodes.add(stock.exchange);
        }
        // For example, exchanges of US, HKEX and null give true, because one of HK, HKEX or HKSE
        // is present.
        hasHkExchange = exchagesCodes.contains("HK") || exchagesCodes.contains("HKEX")||exchagesCodes.contains("HKSE")?true:false;
        resubscribeStocks(nonIndexStocks);
        subscribeMarketCodes(marketCodes);
        subscribeUpperSymbols(hkIndexs);
        subscribeSymbols(usIndexs);
    }

    //merge 逻辑： 板块信息以本地为准
    private void mergeCachedStocks(List<Stock> stocks) {
        if ((stocks == null) || stocks.isEmpty()) {
            return;
        }

        // The reverse of updateStock: the app-level info is copied into each list element, while
        // the element keeps its own isTop, index flag, market and name.
        for (int i = 0; i < stocks.size(); i ++) {
            Stock temp = stocks.get(i);
            boolean isTop = temp.isTop;
            boolean isIndex = temp.isFromSina;
            String market = temp.market;
            String name = temp.name;
            Stock s = NBApplication.getInstance().mergeStockInfo(temp);
             if(s!=null){
                 temp.copy(s);
                 temp.isFromSina = isIndex;
                 temp.market = market;
                 temp.isTop = isTop;
                 temp.name = name;
             }
        }
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is cleared before unregistering, so handlers still running skip their reloads.
        attached = false;
        EventBus.getDefault().unregister(this);
        // Closing is posted through appHelper, the same path resubscribeStocks uses.
        NBApplication.getInstance().appHelper.postRunnable(() -> closeAllSockets());
    }

    @Subscribe
    public void onKickEvent(VolumeMarker 点击被踢出的总线){
        // Unlike the permission event, this handler ignores guest mode and attached and reloads
        // whenever a market is set.
        if (!Strings.isNullOrEmpty(marketType)) {
            loadStocks(false);
            if (isAllMarket() || isHkMarket()) {
                refreshHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onQuotePermissionLimited();
                    }
                });
            }
        }
    }

    public void scheduleRefresh(){
        // Debounce: quote events at 0 ms, 200 ms and 900 ms produce one refresh at 1000 ms.
        if(!refreshScheduled){
             refreshScheduled= true;
             refreshHandler.postDelayed(refreshTask, 1000);
        }
    }

    private boolean isHkMarket() {
        // marketType must be non-null here, because String.equals is called on it.
        return marketType.equals(OptionalStockStore.MarketType2.HK.label);
    }

    private boolean isAllMarket() {
        return marketType.equals(OptionalStockStore.MarketType2.ALL.label);
    }


    //复用已有的显示列表对象进行拷贝
    private List<Stock> copyToDisplayList(List<Stock> input) {
        if(input==null){
            return new ArrayList<>();
        }

        List<Stock>  outList;
        // With 10 stocks shown and 10 loaded, the existing objects are overwritten in place; with
        // 11 loaded, a new list of 11 fresh copies replaces displayStocks.
        if(displayStocks==null || displayStocks.size()!= input.size() ){
            outList= new ArrayList<>(input.size());

            for (int i=0; i<input.size();i++){
                Stock stock = new Stock();
                stock.copy(input.get(i));
                outList.add(stock);
            }
            displayStocks = outList;
            return outList;
        }else {
            outList = displayStocks;
            for (int i=0 ; i<input.size();i++){
                outList.get(i).copy(input.get(i));
            }
            return outList;
        }
    }
}
