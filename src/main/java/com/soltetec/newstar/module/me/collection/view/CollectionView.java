package com.soltetec.newstar.module.me.collection.view;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.ring.RingBean;

import java.util.List;

/**
 * The collection list as CollectionPresenter drives it. The list shares the coupon list's layout
 * and method names: showLoading shows the progress, showError the error.
 */
public interface CollectionView extends BaseView {

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();

    void showCoupons(List<RingBean> coupons);

    void appendCoupons(List<RingBean> coupons);

    void startRefreshAnim();

    void stopRefreshAnim();

    void ensureAdapter();

    void showNoMore();

    void hideNoMore();

    void finishRefresh();
}
