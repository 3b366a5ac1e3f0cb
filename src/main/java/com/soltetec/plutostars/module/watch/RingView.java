package com.soltetec.plutostars.module.watch;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.ring.RingBean;
import com.sina.ggt.httpprovider.data.ring.RingColumnBean;

import java.util.List;

/**
 * The ring feed as RingPresenter drives it: the column tabs and the paged ring list of the
 * selected column.
 */
public interface RingView extends BaseView {

    void onColumnsLoaded(List<RingColumnBean> columns);

    void onRingsLoaded(List<RingBean> data, boolean isMore);

    void onLoadMoreComplete();

    void onLoadMoreEnd();

    void finishRefresh();

    /**
     * Whether the feed is visible to the user.
     */
    boolean hideLoading();

    void showContentView();

    void showEmptyState();

    void showError();
}
