/*
 * Loads the user's collected items page by page from HeadlineApi and hands them to CollectionView
 * as RingBean entries. refresh goes back to the first page and replaces the list, while loadMore
 * fetches the stored page and appends it. Both share one subscription field, so a refresh cancels
 * any request in flight, whereas loadMore does nothing while a request is running. The page
 * counter only advances after a non-empty result, so an error or an empty reply leaves it on the
 * same page for the next attempt.
 */
package com.soltetec.newstar.module.me.collection.presenter;

import com.nortevio.appframework.LazyPresenter;
import com.soltetec.newstar.module.headline.HeadlineApi;
import com.soltetec.newstar.module.me.collection.view.CollectionView;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.data.ring.CollectionBean;
import com.sina.ggt.httpprovider.data.ring.MediasBean;
import com.sina.ggt.httpprovider.data.ring.NewsBean;
import com.sina.ggt.httpprovider.data.ring.NewsContentBean;
import com.sina.ggt.httpprovider.data.ring.RingBean;
import com.sina.ggt.httpprovider.data.ring.RingCollectionData;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;

public final class CollectionPresenter extends LazyPresenter<HeadlineApi, CollectionView> {
    /**
     * Holds the latest request from either refresh or loadMore; replacing it cancels the previous
     * one.
     */
    private Subscription subscription;
    @NotNull
    private String type = "2";

    /**
     * Number of items asked for in each request.
     */
    private int pageSize = 5;
    /**
     * One-based page to fetch next; for example, after a refresh that returns items, it becomes 2.
     */
    private int page = 1;

    /**
     * Null-safe cancel; an already finished subscription is left alone.
     */
    private final void unsubscribeSubscription(Subscription oldSubscription) {
        if (oldSubscription != null && !oldSubscription.isUnsubscribed()) {
            oldSubscription.unsubscribe();
        }
    }

    public final void refresh() {
        refresh(false);
    }

    /**
     * With sub true, the loading state is not shown and finishRefresh is called once the result
     * arrives.
     */
    public final void refresh(final boolean sub) {
        if (!sub) {
            ((CollectionView) this.view).showLoading();
        }
        this.page = 1;
        // Cancels any running request so that a late response cannot overwrite the reset list.
        unsubscribeSubscription(subscription);
        subscription = model.getCollection(page, pageSize).subscribe(new NBSubscriber<RingCollectionData>() {
            @Override
            public void onRequestError(@NotNull NBApiException exception) {
                super.onRequestError(exception);
                // On error the page stays at 1, so a later loadMore requests the first page again.
                CollectionPresenter.this.view.stopRefreshAnim();
                CollectionPresenter.this.view.showError();
            }

            public void onResult(@NotNull RingCollectionData result) {
                CollectionPresenter.this.view.stopRefreshAnim();
                if (sub) {
                    CollectionPresenter.this.view.finishRefresh();
                }
                if (result.getData() != null) {
                    List<CollectionBean> data = result.getData().getData();
                    if (data != null && data.size() > 0) {
                        CollectionPresenter.this.view.showContent();
                        List<RingBean> ringBeans = new ArrayList<>();
                        for (CollectionBean collectionBean : result.getData().getData()) {
                            // video collections use ring type 3, all others type 4
                            int newsType;
                            // Any collection type other than "video", including null, maps to type
                            // 4.
                            if ("video".equals(collectionBean.getCollectionType())) {
                                newsType = 3;
                            } else {
                                newsType = 4;
                            }
                            List<MediasBean> medias = new ArrayList<>();
                            // Each collection becomes a RingBean holding one MediasBean, built
                            // from its newsContent fields; all other constructor arguments are
                            // empty strings, zeros or empty lists.
                            medias.add(new MediasBean(collectionBean.getNewsContent().getAddress(), "", "", collectionBean.getNewsContent().getTitle(), new NewsContentBean(collectionBean.getNewsContent().getHeadImage(), 0L, "", "", 0L), collectionBean.getNewsContent().getNewsCode(), "", collectionBean.getNewsContent().getDuration(), 0L, 0L, 0L, "2"));
                            ringBeans.add(new RingBean(new ArrayList(), newsType, null, "", 0, collectionBean.getCollectionId(), new NewsBean("", medias, "1", new ArrayList()), 0, new ArrayList(), collectionBean.getNewsContent().getCreateTime(), 0L, 0L, new ArrayList(), collectionBean.getCollectionNumber(), 1, false));
                        }
                        CollectionPresenter.this.view.showCoupons(ringBeans);
                        CollectionPresenter collectionPresenter = CollectionPresenter.this;
                        // Done only after the items are shown, so the next loadMore asks for page
                        // 2.
                        collectionPresenter.page = collectionPresenter.page + 1;
                        // Returning here skips showEmpty, which is reached only for a null or
                        // empty result.
                        return;
                    }
                } else if (sub) {
                    // A null data block would otherwise skip finishRefresh, which the empty-list
                    // case already ran above.
                    CollectionPresenter.this.view.finishRefresh();
                }
                CollectionPresenter.this.view.showEmpty();
            }

            @Override
            public void onNext(RingCollectionData result) {
                // Routes each emitted value through onResult, which holds the handling shared with
                // the named callback.
                onResult(result);
            }
        });
    }

