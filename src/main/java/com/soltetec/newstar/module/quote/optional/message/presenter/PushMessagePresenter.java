/*
 * Loads the user's push messages one page at a time and marks all messages as read after a refresh
 * returns items. refresh starts again at page 1, and loadMore asks for the next page. Each list
 * request cancels the previous one, sends the page, pageSize, user token and app version code, and
 * handles its result on the main thread. A non-empty refresh also calls markAllRead, whose
 * separate subscription ends in ReadAllSubscriber. The page and hasMore fields persist between
 * calls.
 */
package com.soltetec.newstar.module.quote.optional.message.presenter;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.mvp.framework.model.IModel;
import com.nortevio.mvp.framework.view.BaseView;
import com.lorneza.trade.d.AppInfo;
import com.soltetec.newstar.module.quote.optional.message.view.PushMessageView;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.me.message.PushMessageResult;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc 消息提醒presenter
 */

public final class PushMessagePresenter extends LazyPresenter<BaseModel, PushMessageView> {


    /**
     * One-based page index, set back to 1 on refresh and raised by one after each non-empty page.
     */
    private int page = 1;
    private boolean hasMore;
    private int pageSize;
    /**
     * Kept apart from readSubscription so a list request and a mark-read request can run at the
     * same time without cancelling each other.
     */
    private Subscription refreshSubscription;
    private Subscription readSubscription;

    /**
     * Accepts null and cancels only a subscription that is still active.
     */
    private final void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private final void requestPushMessages(boolean isRefresh) {
        // Cancels any earlier list request that is still running before the page value changes.
        this.unsubscribe(this.refreshSubscription);
        if (isRefresh) {
            this.page = 1;
        }

        this.refreshSubscription = HttpApiFactory.getNewStockApi().fetchPushMessageList(1,
                this.page, this.pageSize,UserHelper.getInstance().getToken(), AppInfo.getVersionCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber() {
                    public void handleResult(@Nullable PushMessageResult result) {
                        List items = null;
                        PushMessagePresenter.this.view.finishLoading();
                        PushMessagePresenter.this.view.showLoadedContent();
                        // Success here is code 1, not 0 as in OptionalNewsPresenter; a null result
                        // counts as -1 and only ends the loading state.
                        if ((result != null ? result.code : -1) == 1) {
                            if (result != null) {
                                items = (List<PushMessageResult.PushMessageBean>) result.data;
                            }

                            if (isRefresh) {
                                if (items != null && !items.isEmpty()) {

                                    PushMessagePresenter.this.hasMore = true;
                                    PushMessagePresenter.this.view.showPushMessages(items);
                                    // Runs only on a refresh that returned items, after they are
                                    // shown.
                                    PushMessagePresenter.this.markAllRead();
                                    PushMessagePresenter.this.page = PushMessagePresenter.this.page + 1;
                                    if (items.size() >= PushMessagePresenter.this.pageSize) {
                                        return;
                                    }
                                } else {
                                    // An empty refresh redraws the adapter, shows the empty state,
                                    // then falls through to showNoMore.
                                    PushMessagePresenter.this.view.refreshAdapter();
                                    PushMessagePresenter.this.view.showEmpty();
                                }
                            } else if (items != null && !items.isEmpty()) {
                                PushMessagePresenter.this.hasMore = true;
                                PushMessagePresenter.this.view.showMorePushMessages(items);
                                PushMessagePresenter.this.page = PushMessagePresenter.this.page + 1;

                                // A full page (20 or more items) returns early and skips
                                // showNoMore; a short page reaches it.
                                if (items.size() >= PushMessagePresenter.this.pageSize) {
                                    return;
                                }
                            } else {
                                // An empty load-more page redraws the adapter before showNoMore.
                                PushMessagePresenter.this.view.refreshAdapter();
                            }

                            PushMessagePresenter.this.view.showNoMore();
                        }

                    }

                    @Override
                    public void onRequestError(@Nullable NBApiException e) {
                        super.onRequestError(e);
                        // hasMore is never reset, so once any page has loaded, every later failure
                        // takes the refreshAdapter branch.
                        if (PushMessagePresenter.this.hasMore) {
                            PushMessagePresenter.this.view.refreshAdapter();
                        } else {
                            PushMessagePresenter.this.view.showContent();
                        }

                        PushMessagePresenter.this.view.finishLoading();
                    }


                    @Override
                    public void onNext(Object value) {
                        // Each emitted value is cast to PushMessageResult before it is handled.
                        this.handleResult((PushMessageResult)value);
                    }
                });
    }

    public final void refresh(boolean isRefresh) {
        // Also reset inside requestPushMessages(true), so a refresh always starts from page 1.
        this.page = 1;
        this.view.showLoading(isRefresh);
        // Always a refresh request; isRefresh only reaches showLoading.
        this.requestPushMessages(true);
    }

    public final void loadMore() {
        // The next request uses the page that the last non-empty response left behind.
        this.view.showLoadingMore();
        this.view.hideNoMore();
        this.requestPushMessages(false);
    }

    public final void markAllRead() {
        // Only one mark-read request stays active; calling this again cancels one that is still
        // pending.
        this.unsubscribe(this.readSubscription);
        this.readSubscription =
                HttpApiFactory.getNewStockApi().setAllNewsRead(0, 1,UserHelper.getInstance().getToken(), AppInfo.getVersionCode())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ReadAllSubscriber());
    }

    public PushMessagePresenter(@Nullable BaseModel baseModel, @Nullable PushMessageView baseView) {
        super(baseModel, baseView);

        // Used both as the page size in the request and as the full-page threshold in
        // handleResult.
        this.pageSize = 20;
    }
}
