package com.soltetec.newstar.module.headline.detail.mvp;

import com.nortevio.mvp.framework.view.BaseView;
import com.nortevio.ngt.player.YtxPlayerView;
import com.sina.ggt.httpprovider.data.RecommendVideoUrl;

import java.util.List;

/**
 * A publisher's feed as PublisherDynamicPresenter drives it: the first page and further pages of
 * items, the video address of a row, the footer and the list's states.
 */
public interface RecommendView<T> extends BaseView {

    void onLoadFinish();

    void showRefreshAnimation();

    void hideRefreshAnimation();

    void onVideoUrlReady(RecommendVideoUrl result, int position, YtxPlayerView playerView);

    void showList(List<T> list);

    void appendList(List<T> list);

    void showNoMore(boolean visible);

    void showError();

    void showEmpty();

    void showLoading();

    void showContent();
}
