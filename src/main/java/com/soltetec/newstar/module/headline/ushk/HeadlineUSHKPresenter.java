/*
 * Loads a paged news list into a headline view. refreshNews fetches the first page with a zero
 * offset and replaces the list; loadMore fetches the page after lastTimestamp and appends it. Each
 * non-empty response stores its last item's sortTimestamp as the cursor for the next loadMore. A
 * non-null cursor also marks that news has been shown, and that decides how errors and empty
 * results appear. Both subscriptions are kept so a new request can cancel the one it replaces.
 */
package com.soltetec.newstar.module.headline.ushk;

import com.nortevio.appframework.LazyPresenter;
import com.soltetec.newstar.module.news.NewsModel;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.data.StockNews;

import java.util.List;

import rx.Subscription;

public final class HeadlineUSHKPresenter extends LazyPresenter<NewsModel, BaseHeadlineFragment> {

    private String newsType;

    private Subscription refreshSubscription;

    private Subscription loadMoreSubscription;
    /**
     * Paging cursor: null until a first non-empty page arrives, then the sortTimestamp of the last
     * item received. A later refresh does not reset it.
     */
    private Long lastTimestamp;
    private final int refreshInterval;
    private long lastResumeTime;

    public HeadlineUSHKPresenter(NewsModel newsModel, BaseHeadlineFragment baseHeadlineFragment) {
        super(newsModel, baseHeadlineFragment);
        this.refreshInterval = 60000;
        this.lastResumeTime = System.currentTimeMillis();
    }

    /**
     * The static accessors let the anonymous subscribers reach the view, the cursor and the loaded
     * state of their own presenter.
     */
    public static final BaseHeadlineFragment accessView(HeadlineUSHKPresenter headlineUSHKPresenter) {
        return (BaseHeadlineFragment) headlineUSHKPresenter.view;
    }

    public static final void accessSetLastTimestamp(HeadlineUSHKPresenter headlineUSHKPresenter, Long timestamp) {
        headlineUSHKPresenter.lastTimestamp = timestamp;
    }

    /**
     * Does nothing for a null subscription or one that has already finished.
     */
    private final void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public static final boolean accessHasLoadedNews(HeadlineUSHKPresenter headlineUSHKPresenter) {
        return headlineUSHKPresenter.hasLoadedNews();
    }

    private final boolean hasLoadedNews() {
        return this.lastTimestamp != null;
    }

    public final void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    /**
     * With silent false the view shows its loading state first; with silent true the current
     * content stays on screen while the fetch runs.
     */
    public final void refreshNews(boolean silent) {
        if (!silent) {
            ((BaseHeadlineFragment) this.view).showLoading();
        }
        // Cancels an in-flight refresh or load-more so an older response cannot overwrite or
        // extend a newer one; the load-more footer is reset so paging can start again.
        unsubscribe(this.refreshSubscription);
        unsubscribe(this.loadMoreSubscription);
        ((BaseHeadlineFragment) this.view).hideRefreshAnimation();
        // Offset 0 asks the model for the first page. The subscription is stored so the next
        // refresh can cancel it.
        this.refreshSubscription = ((NewsModel) this.model).fetchNews(this.newsType, 0L).subscribe(new NBSubscriber<List<? extends StockNews>>() {
            @Override
            public void onRequestError(NBApiException nBApiException) {
                super.onRequestError(nBApiException);
                HeadlineUSHKPresenter.accessView(HeadlineUSHKPresenter.this).onLoadComplete();
                // After an error, news already on screen stays and is only redrawn. With nothing
                // loaded yet, the content view is shown rather than an error screen.
                if (HeadlineUSHKPresenter.accessHasLoadedNews(HeadlineUSHKPresenter.this)) {
                    HeadlineUSHKPresenter.accessView(HeadlineUSHKPresenter.this).notifyAdapterChanged();
                } else {
                    HeadlineUSHKPresenter.accessView(HeadlineUSHKPresenter.this).showContent();
                }
            }

            public void handleNews(List<? extends StockNews> list) {
                HeadlineUSHKPresenter.accessView(HeadlineUSHKPresenter.this).onLoadComplete();
                List<? extends StockNews> list2 = list;
                if (list2 != null) {
                    // An empty list is treated the same as null, so only a non-empty page replaces
                    // what is shown.
                    List<? extends StockNews> list3 = list.isEmpty() ^ true ? list : null;
                    if (list3 != null) {
                        HeadlineUSHKPresenter.accessView(HeadlineUSHKPresenter.this).showContent();
                        HeadlineUSHKPresenter.accessView(HeadlineUSHKPresenter.this).setNewsList(list3);
                        // Example: if the last of 20 items has sortTimestamp 5000, the next
                        // loadMore calls fetchNews(newsType, 5000).
                        HeadlineUSHKPresenter.accessSetLastTimestamp(HeadlineUSHKPresenter.this, Long.valueOf(list2.get(list.size() - 1).sortTimestamp));
                        return;
                    }
                }
                // A null or empty first page keeps earlier news if there is any. Otherwise it
                // shows the error view.
                if (HeadlineUSHKPresenter.accessHasLoadedNews(HeadlineUSHKPresenter.this)) {
                    HeadlineUSHKPresenter.accessView(HeadlineUSHKPresenter.this).notifyAdapterChanged();
                } else {
                    HeadlineUSHKPresenter.accessView(HeadlineUSHKPresenter.this).showError();
                }
            }

            @Override
            public void onNext(List<? extends StockNews> list) {
                handleNews(list);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        this.lastResumeTime = System.currentTimeMillis();
    }

    /**
     * Cancels only a previous load-more; a running refresh keeps going. It pages from
     * lastTimestamp as that value stands at call time.
     */
    public final void loadMore() {
        ((BaseHeadlineFragment) this.view).showRefreshAnimation();
        ((BaseHeadlineFragment) this.view).hideNoMoreView();
        unsubscribe(this.loadMoreSubscription);
        this.loadMoreSubscription = ((NewsModel) this.model).fetchNews(this.newsType, this.lastTimestamp).subscribe(new NBSubscriber<List<? extends StockNews>>() {
            @Override
            public void onRequestError(NBApiException nBApiException) {
                super.onRequestError(nBApiException);
                HeadlineUSHKPresenter.accessView(HeadlineUSHKPresenter.this).hideRefreshAnimation();
                HeadlineUSHKPresenter.accessView(HeadlineUSHKPresenter.this).notifyAdapterChanged();
            }

            public void handleMore(List<? extends StockNews> list) {
                HeadlineUSHKPresenter.accessView(HeadlineUSHKPresenter.this).hideRefreshAnimation();
                HeadlineUSHKPresenter.accessView(HeadlineUSHKPresenter.this).notifyAdapterChanged();
                // An empty or null page marks the end of the list: the view shows its "no more"
                // state and the cursor stays as it was.
                if (list == null || list.isEmpty()) {
                    HeadlineUSHKPresenter.accessView(HeadlineUSHKPresenter.this).showNoMoreView();
                    return;
                }
                List<? extends StockNews> list2 = list;
                HeadlineUSHKPresenter.accessView(HeadlineUSHKPresenter.this).appendNewsList(list2);
                // Moves the cursor to the last appended item so the next loadMore continues from
                // there.
                HeadlineUSHKPresenter.accessSetLastTimestamp(HeadlineUSHKPresenter.this, Long.valueOf(list.get(list.size() - 1).sortTimestamp));
            }

            @Override
            public void onNext(List<? extends StockNews> list) {
                handleMore(list);
            }
        });
    }
}
