/*
 * Keeps one market's stock list sorted by rise or by price and pushes it to the view while quote
 * updates arrive. updateStocks stores the list, merges in cached quote data, sorts copies of the
 * entries and starts quote subscriptions. Quote events overwrite stockList entries in place and
 * schedule a delayed re-sort through the handler, with bursts of events folded into one.
 * Subscriptions are created and torn down as tasks on the app helper's subscribe thread, and the
 * resulting ListenerGroups are stored in two fields that the stop path reads on that thread.
 * onStart subscribes and registers for EventBus events; onStop undoes both and drops pending
 * refreshes.
 */
package com.soltetec.newstar.module.quote.quote.choicelist;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nortevio.appframework.LazyPresenter;
import com.lorneza.data.Stock;
import com.lorneza.data.type.MarketType;
import com.lorneza.socketprovider.ListenerGroup;
import com.lorneza.socketprovider.QuoteRequests;
import com.google.common.collect.Ordering;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.QuoteSortType;
import com.soltetec.newstar.module.quote.optional.comparator.OptionalStockPriceComparator;
import com.soltetec.newstar.module.quote.optional.comparator.OptionalStockRiseComparator;
import com.soltetec.newstar.module.quote.optional.comparator.OptionalStockStopComparator;
import com.soltetec.newstar.provider.event.IndexMarker;
import com.soltetec.newstar.provider.event.StockPosition;
import com.soltetec.newstar.provider.event.VolumeMarker;
import com.soltetec.newstar.provider.framework.SubscribeThreadWrapper;
import com.soltetec.plutostars.module.me.UserHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public final class ChoiceListPresenter3 extends LazyPresenter<ChoiceListPlaceholder, ChoiceListView2> {
    /**
     * Set on the subscribe thread by the subscribe tasks; the stop path reads it there and
     * unsubscribes whatever group it holds at that moment.
     */
    private com.lorneza.socketprovider.ListenerGroup priceSubscription;
    /**
     * Assigned only when more than 20 stocks get snapshot queries; a later request for 20 or fewer
     * stocks leaves the earlier group here.
     */
    private com.lorneza.socketprovider.ListenerGroup quoteSubscription;
    /**
     * True from posting sortRefreshTask until it runs, so a burst of quote events causes a single
     * re-sort.
     */
    private boolean sortRefreshScheduled;
    private com.lorneza.data.type.MarketType marketType;
    private java.util.List<com.lorneza.data.Stock> stockList = new ArrayList<>();
    /**
     * Holds copies of the stockList entries in stockList's order, not in sorted order, because
     * sorting always builds a separate list; this lets copyStockSnapshot match copies to sources
     * by index.
     */
    private java.util.List<com.lorneza.data.Stock> sortedStockList = new ArrayList<>();
    /**
     * new Handler() binds to the looper of the thread that constructs the presenter, so delayed
     * re-sorts and refreshView posts run there.
     */
    private android.os.Handler handler = new Handler();
    private com.soltetec.newstar.module.quote.QuoteSortType quoteSortType = QuoteSortType.Normal;
    @org.jetbrains.annotations.NotNull()
    private com.soltetec.newstar.module.quote.QuoteSortType priceStockSortType = QuoteSortType.Normal;
    @org.jetbrains.annotations.NotNull()
    private java.lang.String sortKey = "rise";
    private final java.lang.String priceSortKey = "price";
    private final java.lang.String riseSortKey = "rise";
    private final int sortRefreshBaseDelay = 250;
    /**
     * Never reset, so from the second scheduled refresh onward every refresh waits the 750 ms
     * ceiling.
     */
    private long sortRefreshDelay = 250L;
    private java.lang.Runnable sortRefreshTask;
    
    private final void setPriceStockSortType(com.soltetec.newstar.module.quote.QuoteSortType sortType) {
        priceStockSortType = sortType;
    }
    
    private final void setQuoteSortType(com.soltetec.newstar.module.quote.QuoteSortType sortType) {
        quoteSortType = sortType;
    }
    
    private final void setSortKey(java.lang.String key) {
        this.sortKey = key;
    }
    
    /**
     * Passing null removes every pending runnable on the handler, including queued refreshView
     * posts, not only sortRefreshTask; clearing the flag lets a later event schedule again.
     */
    private final void cancelSortRefresh() {
        sortRefreshScheduled = false;
        handler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Starting from 250, successive calls return 500, 750 and then 750 every time after that,
     * because 750 is not below 3 × 250.
     */
    private final long nextRefreshDelay() {
        // Grows the delay by the base step up to three times the base
        if (sortRefreshDelay < sortRefreshBaseDelay * 3) {
            sortRefreshDelay += (long) sortRefreshBaseDelay;
        }
        return sortRefreshDelay;
    }
    
    /**
     * Does nothing while a refresh is pending, so the delay is not restarted and later events are
     * folded into the pending refresh.
     */
    private final void scheduleSortRefresh() {
        if (!sortRefreshScheduled) {
            sortRefreshScheduled = true;
            handler.postDelayed(sortRefreshTask, nextRefreshDelay());
        }
    }
    
    /**
     * Switching to quote sort also resets the sort key, so later updates and delayed refreshes
     * keep using the rise comparator.
     */
    private final void applyQuoteSort(com.soltetec.newstar.module.quote.QuoteSortType quoteSortType) {
        setQuoteSortType(quoteSortType);
        setSortKey(riseSortKey);
        view.showQuoteSort(quoteSortType);
        view.showStocks(sortStockList(copyStockSnapshot(stockList)));
    }
    
    private final void applyPriceSort(com.soltetec.newstar.module.quote.QuoteSortType priceStockSortType) {
        setPriceStockSortType(priceStockSortType);
        setSortKey(priceSortKey);
        view.showPriceSort(priceStockSortType);
        view.showStocks(sortStockList(copyStockSnapshot(stockList)));
    }
    
    /**
     * Overwrites each stock in place with the application's merged quote data; a stock for which
     * mergeStockInfo returns null keeps its own values.
     */
    private final void refreshStockPrices(java.util.List<? extends com.lorneza.data.Stock> stocks) {
        if (stocks != null) {
            for (Stock stock : stocks) {
                Stock cachedStock = NBApplication.instance.mergeStockInfo(stock);
                if (cachedStock != null) {
                    stock.copy(cachedStock);
                }
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    private final java.util.List<com.lorneza.data.Stock> sortStockList(java.util.List<? extends com.lorneza.data.Stock> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        Ordering ordering;
        if (TextUtils.equals(sortKey, priceSortKey)) {
            ordering = Ordering.from(new OptionalStockPriceComparator(priceStockSortType));
        } else {
            ordering = Ordering.from(new OptionalStockRiseComparator(quoteSortType));
        }
        // Guava's sortedCopy leaves its input untouched and sorts stably, so the second pass below
        // keeps the rise or price order inside each group.
        List<Stock> sortedList = ordering.sortedCopy(list);
        // Suspended stocks are ordered last
        return Ordering.from(new OptionalStockStopComparator()).sortedCopy(sortedList);
    }
    
    // Reuses the existing copies when the size is unchanged and refreshes them from the cached quotes
    private final java.util.List<com.lorneza.data.Stock> copyStockSnapshot(java.util.List<com.lorneza.data.Stock> sourceStocks) {
        if (sourceStocks != null) {
            // Entries are matched by position only. A list of the same length reuses the previous
            // copies and refills them from the source entries at the same positions.
            if (sortedStockList != null && sortedStockList.size() == sourceStocks.size()) {
                List<Stock> snapshot = new ArrayList<>();
                for (int index = 0; index < sourceStocks.size(); index++) {
                    Stock reused = sortedStockList.get(index);
                    reused.copy(sourceStocks.get(index));
                    snapshot.add(reused);
                }
                // Each reused copy is then overlaid with the merged application data, so cached
                // values take precedence over the source entries.
                for (Stock stock : snapshot) {
                    stock.copy(NBApplication.instance.mergeStockInfo(stock));
                }
                // The field itself is returned, and the view may already hold its objects, so rows
                // on screen change in place before showStocks is called.
                return sortedStockList;
            }
            // On a size change the copies are rebuilt from the sources only, without merging
            // cached data, and kept for reuse; for example, 12 sources after 10 copies rebuild all
            // 12.
            sortedStockList = new ArrayList<>();
            int size = sourceStocks.size();
            for (int index = 0; index < size; index++) {
                Stock stock = new Stock();
                stock.copy(sourceStocks.get(index));
                sortedStockList.add(stock);
            }
            return sortedStockList;
        }
        return new ArrayList<>();
    }
    
    /**
     * Skips groups that are null or already unsubscribed; the unsubscribe itself runs as a further
     * task on the subscribe thread.
     */
    private final void stopSubscription(final com.lorneza.socketprovider.ListenerGroup listenerGroup) {
        if (listenerGroup != null && !listenerGroup.isUnsubscribed()) {
            NBApplication.getInstance().appHelper.postTask(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    listenerGroup.unsubscribe();
                    return Unit.INSTANCE;
                }
            });
        }
    }
    
    private final void stopCurrentSubscriptions() {
        // The fields are read on the subscribe thread, after any subscribe task posted earlier.
        NBApplication.getInstance().appHelper.postTask(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                stopSubscription(priceSubscription);
                stopSubscription(quoteSubscription);
                return Unit.INSTANCE;
            }
        });
    }
    
    /**
     * Acts only while the view is visible. It stops the previous groups first, then requests
     * full-list snapshots for a Hong Kong list without quote permission and a live subscription of
     * the visible rows otherwise.
     */
    public final void subscribeFDZQStocks() {
        if (isVisible()) {
            Log.d("ChoiceListPresenter", "subscribeFDZQStocks");
            // Posted before the new subscribe task, so it reads and stops the groups from the
            // previous subscription.
            stopCurrentSubscriptions();
            if (isHkMarket()) {
                UserHelper userHelper = UserHelper.getInstance();
                if (!userHelper.hasHkQuotePermission()) {
                    subscribeStocks(stockList);
                    return;
                }
            }
            subscribeCurrentStocks();
        }
    }
    
    /**
     * Null lists are ignored. The tasks copy subList ranges into new lists because a subList is
     * only a view of stocks.
     */
    private final void subscribeStocks(final java.util.List<com.lorneza.data.Stock> stocks) {
        if (stocks == null) {
            return;
        }
        SubscribeThreadWrapper subscribeThread;
        Function0<Unit> task;
        // The first 20 stocks and the rest are requested separately
        if (stocks.size() > 20) {
            subscribeThread = NBApplication.instance.appHelper;
            task = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    priceSubscription = QuoteRequests.querySnapshot(new ArrayList<>(stocks.subList(0, 20)));
                    quoteSubscription = QuoteRequests.queryDelayedSnapshot(new ArrayList<>(stocks.subList(20, stocks.size())));
                    return Unit.INSTANCE;
                }
            };
        } else {
            subscribeThread = NBApplication.instance.appHelper;
            task = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    priceSubscription = QuoteRequests.querySnapshot(stocks);
                    return Unit.INSTANCE;
                }
            };
        }
        subscribeThread.postTask(task);
    }
    
    /**
     * The visible rows are read from the view on the calling thread; only the subscribe call runs
     * on the subscribe thread.
     */
    private final void subscribeCurrentStocks() {
        final List<Stock> stocks = getVisibleStocks();
        NBApplication.instance.appHelper.postTask(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                priceSubscription = QuoteRequests.subscribe(stocks);
                return Unit.INSTANCE;
            }
        });
    }
    
    /**
     * Lists of up to 30 rows are subscribed whole; longer lists are cut down to the rows the
     * layout manager reports as visible.
     */
    private final java.util.List<com.lorneza.data.Stock> getVisibleStocks() {
        List<Stock> list = view.getStockList();
        Log.d("ChoiceListPresenter", "getNeedSubStocks-----" + list.size());
        if (list.size() <= 30) {
            return list;
        }
        int findFirstVisibleItemPosition = view.getLayoutManager().findFirstVisibleItemPosition();
        int findLastVisibleItemPosition = view.getLayoutManager().findLastVisibleItemPosition();
        Log.d("ChoiceListPresenter",
                "getNeedSubStocks" + findFirstVisibleItemPosition + "-------" + findLastVisibleItemPosition);
        if (findFirstVisibleItemPosition != -1 && findLastVisibleItemPosition != -1) {
            // The end is exclusive, so the last visible row is included: first 5 and last 14 give
            // subList(5, 15), which is ten stocks. If last + 1 would exceed the list size, last is
            // used as the end instead.
            int nextPosition = findLastVisibleItemPosition + 1;
            int endPosition = nextPosition > list.size() ? findLastVisibleItemPosition : nextPosition;
            return new ArrayList<>(list.subList(findFirstVisibleItemPosition, endPosition));
        }
        // A position of -1 means the layout manager has no laid-out rows; a snapshot of the whole
        // list is then requested and the first 30 rows are subscribed.
        unsubscribeStocks();
        return new ArrayList<>(list.subList(0, 30));
    }
    
    /**
     * Posts a one-off snapshot request for the entire stockList and keeps no reference to the
     * returned group, so the stop path does not reach it.
     */
    private final void unsubscribeStocks() {
        NBApplication.instance.appHelper.postTask(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                QuoteRequests.querySnapshot(stockList);
                return Unit.INSTANCE;
            }
        });
    }
    
    private final void registerEventBus() {
        // EventBus rejects a second registration of the same subscriber, so this check lets
        // register be called more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    
    private final void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }
    
    @java.lang.Override()
    public void onStart() {
        super.onStart();
        subscribeFDZQStocks();
        registerEventBus();
    }
    
    @java.lang.Override()
    public void onStop() {
        super.onStop();
        unregisterEventBus();
        // Stops subscriptions and then drops every pending handler post, so no delayed re-sort
        // runs after the presenter has stopped.
        stopCurrentSubscriptions();
        cancelSortRefresh();
        clearSubscriptions();
    }
    
    @org.greenrobot.eventbus.Subscribe()
    public final void onKickOut(@org.jetbrains.annotations.NotNull()
    com.soltetec.newstar.provider.event.VolumeMarker kickoutEvent) {
        // EventBus delivers this event on the posting thread, so refreshView is moved onto the
        // handler's looper.
        subscribeFDZQStocks();
        if (isHkMarket()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.refreshView();
                }
            });
        }
    }
    
    @org.greenrobot.eventbus.Subscribe()
    public final void onStockEvent(@org.jetbrains.annotations.NotNull()
    com.soltetec.newstar.provider.event.StockPosition stockEvent) {
        Log.d("ChoiceListPresenter", "onStockEvent" + marketType + "----" + stockEvent.stock.name);
        // Updates only the first entry with the same market code; the re-sort is scheduled even
        // when no entry matched.
        for (Stock stock : stockList) {
            String marketCode = stock.getMarketCode();
            Stock eventStock = stockEvent.stock;
            if (TextUtils.equals(marketCode, eventStock.getMarketCode())) {
                stock.copy(stockEvent.stock);
                break;
            }
        }
        scheduleSortRefresh();
    }
    
    @org.greenrobot.eventbus.Subscribe()
    public final void onUserStockPermissionEvent(@org.jetbrains.annotations.NotNull()
    com.soltetec.newstar.provider.event.IndexMarker stockPermission) {
        // Once permission is present, resubscribing takes the live, visible-row path instead of
        // full-list snapshots.
        UserHelper userHelper = UserHelper.getInstance();
        if (userHelper.hasHkQuotePermission()) {
            subscribeFDZQStocks();
            if (isHkMarket()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.refreshView();
                    }
                });
            }
        } else {
            view.showPermissionHint();
        }
    }
    
    public final boolean isHkMarket() {
        return marketType == MarketType.HK;
    }
    
    public final void updateStocks(@org.jetbrains.annotations.NotNull()
    java.util.List<com.lorneza.data.Stock> stocklist) {
        // Keeps the caller's list itself, so later quote events overwrite its entries in place.
        stockList = stocklist;
        if (!stockList.isEmpty()) {
            refreshStockPrices(stockList);
            // Reapplies whichever sort was chosen last, as recorded in sortKey.
            if (TextUtils.equals(sortKey, priceSortKey)) {
                applyPriceSort(priceStockSortType);
            } else {
                applyQuoteSort(quoteSortType);
            }
            subscribeFDZQStocks();
        } else {
            // An empty list shows the empty state and leaves existing subscriptions and sort
            // settings untouched.
            view.showEmpty();
        }
    }
    
    /**
     * The next state is computed from the argument, not from the field, cycling Normal to HighDown
     * to DownHigh and back to Normal; passing HighDown stores DownHigh.
     */
    public final void toggleQuoteSort(@org.jetbrains.annotations.NotNull()
    com.soltetec.newstar.module.quote.QuoteSortType quoteSortType) {
        if (stockList == null) {
            return;
        }
        switch (quoteSortType) {
            case Normal:
                this.quoteSortType = QuoteSortType.HighDown;
                break;
            case HighDown:
                this.quoteSortType = QuoteSortType.DownHigh;
                break;
            case DownHigh:
                this.quoteSortType = QuoteSortType.Normal;
                break;
            default:
                break;
        }
        view.showQuoteSort(this.quoteSortType);
        applyQuoteSort(this.quoteSortType);
    }
    
    /**
     * Uses the same three-step cycle as toggleQuoteSort, computed from the argument, and also
     * switches sortKey to price.
     */
    public final void togglePriceSort(@org.jetbrains.annotations.NotNull()
    com.soltetec.newstar.module.quote.QuoteSortType priceStockSortType) {
        switch (priceStockSortType) {
            case Normal:
                this.priceStockSortType = QuoteSortType.HighDown;
                break;
            case HighDown:
                this.priceStockSortType = QuoteSortType.DownHigh;
                break;
            case DownHigh:
                this.priceStockSortType = QuoteSortType.Normal;
                break;
            default:
                break;
        }
        applyPriceSort(this.priceStockSortType);
    }
    
    /**
     * Read only by isHkMarket and logging; until it is set, the list is treated as not Hong Kong.
     */
    public final void setMarketType(@org.jetbrains.annotations.NotNull()
    com.lorneza.data.type.MarketType marketType) {
        this.marketType = marketType;
    }
    
    public ChoiceListPresenter3(@NotNull ChoiceListPlaceholder model, @NotNull final ChoiceListView2 view) {
        super(model, view);
        // The flag is cleared before re-sorting, so a quote event arriving during or after this
        // run schedules a fresh refresh.
        sortRefreshTask = new Runnable() {
            @Override
            public void run() {
                Log.d("ChoiceListPresenter", "sortRefreshTask-------" + marketType);
                sortRefreshScheduled = false;
                view.showStocks(sortStockList(copyStockSnapshot(stockList)));
            }
        };
    }
}
