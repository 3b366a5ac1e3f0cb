/*
 * Backs a video detail screen: it loads the publisher's video list, the like count for one video
 * and a page of its comments, and hands each result to a DetailView2. Each request has its own
 * Subscription, which is cancelled before that request is repeated. The comment and like
 * subscriptions are also passed to addSubscription, and onDestroy cancels the list subscriptions.
 * Comment replies are reordered by like count on the main thread before showComments.
 */
package com.soltetec.newstar.module.headline.detail.presenter;

import android.content.Context;

import com.nortevio.appframework.LazyPresenter;
import com.lorneza.trade.d.AppInfo;
import com.soltetec.newstar.module.headline.HeadlineApi;
import com.soltetec.newstar.module.headline.detail.mvp.DetailView2;
import com.soltetec.newstar.module.headline.recommend.recommendlist.RecommendFilter;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.ToastUtil;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.VideoDetailCommentInfo;
import com.sina.ggt.httpprovider.data.VideoDetailLikeInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoCommentPresenter extends LazyPresenter<HeadlineApi, DetailView2> {

    private int page = 1;
    private long lastTimestamp = 0L;

    private Context context;
    private Subscription dynamicSubscription;
    private Subscription moreSubscription;
    private Subscription commentSubscription;
    private Subscription likeSubscription;

    public VideoCommentPresenter(Context context, DetailView2 recommendView) {
        // The presenter is built with a new HeadlineApi model, while every request shown here goes
        // through HttpApiFactory.
        super(new HeadlineApi(), recommendView);
        this.context = context;
    }

    private void cancel(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void cancelAll() {
        cancel(dynamicSubscription);
        cancel(moreSubscription);
    }


    /**
     * 获取视频列表
     */
    public void loadVideos(String publisherId) {
        cancel(dynamicSubscription);
        // The view is notified before the request starts, and page is reset to 1 on every call.
        view.onDragUpArea();
        page = 1;
        int userType = UserHelper.getInstance().isLogin() ? UserHelper.getInstance().getUser().userType : 0;
        String businessType = UserHelper.getInstance().isLogin() && UserHelper.getInstance().getUser().attachment != null ? UserHelper.getInstance().getUser().attachment.businessType : null;

        dynamicSubscription = HttpApiFactory.getNewStockApi().getPublisherDynamic(publisherId, AppInfo.getPackageNameSafe(context),
                userType, null, null, 20, null, null, null, businessType, "htz.video")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<List<RecommendInfo>>>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        view.showNetworkError();
                        view.showContent();
                    }

                    @Override
                    public void onNext(Result<List<RecommendInfo>> result) {
                        view.showNetworkError();
                        if (result != null && result.isNewSuccess() && result.data != null && result.data.size() > 0) {
                            view.showContent(); // the content (showError put the error view over the videos)
                            view.showRecommends(RecommendFilter.INSTANCE.filterRecommendInfos(result.data, false, true));
                            // The videos arrive in one request of up to 20, so the footer is set
                            // to no-more right away and this presenter sends no follow-up page
                            // request.
                            view.showNoMore(true);
                            // lastTimestamp and page are updated from the raw last item, as in
                            // PublisherDynamicPresenter.
                            lastTimestamp = result.data.get(result.data.size() - 1).sortTimestamp;
                            page++;
                        } else {
                            // A failed code and an empty list both show the empty view.
                            view.showEmptyView();
                        }
                    }
                });
    }


    /**
     * 获取点赞信息
     */
    public void loadLikeInfo(String articleId,String videoId) {
        cancel(likeSubscription);
        likeSubscription = HttpApiFactory.getVideoDeatilCommentApi().getVideoLikeNum("android", articleId, videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<VideoDetailLikeInfo>>() {
                    @Override
                    public void onNext(Result<VideoDetailLikeInfo> result) {
                        // Only onNext is overridden, so request errors get NBSubscriber's default
                        // handling; result.data goes to the view as received.
                        view.showLikeInfo(result.data);
                    }
                });
        addSubscription(likeSubscription);

    }


    /**
     * 获取评论列表
     * @param page 页码
     */
    public void loadComments(String articleId,String videoId,int orderBy,int page) {
        cancel(commentSubscription);
        // The page argument is sent, not the field; the page field set by loadVideos plays no part
        // here.
        commentSubscription = HttpApiFactory.getVideoDeatilCommentApi().getVideoDeatilCommentList("android", articleId, videoId,orderBy,page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<List<VideoDetailCommentInfo>>>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        ToastUtil.show(e.getErrorMessage());
                    }
                    @Override
                    public void onNext(Result<List<VideoDetailCommentInfo>> result) {
                        // An empty or unsuccessful reply shows nothing and gives no toast; only a
                        // request error shows a message.
                        if (result != null && result.isNewSuccess() && result.data != null && result.data.size() > 0) {
                            List<VideoDetailCommentInfo> tempComments = result.data;

                            // Sorts result.data in place by supportCount, highest first: counts 2,
                            // 5, 0, 5 become 5, 5, 2, 0. Collections.sort is stable, so the two 5s
                            // keep their server order, and comparing with < and == rather than
                            // subtracting avoids int overflow.
                            Collections.sort(tempComments, new Comparator<VideoDetailCommentInfo>() {
                                @Override
                                public int compare(VideoDetailCommentInfo o1, VideoDetailCommentInfo o2) {
                                    if (o1.supportCount < o2.supportCount){
                                        return 1;
                                    }else if (o1.supportCount == o2.supportCount){
                                        return 0;
                                    }else {
                                        return -1;
                                    }
                                }
                            });
                            view.showComments(tempComments);
                        }
                    }
                });
        addSubscription(commentSubscription);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the video-list subscriptions after the base teardown; the comment and like
        // subscriptions are not in cancelAll but were given to addSubscription.
        cancelAll();
    }
}
