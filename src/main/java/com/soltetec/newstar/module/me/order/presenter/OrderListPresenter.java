/*
 * Loads the user's orders ten per page into an OrderListView. loadOrders resets the page counter
 * to 1 and replaces any running request. loadMore asks for the page the counter holds and appends
 * it. Both requests share the one subscription field. The counter advances only on a page with
 * orders, so each loadMore asks for the page after the last one shown. onDestroy drops whatever
 * request is still running.
 */
package com.soltetec.newstar.module.me.order.presenter;

import com.nortevio.appframework.LazyPresenter;
import com.soltetec.newstar.module.headline.HeadlineApi;
import com.soltetec.newstar.module.me.order.view.OrderListView;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.data.OrderBean;
import com.sina.ggt.httpprovider.data.OrderData;

import java.util.List;

import rx.Subscription;

/**
 * Loads the user's orders page by page: loadOrders starts again from the first page, loadMore
 * asks for the next one.
 */
public class OrderListPresenter extends LazyPresenter<HeadlineApi, OrderListView> {

    private static final String SOURCE = "1";
    private static final int PAGE_SIZE = 10;

    private Subscription subscription;
    /**
     * The next page to request, counted from 1. Example: after a first page of 10 orders it is 2.
     */
    private int page = 1;

    public OrderListPresenter(HeadlineApi headlineApi, OrderListView view) {
        super(headlineApi, view);
    }

    private void unsubscribe() {
        // Only a request that is still subscribed is cancelled; a null or finished one is skipped.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void loadOrders() {
        loadOrders(false);
    }

    /**
     * pull true means pull-to-refresh: no progress is shown and the pull header is closed on a
     * reply instead.
     */
    public void loadOrders(final boolean pull) {
        if (!pull) {
            view.showLoading();
        }
        // The counter is reset and any running request, a next-page one included, is cancelled. A
        // late reply therefore can't append to the list being rebuilt.
        page = 1;
        unsubscribe();
        subscription = model.getOrderList(SOURCE, page, PAGE_SIZE, UserHelper.getInstance().getToken())
                .subscribe(new NBSubscriber<OrderData>() {
                    @Override
                    public void onRequestError(NBApiException exception) {
                        super.onRequestError(exception);
                        // On a pull the header is closed. The footer is hidden as well, because a
                        // loadMore cancelled above never gets to hide it.
                        if (pull) {
                            view.finishRefresh();
                        }
                        view.hideFooterLoading();
                        view.showError();
                    }

                    @Override
                    public void onNext(OrderData result) {
                        if (pull) {
                            view.finishRefresh();
                        }
                        view.hideFooterLoading();
                        List<OrderBean> orders = result == null ? null : result.getData();
                        // A reply code other than 1, a null list and an empty list all end in the
                        // empty state, not the error state.
                        if (result == null || result.getCode().intValue() != 1 || orders == null || orders.isEmpty()) {
                            view.showEmpty();
                            return;
                        }
                        view.showContent();
                        view.setOrders(orders);
                        // The page is counted only once it has been shown.
                        page++;
                        // Example: 4 orders (fewer than 10) show the no-more footer. A full page
                        // of 10 hides it.
                        if (orders.size() < PAGE_SIZE) {
                            view.showNoMore();
                        } else {
                            view.hideNoMore();
                        }
                    }
                });
    }

    /**
     * Asks for the next page; an empty one ends the list.
     */
    public void loadMore() {
        // loadMore is dropped while the last request is still subscribed, first-page loads
        // included, so one page is never requested twice at once.
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        view.hideNoMore();
        view.showFooterLoading();
        unsubscribe();
        subscription = model.getOrderList(SOURCE, page, PAGE_SIZE, UserHelper.getInstance().getToken())
                .subscribe(new NBSubscriber<OrderData>() {
                    @Override
                    public void onRequestError(NBApiException exception) {
                        super.onRequestError(exception);
                        // On failure the counter stays, so the next loadMore retries the same
                        // page.
                        view.hideFooterLoading();
                    }

                    @Override
                    public void onNext(OrderData result) {
                        view.hideFooterLoading();
                        List<OrderBean> orders = result == null ? null : result.getData();
                        // Only the list is checked here. A null or empty page shows the no-more
                        // footer and leaves the counter unchanged.
                        if (orders == null || orders.isEmpty()) {
                            view.showNoMore();
                        } else {
                            view.appendOrders(orders);
                            page++;
                        }
                        // The view is refreshed after either branch.
                        view.refresh();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base teardown runs first, then any running request is cancelled.
        unsubscribe();
    }
}
