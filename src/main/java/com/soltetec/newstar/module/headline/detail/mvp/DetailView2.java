/*
 * Declares the display callbacks of an MVP view for a video detail screen. They cover like info,
 * recommendations, comments, a no-more indicator and a drag-up event. They also cover four screen
 * states: content, empty, error and network error.
 */
package com.soltetec.newstar.module.headline.detail.mvp;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.VideoDetailCommentInfo;
import com.sina.ggt.httpprovider.data.VideoDetailLikeInfo;

import java.util.List;

public interface DetailView2 extends BaseView {

    void showLikeInfo(VideoDetailLikeInfo likeInfo);

    void showRecommends(List<RecommendInfo> recommendInfos);

    void showComments(List<VideoDetailCommentInfo> commentInfo);

    void showNoMore(boolean visible);

    void onDragUpArea();

    void showContent();

    void showEmptyView();

    void showError();

    void showNetworkError();

}
