/*
 * Loads a publisher's feed for a RecommendView: a first page, older pages by a timestamp cursor, a
 * video's playable URL and a hit count request. Each kind of request keeps its own Subscription,
 * which is cancelled before that request is sent again and cancelled with all the others in
 * onDestroy, so a reply from a replaced request is not delivered to the view. Replies are handled
 * on the main thread. List replies pass through RecommendFilter before display, and lastTimestamp,
 * set from the last unfiltered item, links loadDynamic to loadMore.
 */
package com.soltetec.newstar.module.headline.detail.presenter;

import android.content.Context;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.player.YtxPlayerView;
import com.lorneza.trade.d.AppInfo;
import com.soltetec.newstar.module.headline.detail.mvp.RecommendView;
import com.soltetec.newstar.module.headline.recommend.recommendlist.RecommendFilter;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.RecommendVideoUrl;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PublisherDynamicPresenter extends LazyPresenter<BaseModel, RecommendView> {

    /**
     * sortTimestamp of the last item of the newest loaded page, used as the cursor: a last item
     * with sortTimestamp 500 makes the next loadMore send 500 with "DOWN".
     */
    private long lastTimestamp = 0L;
    /**
     * Reset to 1 on a refresh and raised by one on each non-empty reply.
     */
    private int page = 1;

    private Context context;
    private Subscription loadSubscription;
    private Subscription moreSubscription;
    private Subscription videoUrlSubscription;
    private Subscription hitCountSubscription;

    private String publisherId;
    private String extra;
    private String channel;
    private String category;

    public PublisherDynamicPresenter(Context context, RecommendView recommendView, String publisherId, String extra,
                                     String channel, String category) {
        super(recommendView);
        this.context = context;
        this.publisherId = publisherId;
        this.extra = extra;
        this.channel = channel;
        this.category = category;
    }

    /**
     * Null-safe and skips subscriptions that have already ended, so it can be called before any
     * request was made.
     */
    private void cancel(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void cancelAll() {
        cancel(loadSubscription);
        cancel(moreSubscription);
        cancel(videoUrlSubscription);
        cancel(hitCountSubscription);
    }

    public void loadHitCount(final Context context, String newsId) {
        cancel(hitCountSubscription);
        // Both callbacks are empty: the reply is ignored, and the error lambda keeps a failure
        // from reaching RxJava's handling for a missing onError.
        hitCountSubscription = HttpApiFactory.getNewStockApi().getHitCount(newsId, AppInfo.getPackageNameSafe(context))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, throwable -> {
                });
    }

    public void  loadVideoUrl(RecommendInfo info, final int position, final YtxPlayerView videoView) {
        cancel(videoUrlSubscription);
        // The earlier URL request is cancelled even when this call returns early, and on this
        // early return the view gets no callback.
        if (info == null || info.attribute == null) return;

        // The token is sent only for a logged-in user; otherwise null is sent.
        videoUrlSubscription = HttpApiFactory.getNewStockApi().getVideoUrl(info.newsId
                , UserHelper.getInstance().isLogin() ? UserHelper.getInstance().getToken() : null
                , AppInfo.getVersionCode()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber<Result<RecommendVideoUrl>>() {
            @Override
            public void onRequestError(NBApiException e) {
                super.onRequestError(e);
                // On an error, as on a bad reply below, the view still gets an empty-URL
                // RecommendVideoUrl for the same position and player.
                view.onVideoUrlReady(new RecommendVideoUrl(""), position, videoView);
            }

            @Override
            public void onNext(Result<RecommendVideoUrl> result) {
                if (result != null && result.isNewSuccess() && result.data != null) {
                    view.onVideoUrlReady(result.data, position, videoView);
                } else {
                    view.onVideoUrlReady(new RecommendVideoUrl(""), position, videoView);
                }
            }
        });
    }

    /**
     * 首次加载动态
     */
    public void loadDynamic(final boolean isRefresh) {
        // No timestamp or direction is sent, so this always asks for the newest 20 items. A
        // non-refresh call shows the loading state and keeps page; a refresh resets page to 1.
        cancel(loadSubscription);
        if (!isRefresh){
            view.showLoading();
        }else {
            page = 1;
        }
        // A logged-out user is sent userType 0 and a null businessType, and so is a logged-in user
        // with no attachment.
        int userType = UserHelper.getInstance().isLogin() ? UserHelper.getInstance().getUser().userType : 0;
        String businessType = UserHelper.getInstance().isLogin() && UserHelper.getInstance().getUser().attachment != null ? UserHelper.getInstance().getUser().attachment.businessType : null;

        loadSubscription = HttpApiFactory.getNewStockApi().getPublisherDynamic(publisherId, AppInfo.getPackageNameSafe(context),
                userType, null, null, 20, null, channel, category, businessType, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<List<RecommendInfo>>>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        // A refresh is finished first; both paths then show the error view.
                        if (isRefresh){
                            view.onLoadFinish();
                        }
                        view.showError();
                    }

                    @Override
                    public void onNext(Result<List<RecommendInfo>> result) {
                        if (isRefresh)
                        view.onLoadFinish();
                        // A failed code and an empty list both show the empty view and leave the
                        // cursor unchanged.
                        if (result != null && result.isNewSuccess() && result.data != null && result.data.size() > 0) {
                            view.showContent();
                            view.showList(RecommendFilter.INSTANCE.filterRecommendInfos(result.data, true, true));
                            // The cursor comes from the raw reply, not the filtered list, so it
                            // follows the server's order even when the filter drops items.
                            lastTimestamp = result.data.get(result.data.size() - 1).sortTimestamp;
                            page++;
                        } else {
                            view.showEmpty();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all four request subscriptions after the base presenter's own teardown.
        cancelAll();
    }

    /**
     * Asks for 20 items "DOWN" from lastTimestamp. showNoMore(false) here is undone by
     * showNoMore(true) when the reply is empty or unsuccessful.
     */
    public void loadMore() {
        cancel(moreSubscription);
        view.showRefreshAnimation();
        view.showNoMore(false);
        int userType = UserHelper.getInstance().isLogin() ? UserHelper.getInstance().getUser().userType : 0;
        String businessType = UserHelper.getInstance().isLogin() && UserHelper.getInstance().getUser().attachment != null ? UserHelper.getInstance().getUser().attachment.businessType : null;

        // Sends the same user fields as loadDynamic, plus lastTimestamp and "DOWN"; if loadDynamic
        // never succeeded, the cursor is still 0.
        moreSubscription = HttpApiFactory.getNewStockApi().getPublisherDynamic(publisherId, AppInfo.getPackageNameSafe(context),
                userType, lastTimestamp, "DOWN", 20, null, channel, category, businessType, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<List<RecommendInfo>>>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        // On error the footer's animation stops as on a reply, so scrolling can ask
                        // again.
                        view.hideRefreshAnimation();
                    }

                    @Override
                    public void onNext(Result<List<RecommendInfo>> result) {
                        view.hideRefreshAnimation();
                        if (result != null && result.isNewSuccess() && result.data != null && result.data.size() > 0) {
                            // Each non-empty page moves the cursor to its last raw item, so the
                            // next call starts from there.
                            lastTimestamp = result.data.get(result.data.size() - 1).sortTimestamp;
                            page++;
                            view.appendList(RecommendFilter.INSTANCE.filterRecommendInfos(result.data, true, true));
                        } else {
                            // Only an unsuccessful or empty reply marks the end; an error leaves
                            // showNoMore(false) in place.
                            view.showNoMore(true);
                        }
                    }
                });
    }
}
