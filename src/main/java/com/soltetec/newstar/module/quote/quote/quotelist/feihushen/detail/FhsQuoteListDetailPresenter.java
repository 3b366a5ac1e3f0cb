/*
 * Loads and keeps live the stock list for one industry on the detail screen. requestStockList asks
 * the model for the industry's stocks with arguments 0 and 50, shows them, registers on the event
 * bus and posts quote subscriptions. For HKEX industries outside guest mode, the first 20 stocks
 * get a subscribe-once request and the rest a snapshot request; otherwise one subscribe-all
 * request covers the list. Stock events update matching stocks in place and schedule a delayed
 * clearAdapter call on the view, while kick-out and permission events tear the subscriptions down
 * and reload. industry must be set before the first load, and onDetach releases the bus, the
 * handler and all requests.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen.detail;

import android.os.Handler;
import android.util.Log;

import com.nortevio.appframework.LazyPresenter;
import com.lorneza.data.Industry;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.ListenerGroup;
import com.lorneza.socketprovider.QuoteRequests;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.QuoteSortType;
import com.soltetec.newstar.provider.event.IndexMarker;
import com.soltetec.newstar.provider.event.StockPosition;
import com.soltetec.newstar.provider.event.VolumeMarker;
import com.soltetec.plutostars.module.me.UserHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public final class FhsQuoteListDetailPresenter extends LazyPresenter<FhsStockModel, FhsQuoteListView> {
    /**
     * Must be set through setIndustry before any load; the methods that read it throw an
     * uninitialized-property exception while it is null.
     */
    @NotNull
    public Industry industry;
    /**
     * Last list received from the model. Null means nothing has loaded yet, which onLazyLoad uses
     * to choose between a fresh request and resubscribing. Stock events modify its elements in
     * place.
     */
    private List<Stock> stockList;
    /**
     * Guards scheduleRefresh so at most one delayed task is queued; it is cleared when that task
     * runs or when stopRefresh removes it.
     */
    private boolean refreshScheduled;

    /**
     * Quote listener groups from the last subscribe call; secondQuoteSubscription is filled only
     * by the batched path, for stocks past the first 20.
     */
    private ListenerGroup quoteSubscription;
    private ListenerGroup secondQuoteSubscription;

    /**
     * Created on the thread that constructs the presenter, so every task posted here runs on that
     * thread's looper.
     */
    private Handler handler = new Handler();
    private int refreshDelay = 250;
    private final String TAG = "DetailPresenter";

    /**
     * Holds the in-flight list request so that a new request or onDetach can cancel it first.
     */
    private Subscription dataSubscription;

    private Runnable refreshTask = new Runnable() {
        public final void run() {
            Log.d(FhsQuoteListDetailPresenter.this.TAG, "scheduleRefreshTask-----");

        }
    };

    /**
     * Registers only once, because EventBus throws if the same subscriber registers twice.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing for a null subscription or one already unsubscribed.
     */
    private void unsubscribeData(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

    }

    /**
     * Replaces quoteSubscription with one subscribe-all request for the whole list; a null list
     * leaves the field unchanged.
     */
    private final void subscribeQuotes(final List stocks) {
        if (stocks != null) {
            this.quoteSubscription = QuoteRequests.buildSubscribeAllList(stocks);
        }

    }

    // 超过 20 只时，前 20 只与其余部分分两组请求
    private final void subscribeQuotesInBatches(final List stocks) {
        // Example: 35 stocks give a subscribe-once group for positions 0–19 and a snapshot group
        // for 20–34. Twenty or fewer give one subscribe-once group and leave
        // secondQuoteSubscription as it was. The sublists are copied into new ArrayLists, so the
        // requests do not hold views into the original list.
        if (stocks != null) {
            if (stocks.size() > 20) {
                List onceStocks = (List)(new ArrayList((Collection)stocks.subList(0, 20)));
                this.quoteSubscription = QuoteRequests.buildSubscribeOnceList(onceStocks);
                List snapshotStocks = (List)(new ArrayList((Collection)stocks.subList(20, stocks.size())));
                this.secondQuoteSubscription = QuoteRequests.buildSnapshotAllList(snapshotStocks);
            } else {
                this.quoteSubscription = QuoteRequests.buildSubscribeOnceList(stocks);
            }
        }

    }

    /**
     * Stops the group later, through the application's task poster rather than inline, and skips
     * null or already-stopped groups. The group is captured as a final parameter, so reassigning
     * the field afterwards does not change which group gets stopped.
     */
    private final void scheduleUnsubscribe(final ListenerGroup l) {
        if (l != null && !l.isStopped()) {
            NBApplication.getInstance().appHelper.postTask((Function0) (new Function0() {
                public Object invoke() {
                    l.stop();
                    return Unit.INSTANCE;
                }
            }));
        }

    }

    /**
     * Removes every pending callback and message on this handler, including tasks posted by the
     * kick-out and permission handlers. It also resets the flag so that the next scheduleRefresh
     * can post again.
     */
    private final void stopRefresh() {
        this.handler.removeCallbacksAndMessages(null);
        this.refreshScheduled = false;
    }

    /**
     * Coalesces bursts of stock events: the first call posts a task 1200 ms ahead, and later calls
     * do nothing until it runs. Example: ten updates within one second produce a single
     * clearAdapter call on the view, about 1.2 s after the first update.
     */
    private final void scheduleRefresh() {
        if (!this.refreshScheduled) {
            this.refreshScheduled = true;
            this.handler.postDelayed(new Runnable() {
                public final void run() {
                    Log.d(FhsQuoteListDetailPresenter.this.TAG, "scheduleRefreshTask-----");
                    FhsQuoteListDetailPresenter.this.refreshScheduled = false;
                    FhsQuoteListDetailPresenter.this.view.clearAdapter();
                }
            }, 1200L);
        }

    }

    /**
     * With autoLoadMore false the progress view is shown first; with true it is skipped and
     * load-more is finished on success. Any previous request is cancelled before the new one
     * starts, so only the latest response reaches handleStocks.
     */
    private final void requestStockList(final boolean autoLoadMore) {
        if (!autoLoadMore) {
            this.view.showProgress();
        }

        this.unsubscribeData(this.dataSubscription);
        FhsStockModel stockModel = (FhsStockModel)this.model;
        Industry currentIndustry = this.industry;
        if (currentIndustry == null) {
            Intrinsics.throwUninitializedPropertyAccessException("industry");
        }

        // Results are delivered on the main thread, where the view calls below are made.
        this.dataSubscription = stockModel.requestStocks(currentIndustry, 0L, 50L).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            public void onCompleted() {
            }

            public void onError(@Nullable Throwable e) {
                FhsQuoteListDetailPresenter.this.view.showEmpty();
            }

            public void onNext(Object o) {
                handleStocks((List) o);
            }


            // An empty list shows the error state; a null or non-empty list is stored and shown.
            // The existing quote groups are then scheduled to stop, and a task is posted that
            // creates the new ones.
            public void handleStocks(@Nullable List list) {
                if (list != null && list.isEmpty()) {
                    FhsQuoteListDetailPresenter.this.view.showError();
                } else {
                    stockList = list;
                    FhsQuoteListDetailPresenter.this.view.showStocks(list);
                    FhsQuoteListDetailPresenter.this.registerEventBus();
                    FhsQuoteListDetailPresenter.this.scheduleUnsubscribeFor(FhsQuoteListDetailPresenter.this, quoteSubscription);
                    FhsQuoteListDetailPresenter.this.scheduleUnsubscribeFor( FhsQuoteListDetailPresenter.this, secondQuoteSubscription);
                    NBApplication.getInstance().appHelper.postTask((Function0) (new Function0() {
                        public Object invoke() {
                            FhsQuoteListDetailPresenter presenter = FhsQuoteListDetailPresenter.this;
                            // The posted task checks isDetached because the presenter may detach
                            // before it runs. HKEX industries outside guest mode take the batched
                            // path; every other case gets the single subscribe-all request.
                            if (!presenter.isDetached()) {
                                if (presenter.isHkExchange()) {
                                    UserHelper userHelper = UserHelper.getInstance();
                                    Intrinsics.checkExpressionValueIsNotNull(userHelper, "UserHelper.getInstance()");
                                    if (!userHelper.isGuestMode()) {
                                        presenter.subscribeQuotesInBatches(stockList);
                                        return Unit.INSTANCE;
                                    }
                                }

                                FhsQuoteListDetailPresenter.subscribeStockList(presenter, stockList);
                            }

                            return Unit.INSTANCE;
                        }
                    }));
                    if (autoLoadMore) {
                        FhsQuoteListDetailPresenter.this.view.finishLoadMore();
                    }

                }
            }
        });
    }

    /**
     * On the first lazy load nothing is stored, so the list is fetched with the progress view. On
     * later loads the stored list is reused, and only the bus registration and quote subscriptions
     * are renewed, as on requestStockList's success path.
     */
    public void onLazyLoad() {
        super.onLazyLoad();
        if (this.stockList == null) {
            this.requestStockList(false);
        } else {
            this.registerEventBus();
            this.scheduleUnsubscribeFor(this, this.quoteSubscription);
            this.scheduleUnsubscribeFor(this, this.secondQuoteSubscription);
            NBApplication.getInstance().appHelper.postTask((Function0) (new Function0() {
                public Object invoke() {
                    if (!FhsQuoteListDetailPresenter.this.isDetached()) {
                        if (FhsQuoteListDetailPresenter.this.isHkExchange()) {
                            UserHelper userHelper = UserHelper.getInstance();
                            Intrinsics.checkExpressionValueIsNotNull(userHelper, "UserHelper.getInstance()");
                            if (!userHelper.isGuestMode()) {
                                FhsQuoteListDetailPresenter.this.subscribeQuotesInBatches(stockList);
                                return Unit.INSTANCE;
                            }
                        }

                        FhsQuoteListDetailPresenter.this.subscribeStockList(FhsQuoteListDetailPresenter.this, stockList);
                    }

                    return Unit.INSTANCE;
                }
            }));
        }

    }

    public final void setIndustry(@NotNull Industry industry) {
        Intrinsics.checkParameterIsNotNull(industry, "<set-?>");
        this.industry = industry;
    }

    private QuoteSortType sortType;

    /**
     * Acts only once a list has loaded. The stored sort type becomes the opposite of the argument:
     * HighDown gives DownHigh and DownHigh gives HighDown, while any other value leaves sortType
     * as it was. The view is then told the type and the list is reloaded with it.
     */
    public final void onSortTypeChanged(@NotNull QuoteSortType quoteSortType) {
        Intrinsics.checkParameterIsNotNull(quoteSortType, "quoteSortType");
        if (this.stockList != null) {
            switch(quoteSortType) {
                case HighDown:
                    this.sortType = QuoteSortType.DownHigh;
                    break;
                case DownHigh:
                    this.sortType = QuoteSortType.HighDown;
            }

            this.view.onSortTypeChanged(this.sortType);
            this.resetSortAndReload();
        }
    }

    /**
     * Tears down the bus registration, pending refresh and quote groups before writing the sort
     * direction into the industry, "1" for HighDown and "0" otherwise. It then reloads with the
     * progress view.
     */
    private final void resetSortAndReload() {
        this.unregisterEventBus();
        this.stopRefresh();
        this.scheduleUnsubscribe(quoteSubscription);
        this.scheduleUnsubscribe(secondQuoteSubscription);
        Industry indus = this.industry;
        if (indus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("industry");
        }

        indus.setUpDown(sortType == QuoteSortType.HighDown ? String.valueOf(1) : String.valueOf(0));

        this.requestStockList(false);
    }

    /**
     * Releases everything this presenter holds: the bus registration, handler tasks, the in-flight
     * request and both quote groups. It then ends any refresh shown by the view.
     */
    public void onDetach() {
        super.onDetach();
        this.unregisterEventBus();
        this.stopRefresh();
        this.unsubscribeData(this.dataSubscription);
        this.scheduleUnsubscribe(quoteSubscription);
        this.scheduleUnsubscribe(secondQuoteSubscription);
        this.view.finishRefresh();
    }

    /**
     * Uses null-safe equality against "HKEX", so a null exchange returns false.
     */
    public final boolean isHkExchange() {
        Industry currentIndustry = this.industry;
        if (currentIndustry == null) {
            Intrinsics.throwUninitializedPropertyAccessException("industry");
        }

        return Intrinsics.areEqual(currentIndustry.getExchange(), "HKEX");
    }

    /**
     * Same teardown as resetSortAndReload, but the industry is left unchanged and the request runs
     * as load-more, without the progress view.
     */
    public final void resetAndReload() {
        this.unregisterEventBus();
        this.stopRefresh();
        this.scheduleUnsubscribe(this.quoteSubscription);
        this.scheduleUnsubscribe(this.secondQuoteSubscription);
        this.requestStockList(true);
    }

    /**
     * Reloads the list on a VolumeMarker event; for HKEX industries it also posts refreshData to
     * the handler. The post comes after resetAndReload's stopRefresh, so that clearing cannot
     * remove it.
     */
    @Subscribe
    public final void onKickOut(@NotNull VolumeMarker kickoutEvent) {
        Intrinsics.checkParameterIsNotNull(kickoutEvent, "kickoutEvent");
        this.resetAndReload();
        if (this.isHkExchange()) {
            this.handler.post(new Runnable() {
                public final void run() {
                    FhsQuoteListDetailPresenter.this.view.refreshData();
                }
            });
        }

    }

    /**
     * Finds the first loaded stock whose market code equals the event's, copies the event data
     * into it in place and schedules one coalesced refresh. Because the loop breaks, a second
     * entry with the same code is not updated. Nothing happens before a list has loaded.
     */
    @Subscribe
    public final void onStockEvent(@NotNull StockPosition stockEvent) {
        Intrinsics.checkParameterIsNotNull(stockEvent, "stockEvent");
        Log.d(this.TAG, "onStockEvent");
        List stocks =  stockList;
        if (stocks!= null) {
            Iterator iterator = ((Iterable)stocks).iterator();

            while (iterator.hasNext()) {
                Stock stock = (Stock) iterator.next();
                if (Intrinsics.areEqual(stock.getMarketCode(), stockEvent.stock.getMarketCode())) {
                    stock.copy(stockEvent.stock);
                    this.scheduleRefresh();
                    break;
                }
            }
        }

    }

    /**
     * In guest mode this reloads as on a kick-out, including the HKEX refreshData post; otherwise
     * it asks the view to open the login page.
     */
    @Subscribe
    public final void onUserStockPermissionEvent(@NotNull IndexMarker stockPermission) {
        Intrinsics.checkParameterIsNotNull(stockPermission, "stockPermission");
        UserHelper userHelper = UserHelper.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(userHelper, "UserHelper.getInstance()");
        if (userHelper.isGuestMode()) {
            this.resetAndReload();
            if (this.isHkExchange()) {
                this.handler.post(new Runnable() {
                    public final void run() {
                        FhsQuoteListDetailPresenter.this.view.refreshData();
                    }
                });
            }
        } else {
            this.view.openLoginPage();
        }

    }

    /**
     * Static bridges that the anonymous classes above call to reach private members.
     */
    public static final void scheduleUnsubscribeFor(FhsQuoteListDetailPresenter presenter, ListenerGroup group) {
        presenter.scheduleUnsubscribe(group);
    }

    public static final void subscribeStockList(FhsQuoteListDetailPresenter presenter, List stocks) {
        presenter.subscribeQuotes(stocks);
    }

    public static final FhsQuoteListView getView(FhsQuoteListDetailPresenter presenter) {
        return presenter.view;
    }

    public static final void setStockList(FhsQuoteListDetailPresenter presenter, List stocks) {
        presenter.stockList = stocks;
    }

    public static final void registerBusIfNeeded(FhsQuoteListDetailPresenter presenter) {
        presenter.registerEventBus();
    }

    public static final void setRefreshScheduled(FhsQuoteListDetailPresenter presenter, boolean scheduled) {
        presenter.refreshScheduled = scheduled;
    }

    public static final String getTag(FhsQuoteListDetailPresenter presenter) {
        return presenter.TAG;
    }

    /**
     * sortType starts as HighDown; an onSortTypeChanged value other than HighDown or DownHigh
     * keeps it, so the industry is then given "1".
     */
    public FhsQuoteListDetailPresenter(@NotNull FhsStockModel model, @NotNull FhsQuoteListView view) {
        super(model, view);
        this.sortType = QuoteSortType.HighDown;
    }
}
