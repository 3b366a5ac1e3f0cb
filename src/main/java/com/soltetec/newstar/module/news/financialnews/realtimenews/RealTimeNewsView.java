package com.soltetec.newstar.module.news.financialnews.realtimenews;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.HeadlineRealTimeTag;
import com.sina.ggt.httpprovider.data.RealTimeNews;

import java.util.List;

/**
 * The real-time news list as RealTimeNewsPresenter drives it: tags, the newest page, newer items
 * on top, older items below, and the list's states.
 */
public interface RealTimeNewsView extends BaseView {

    void onTagsLoaded(List<HeadlineRealTimeTag> tags);

    void onNewsRefreshed(List<RealTimeNews> news);

    void onNewsPrepended(List<RealTimeNews> news);

    void onNewsAppended(List<RealTimeNews> news);

    void startRefresh();

    void startLoadMore();

    void finishLoadMore();

    void finishRefresh();

    void showErrorState();

    void showEmptyState();

    void showContentState();

    void showNoDataState();

    void refreshAdapter();
}
