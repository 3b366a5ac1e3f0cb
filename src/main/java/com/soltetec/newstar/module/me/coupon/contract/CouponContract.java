package com.soltetec.newstar.module.me.coupon.contract;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.CouponBean;

import java.util.List;

/**
 * The coupon list as CouponListPresenter drives it: showLoading shows the progress,
 * showEmpty the empty state; startRefreshAnim / stopRefreshAnim run the footer while a next
 * page loads.
 */
public interface CouponContract extends BaseView {

    void showCoupons(List<CouponBean> coupons);

    void appendCoupons(List<CouponBean> coupons);

    void showLoading();

    void showEmpty();

    void showContent();

    void showError();

    void startRefreshAnim();

    void stopRefreshAnim();

    void refreshList();

    void showNoMore();

    void hideNoMore();

    void finishLoadMore();
}
