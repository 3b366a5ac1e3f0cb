package com.soltetec.newstar.module.me.order.view;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.OrderBean;

import java.util.List;

/**
 * The order list as OrderListPresenter drives it: showLoading shows the progress,
 * showError the error; the footer shows while a next page loads.
 */
public interface OrderListView extends BaseView {

    void setOrders(List<OrderBean> orders);

    void appendOrders(List<OrderBean> orders);

    void showLoading();

    void showError();

    void showEmpty();

    void showContent();

    void showFooterLoading();

    void hideFooterLoading();

    void refresh();

    void showNoMore();

    void hideNoMore();

    void finishRefresh();
}
