/*
 * Loads pages of ring items and the column tabs through the model's Rx observables and passes the
 * results to the view. Each load method cancels its own earlier subscription before it starts a
 * new one, so at most one list request and one column request are live at a time, and onDestroy
 * cancels both. Paging state lives on the RingColumnBean passed in: its page number goes up and
 * its data list grows as pages arrive, so the same bean must be passed back on each load-more
 * call.
 */
package com.soltetec.plutostars.module.watch;

import com.nortevio.appframework.LazyPresenter;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.data.ring.RingColumnBean;
import com.sina.ggt.httpprovider.data.ring.RingColumnData;
import com.sina.ggt.httpprovider.data.ring.RingData;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RingPresenter extends LazyPresenter<RingModel, RingView> {

    /**
     * Also serves as the threshold for more pages: a response holding at least this many items
     * means another page may exist.
     */
    public static final Integer PAGE_SIZE = 20;
    private Subscription listSubscription;
    private Subscription columnSubscription;

    public RingPresenter(RingModel model, RingView view) {
        super(model, view);
    }

    /**
     * Unsubscribes only when a subscription exists and is still live; null covers a load method
     * that has never run.
     */
    private void unsubscribeSafely(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        unsubscribeSafely(listSubscription);
        unsubscribeSafely(columnSubscription);
        super.onDestroy();
    }

    /**
     * 刷新/加载更多
     */
    public void loadRingPage(RingColumnBean column) {
        // Cancels an in-flight list request so an older response cannot append to the column after
        // a newer one.
        unsubscribeSafely(listSubscription);
        listSubscription = model.fetchRingList(0, column.getPageNo(), String.valueOf(PAGE_SIZE), column.getCode(), null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<RingData>() {
                    @Override
                    public void onRequestError(NBApiException exception) {
                        super.onRequestError(exception);
                        view.showError();
                    }

                    @Override
                    public void onNext(RingData ringData) {
                        view.hideLoading();
                        view.showContentView();

                        // Example: 20 items returned moves the page number up by one and reports
                        // load-more complete; 7 items or null data reports load-more ended and
                        // leaves the page number as it was.
                        if (ringData.getData() != null && ringData.getData().size() >= PAGE_SIZE) {
                            column.setPageNo(column.getPageNo() + 1);
                            view.onLoadMoreComplete();
                        } else {
                            view.onLoadMoreEnd();
                        }
                        // If the column already holds items, the page is appended and
                        // onRingsLoaded gets true. Otherwise a non-empty page replaces the data
                        // and onRingsLoaded gets false, and an empty or null first page shows the
                        // empty state.
                        if ((column.getData() != null && column.getData().size() > 0)) {
                            if (ringData.getData() != null) {
                                column.getData().addAll(ringData.getData());
                                view.onRingsLoaded(ringData.getData(), true);
                            }
                        } else if (ringData.getData() != null && ringData.getData().size() > 0) {
                            column.setData(ringData.getData());
                            view.onRingsLoaded(ringData.getData(), false);
                        } else {
                            view.showEmptyState();
                        }
                    }
                });
    }

    /**
     * 加载tab
     */
    public void loadColumns() {
        unsubscribeSafely(columnSubscription);
        // No observeOn is applied here, unlike the list request, so these callbacks run on
        // whatever scheduler fetchColumnList delivers on.
        columnSubscription = model.fetchColumnList()
                .subscribe(new NBSubscriber<RingColumnData>() {
                    @Override
                    public void onRequestError(NBApiException exception) {
                        super.onRequestError(exception);
                        view.showError();
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(RingColumnData ringColumnData) {
                        // A null response or a null list shows the empty state, but an empty
                        // non-null list still goes to onColumnsLoaded.
                        if (ringColumnData == null || ringColumnData.getData() == null) {
                            view.showEmptyState();
                        } else {
                            view.showContentView();
                            view.onColumnsLoaded(ringColumnData.getData());
                        }
                    }
                });
    }

}