    /**
     * Requests the current page, unless a request is still running.
     */
    public final void loadMore() {
        // RxJava 1 unsubscribes a subscriber once it completes or fails, so only a request still
        // running blocks this call.
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        view.startRefreshAnim();
        view.hideNoMore();
        unsubscribeSubscription(subscription);
        subscription = model.getCollection(page, pageSize).subscribe(new NBSubscriber<RingCollectionData>() {
            @Override
            public void onRequestError(@NotNull NBApiException exception) {
                super.onRequestError(exception);
                CollectionPresenter.this.view.stopRefreshAnim();
                // On error the page counter is unchanged, so the next loadMore retries the same
                // page.
                CollectionPresenter.this.view.ensureAdapter();
            }

            public void onResult(@NotNull RingCollectionData result) {
                CollectionPresenter.this.view.stopRefreshAnim();
                if (result.getData() != null) {
                    // An empty page shows the no-more state and leaves the page counter where it
                    // is.
                    if (result.getData().getData() == null || result.getData().getData().size() == 0) {
                        CollectionPresenter.this.view.showNoMore();
                    } else {
                        List<RingBean> ringBeans = new ArrayList<>();
                        for (CollectionBean collectionBean : result.getData().getData()) {
                            // video collections use ring type 3, all others type 4
                            int newsType;
                            if ("video".equals(collectionBean.getCollectionType())) {
                                newsType = 3;
                            } else {
                                newsType = 4;
                            }
                            List<MediasBean> medias = new ArrayList<>();
                            medias.add(new MediasBean(collectionBean.getNewsContent().getAddress(), "", "", collectionBean.getNewsContent().getTitle(), new NewsContentBean(collectionBean.getNewsContent().getHeadImage(), 0L, "", "", 0L), collectionBean.getNewsContent().getNewsCode(), "", collectionBean.getNewsContent().getDuration(), 0L, 0L, 0L, "2"));
                            ringBeans.add(new RingBean(new ArrayList(), newsType, null, "", 0, collectionBean.getCollectionId(), new NewsBean("", medias, "1", new ArrayList()), 0, new ArrayList(), collectionBean.getNewsContent().getCreateTime(), 0L, 0L, new ArrayList(), collectionBean.getCollectionNumber(), 1, false));
                        }
                        CollectionPresenter.this.view.appendCoupons(ringBeans);
                        CollectionPresenter collectionPresenter = CollectionPresenter.this;
                        collectionPresenter.page = collectionPresenter.page + 1;
                    }
                }
                // Called on every result, whether items were appended, none were left, or the data
                // block was null.
                CollectionPresenter.this.view.ensureAdapter();
            }

            @Override
            public void onNext(RingCollectionData result) {
                onResult(result);
            }
        });
    }

    public CollectionPresenter(@NotNull HeadlineApi headlineApi, @NotNull CollectionView collectionView) {
        super(headlineApi, collectionView);
    }
}
