/*
 * Keeps a news list for one tag in step with the server by using two cursors: the id of the top
 * item and the id of the bottom item. A reload replaces the list and sets both cursors. loadMore
 * asks for items older than the bottom cursor. While content is shown, a timer asks every 30
 * seconds for items newer than the top cursor. All three flows share the cursors and the tag.
 * Reloading, or destroying the presenter, cancels any work that is still running, so an answer for
 * an old tag cannot reach the view.
 */
package com.soltetec.newstar.module.news.financialnews.realtimenews;

import com.nortevio.appframework.LazyPresenter;
import com.sina.ggt.httpprovider.data.HeadlineRealTime;
import com.sina.ggt.httpprovider.data.RealTimeNews;
import com.sina.ggt.httpprovider.data.Result;
import com.soltetec.newstar.module.headline.HeadlineApi;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the 24-hour news of the selected tag: the newest page, older pages on demand ("DOWN" from
 * the last id) and, while shown, newer items every 30 seconds ("UP" from the first id).
 */
public class RealTimeNewsPresenter extends LazyPresenter<HeadlineApi, RealTimeNewsView> {

    /**
     * Used as both the first delay and the period, so the first poll comes 30 seconds after
     * content appears.
     */
    static final long AUTO_REFRESH_SECONDS = 30;

    /**
     * Index of the selected tag; every request sends it, including the polls that are already
     * running.
     */
    private int tag;
    /**
     * Id of the top item, the "UP" cursor; it is null after an empty reload.
     */
    private String firstId;
    /**
     * Id of the bottom item, the "DOWN" cursor; while it is null, loadMore does nothing.
     */
    private String lastId;
    /**
     * Set by an empty older page and cleared only by a reload that has content, so paging stops at
     * the end of the list.
     */
    private boolean noMore;
    private Subscription loadSubscription;
    private Subscription moreSubscription;
    private Subscription autoSubscription;

    public RealTimeNewsPresenter(HeadlineApi model, RealTimeNewsView view) {
        super(model, view);
    }

    private static void cancel(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * True only for a result that has a non-empty news list; a null result or null data counts as
     * empty.
     */
    private static boolean hasNews(Result<HeadlineRealTime> result) {
        return result != null && result.data != null && result.data.news != null && !result.data.news.isEmpty();
    }

    private static String idOf(RealTimeNews news) {
        return String.valueOf(news.getId());
    }

    public int getTagIndex() {
        return tag;
    }

    public void selectTag(int tag) {
        this.tag = tag;
        reloadCurrentTag();
    }

    /**
     * The newest page of the current tag replaces the list; tags come with it.
     */
    public void reloadCurrentTag() {
        // Cancelling the pending reload and the page request, and stopping polling, keeps a late
        // answer or a poll for the previous tag from changing the new list.
        cancel(loadSubscription);
        cancel(moreSubscription);
        stopAutoRefresh();
        view.startRefresh();
        loadSubscription = model.getTwentyFourHourNews(null, null, tag)
                .subscribe(new Subscriber<Result<HeadlineRealTime>>() {
                    @Override
                    public void onNext(Result<HeadlineRealTime> result) {
                        view.finishRefresh();
                        if (result == null || !result.isNewSuccess() || result.data == null) {
                            view.showErrorState();
                            return;
                        }
                        // Tags go to the view even when the tag has no news.
                        view.onTagsLoaded(result.data.tags);
                        if (!hasNews(result)) {
                            // Clearing both cursors makes loadMore return early; polling is not
                            // restarted on this path.
                            firstId = lastId = null;
                            view.showEmptyState();
                            return;
                        }
                        List<RealTimeNews> news = result.data.news;
                        firstId = idOf(news.get(0));
                        lastId = idOf(news.get(news.size() - 1));
                        // A new list can be paged again, even if the previous tag reached its end.
                        noMore = false;
                        view.showContentState();
                        view.onNewsRefreshed(news);
                        // Polling starts only here, so an error or an empty list leaves it
                        // stopped.
                        startAutoRefresh();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.finishRefresh();
                        view.showErrorState();
                    }
                });
    }

    /**
     * The page older than the last item; an empty page ends the list.
     */
    public void loadMore() {
        // Ignores the call when there is no cursor, when the end has been reached, or when a page
        // is still loading, so repeated scroll triggers send only one request.
        if (lastId == null || noMore || (moreSubscription != null && !moreSubscription.isUnsubscribed())) {
            return;
        }
        view.startLoadMore();
        moreSubscription = model.getTwentyFourHourNews(lastId, "DOWN", tag)
                .subscribe(new Subscriber<Result<HeadlineRealTime>>() {
                    @Override
                    public void onNext(Result<HeadlineRealTime> result) {
                        view.finishLoadMore();
                        if (!hasNews(result)) {
                            noMore = true;
                            view.showNoDataState();
                            return;
                        }
                        List<RealTimeNews> news = result.data.news;
                        // Moves the cursor to the new bottom; for example, a page that ends with
                        // id 500 makes the next request "DOWN" from "500".
                        lastId = idOf(news.get(news.size() - 1));
                        view.onNewsAppended(news);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // noMore stays false after a failed request, so the next loadMore tries
                        // the same cursor again.
                        view.finishLoadMore();
                    }
                });
    }

    private void startAutoRefresh() {
        // Stopping first means only one timer ever polls.
        stopAutoRefresh();
        // Each tick reads firstId at that moment, so it uses the newest top. An error in a single
        // request becomes an empty result inside flatMap, so one failed poll does not end the
        // timer.
        autoSubscription = Observable.interval(AUTO_REFRESH_SECONDS, AUTO_REFRESH_SECONDS, TimeUnit.SECONDS)
                .flatMap(tick -> model.getTwentyFourHourNews(firstId, "UP", tag)
                        .onErrorResumeNext(Observable.<Result<HeadlineRealTime>>empty()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result<HeadlineRealTime>>() {
                    @Override
                    public void onNext(Result<HeadlineRealTime> result) {
                        // An empty or failed poll leaves firstId as it is and only asks the view
                        // to refresh its adapter.
                        if (!hasNews(result)) {
                            view.refreshAdapter();
                            return;
                        }
                        // The first item of the batch becomes the new top cursor before the batch
                        // is put above the list.
                        firstId = idOf(result.data.news.get(0));
                        view.onNewsPrepended(result.data.news);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    public void stopAutoRefresh() {
        cancel(autoSubscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all three subscriptions, so no callback reaches the view after destroy.
        cancel(loadSubscription);
        cancel(moreSubscription);
        stopAutoRefresh();
    }
}
