/*
 * Loads one type of the user's coupons, ten per page, into a CouponContract view. loadPage resets
 * the page counter to 1 and replaces any running request. refresh asks for the page the counter
 * holds and appends it. Both requests share the one subscription field. The counter advances only
 * when a page brings coupons, so each refresh asks for the page after the last one shown.
 * onDestroy drops whatever request is still running.
 */
package com.soltetec.newstar.module.me.coupon.presenter;

import com.nortevio.appframework.LazyPresenter;
import com.soltetec.newstar.module.headline.HeadlineApi;
import com.soltetec.newstar.module.me.coupon.contract.CouponContract;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.data.CouponBean;
import com.sina.ggt.httpprovider.data.CouponData;

import java.util.List;

import rx.Subscription;

/**
 * Loads the user's coupons of one type page by page: loadPage starts again from the first page,
 * refresh asks for the next one.
 */
public class CouponListPresenter extends LazyPresenter<HeadlineApi, CouponContract> {

    private static final String SOURCE = "1";
    private static final int PAGE_SIZE = 10;

    private Subscription subscription;
    /**
     * The type loadPage was last given; refresh requests the same type.
     */
    private int type;
    /**
     * The next page to request, counted from 1. Example: after a first page of 10 coupons it is 2,
     * so refresh asks for page 2.
     */
    private int page = 1;

    public CouponListPresenter(HeadlineApi headlineApi, CouponContract view) {
        super(headlineApi, view);
    }

    private void unsubscribe() {
        // Only a request that is still subscribed is cancelled; a null or finished one is skipped.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void loadPage(int type) {
        loadPage(type, false);
    }

    /**
     * pull true means pull-to-refresh: no progress is shown and the pull header is closed on a
     * reply instead.
     */
    public void loadPage(int type, final boolean pull) {
        // The type is stored before the request, so a refresh issued after this call uses it.
        this.type = type;
        if (!pull) {
            view.showLoading();
        }
        // The counter is reset and the running request, a next-page one included, is cancelled.
        // This way a late reply can't add to the list being rebuilt.
        page = 1;
        unsubscribe();
        subscription = model.getCouponList(SOURCE, String.valueOf(type), null, page,
                UserHelper.getInstance().getToken(), String.valueOf(PAGE_SIZE))
                .subscribe(new NBSubscriber<CouponData>() {
                    @Override
                    public void onRequestError(NBApiException exception) {
                        super.onRequestError(exception);
                        // On a pull the header is closed. The footer animation is stopped too,
                        // because a next-page request cancelled above never gets to stop it.
                        if (pull) {
                            view.finishLoadMore();
                        }
                        view.stopRefreshAnim();
                        view.showError();
                    }

                    @Override
                    public void onNext(CouponData result) {
                        if (pull) {
                            view.finishLoadMore();
                        }
                        view.stopRefreshAnim();
                        List<CouponBean> coupons = result == null ? null : result.getData();
                        // A reply code other than 1, a null list and an empty list all end in the
                        // empty state, not the error state.
                        if (result == null || result.getCode() != 1 || coupons == null || coupons.isEmpty()) {
                            view.showEmpty();
                            return;
                        }
                        view.showContent();
                        view.showCoupons(coupons);
                        // The page is counted only once it has been shown, so a reply with no
                        // coupons leaves the counter at 1.
                        page++;
                        // Example: 7 coupons (fewer than 10) show the no-more footer. Exactly 10
                        // hide it, and a following empty page shows it.
                        if (coupons.size() < PAGE_SIZE) {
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
    public void refresh() {
        // A refresh is dropped while the last request is still subscribed, first-page loads
        // included, so one page is never requested twice at once.
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        view.hideNoMore();
        view.startRefreshAnim();
        unsubscribe();
        subscription = model.getCouponList(SOURCE, String.valueOf(type), null, page,
                UserHelper.getInstance().getToken(), String.valueOf(PAGE_SIZE))
                .subscribe(new NBSubscriber<CouponData>() {
                    @Override
                    public void onRequestError(NBApiException exception) {
                        super.onRequestError(exception);
                        // The counter stays put on failure, so the next refresh asks for the same
                        // page again.
                        view.stopRefreshAnim();
                    }

                    @Override
                    public void onNext(CouponData result) {
                        view.stopRefreshAnim();
                        List<CouponBean> coupons = result == null ? null : result.getData();
                        // Only the list is checked here. A null or empty page shows the no-more
                        // footer and leaves the counter unchanged.
                        if (coupons == null || coupons.isEmpty()) {
                            view.showNoMore();
                        } else {
                            view.appendCoupons(coupons);
                            page++;
                        }
                        // The list is redrawn after either branch.
                        view.refreshList();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribe();
    }
}
