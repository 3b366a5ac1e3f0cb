package com.soltetec.plutostars.module.home;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.ring.RingBean;
import com.sina.ggt.httpprovider.data.strategy.StrategyBean;

import java.util.List;

/**
 * The home screen as HomePresenter drives it: the live room card, the strategies and the paged
 * VIP list.
 */
public interface HomeView extends BaseView {

    void showLiveRoom(NewLiveRoom room);

    void showStrategyList(List<StrategyBean> strategyList);

    void showRingList(List<RingBean> ringBeans, boolean isLoadMore);

    void enableLoadMore();

    void disableLoadMore();

    void finishRefresh();

    void showLoading();

    void showContent();

    void showError();

    void showEmpty();
}
