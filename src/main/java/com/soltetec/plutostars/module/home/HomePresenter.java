/*
 * Loads the home screen's ring posts by column, a live room and the strategy list, and reports
 * each result or failure to the view. Every load first cancels the pending subscription of its own
 * kind, so a repeated call replaces the earlier request instead of racing it. onDestroy cancels
 * all three before the parent teardown runs. Results reach the view on the Android main thread.
 */
package com.soltetec.plutostars.module.home;

import com.nortevio.appframework.LazyPresenter;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.plutostars.module.watch.RingPresenter;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.ring.RingColumnBean;
import com.sina.ggt.httpprovider.data.ring.RingData;
import com.sina.ggt.httpprovider.data.strategy.StrategyData;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter extends LazyPresenter<StrategyModel, HomeView> {

    /**
     * There is one subscription per kind of request. Each is replaced on every new load and stays
     * null if that load never ran.
     */
    private Subscription strategySubscription;
    private Subscription roomSubscription, ringSubscription;

    public HomePresenter(StrategyModel model, HomeView view) {
        super(model, view);
    }

    /**
     * A null-tolerant cancel used before each new request and on destroy. A subscription that has
     * already finished is left alone.
     */
    private void unsubscribeIfActive(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        unsubscribeIfActive(ringSubscription);
        unsubscribeIfActive(roomSubscription);
        unsubscribeIfActive(strategySubscription);
        super.onDestroy();
    }

    /**
     * column carries the paging state between calls. Its page number advances after each full
     * page, and its data list accumulates the pages fetched so far. The leading 0 and trailing
     * null go to the API as given.
     */
    public void loadRingList(final RingColumnBean column) {
        unsubscribeIfActive(ringSubscription);
        ringSubscription = HttpApiFactory.getNewStockApi()
                .getRingList(0,UserHelper.getInstance().getToken(),
                        column.getPageNo(),
                        String.valueOf(RingPresenter.PAGE_SIZE),
                        column.getCode(),
                        null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<RingData>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        view.showError();
                    }

                    @Override
                    public void onNext(RingData ringData) {
                        view.finishRefresh();
                        view.showContent();
                        // a full page means more data may follow
                        if (ringData.getData() != null && ringData.getData().size() >= RingPresenter.PAGE_SIZE) {
                            // Example: on page 1, a reply holding at least PAGE_SIZE items moves
                            // the column to page 2 and enables load more. A shorter or null list
                            // disables it and leaves the page number unchanged.
                            column.setPageNo(column.getPageNo() + 1);
                            view.enableLoadMore();
                        }else {
                            view.disableLoadMore();
                        }
                        // If the column already has data, the reply is appended and shown as a
                        // continuation (true). Otherwise it starts the list (false), and an empty
                        // first page shows the empty state. A null reply on a later page shows
                        // nothing.
                        if (column.getData() != null && column.getData().size() > 0) {
                            if (ringData.getData() != null) {
                                column.getData().addAll(ringData.getData());
                                view.showRingList(ringData.getData(), true);
                            }
                        }else {
                            if (ringData.getData() != null && ringData.getData().size() > 0) {
                                column.setData(ringData.getData());
                                view.showRingList(ringData.getData(), false);
                            }else {
                                view.showEmpty();
                            }
                        }
                    }
                });
    }

    /**
     * The room is requested on the io scheduler and the result is handled on the main thread. Only
     * result.data is passed on, with no check of its contents.
     */
    public void loadLiveRoom(String id) {
        unsubscribeIfActive(roomSubscription);
        roomSubscription = HttpApiFactory.getNewLiveApi()
                .getRoomByRoomNo(id, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<NewLiveRoom>>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        // On failure this stops the refresh indicator, which onNext here never
                        // touches.
                        view.finishRefresh();
                        view.showError();
                    }

                    @Override
                    public void onNext(Result<NewLiveRoom> newLiveRoomResult) {
                        view.showLiveRoom(newLiveRoomResult.data);
                    }
                });
    }

    /**
     * No scheduler is applied here because StrategyModel already observes results on the main
     * thread.
     */
    public void loadStrategy() {
        unsubscribeIfActive(strategySubscription);
        strategySubscription = model.getStrategyData()
                .subscribe(new NBSubscriber<StrategyData>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        view.showError();
                    }
                    @Override
                    public void onNext(StrategyData strategyData) {
                        // Only a code of 1 with a non-null list counts as success. Any other code
                        // or missing data shows the empty state rather than an error.
                        if(strategyData.getCode() == 1 && strategyData.getData() != null){
                            view.showStrategyList(strategyData.getData());
                            view.showContent();
                        }else{
                            view.showEmpty();
                        }
                    }
                });
    }

}
