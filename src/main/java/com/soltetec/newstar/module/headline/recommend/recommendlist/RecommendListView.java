package com.soltetec.newstar.module.headline.recommend.recommendlist;

import com.nortevio.mvp.framework.view.BaseView;
import com.nortevio.ngt.player.YtxPlayerView;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.RecommendVideoUrl;

import java.util.List;

/**
 * A headline column's list as RecommendListPresenter drives it: pages of articles and videos, a
 * video's address, the footer and the list's states.
 */
public interface RecommendListView extends BaseView {

    void onVideoUrlReady(RecommendVideoUrl url, int position, YtxPlayerView view);

    void showItems(List<RecommendInfo> items);

    void appendItems(List<RecommendInfo> items);

    void showRefreshing();

    void showContent();

    void showError();

    void showNoMore(boolean visible);

    void showFootLoading();

    void hideFootLoading();

    void showLoading();
}
