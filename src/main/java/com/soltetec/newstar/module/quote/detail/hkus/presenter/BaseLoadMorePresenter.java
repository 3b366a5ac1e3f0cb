/*
 * Drives a paged list view. A subclass supplies the request for one page, and the result decides
 * whether rows are set, appended, shown as empty or marked as the end. The fields loading,
 * noMoreData, pageNo and lastItem are the state that loadData and onPage share: a fresh load
 * resets them, and each non-empty page advances them. Requests run on the io scheduler and results
 * arrive on the main thread, so all view calls and state changes happen there.
 */
package com.soltetec.newstar.module.quote.detail.hkus.presenter;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.quote.detail.hkus.view.PlateListView;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a list page by page. loadData(false) loads the first page again, loadData(true) the next
 * one; a page shorter than PAGE_SIZE ends the list.
 */
public abstract class BaseLoadMorePresenter<T> extends LazyPresenter<BaseModel, PlateListView> {

    /**
     * Also the size below which a page counts as the last one. Subclasses send it as the page size
     * of their requests, so both uses stay in step.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * The request in flight. It is cancelled before a new one starts, so a stale page cannot land
     * after a refresh.
     */
    private Subscription subscription;
    private boolean loading;
    private boolean noMoreData;
    protected int pageNo = 1;
    protected T lastItem;

    public BaseLoadMorePresenter(PlateListView view) {
        super(new BaseModel(), view);
    }

    /**
     * The request for one page; lastItem is the last row shown so far, null for the first page.
     */
    protected abstract Observable<List<T>> loadPage(int pageNo, T lastItem);

    public void loadData(boolean loadMore) {
        // A more-load is dropped while another request runs or after the end was reached. A fresh
        // load always goes ahead and cancels whatever is running.
        if (loadMore && (loading || noMoreData)) {
            return;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        loading = true;
        if (loadMore) {
            view.showFootLoading();
        } else {
            // A fresh load starts from page 1 with no last row, and it clears the end flag so
            // more-loads work again.
            noMoreData = false;
            pageNo = 1;
            lastItem = null;
            view.showProgress();
        }
        subscription = loadPage(pageNo, lastItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<T>>() {
                    @Override
                    public void onNext(List<T> items) {
                        // Cleared on success and on error alike; if it stayed set, every later
                        // more-load would return at the guard above.
                        loading = false;
                        onPage(loadMore, items);
                    }

                    @Override
                    public void onRequestError(NBApiException error) {
                        super.onRequestError(error);
                        loading = false;
                        // A failed more-load only hides the footer and keeps the rows and pageNo,
                        // so the next more-load asks for the same page again. A failed fresh load
                        // shows the error page.
                        if (loadMore) {
                            view.hideFootLoading();
                        } else {
                            view.showError();
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * A null page counts as empty. Example: a fresh load returning 20 rows sets them, moves pageNo
     * from 1 to 2 and hides the footer. A more-load then returning 7 rows appends them, moves
     * pageNo to 3 and shows the end, and further more-loads are ignored until a fresh load.
     */
    private void onPage(boolean loadMore, List<T> items) {
        int size = items == null ? 0 : items.size();
        // Only a fresh load can show the empty page. An empty more-load falls through and just
        // marks the end.
        if (!loadMore && size == 0) {
            view.showEmpty();
            return;
        }
        if (size > 0) {
            pageNo++;
            lastItem = items.get(size - 1);
            if (loadMore) {
                view.addData(items);
            } else {
                view.setData(items);
            }
        }
        if (size < PAGE_SIZE) {
            noMoreData = true;
            view.showNoMoreData();
        } else {
            view.hideFootLoading();
        }
    }
}
