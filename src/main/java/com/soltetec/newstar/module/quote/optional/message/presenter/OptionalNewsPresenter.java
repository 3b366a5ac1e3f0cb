/*
 * Loads news and notices for the stocks in the user's watchlist, one page at a time, and passes
 * the results to the view. refresh starts again from page 0 and loadMore asks for the next page;
 * both go through requestNews. That method builds a request from the page counter, pageSize, the
 * view's news types and up to ten stocks from buildStockBeans. It runs the request on the IO
 * scheduler and handles the result on the main thread. The handler moves page forward after each
 * non-empty response and picks between the content, empty and no-more states, using the page and
 * hasMore fields that persist between calls.
 */
package com.soltetec.newstar.module.quote.optional.message.presenter;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.mvp.framework.model.IModel;
import com.nortevio.mvp.framework.view.BaseView;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.optional.news.OptionalNewsView;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsReponseBean;
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsReponseListBean;
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsRequestBean;
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsResult;
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsStockBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc 自选页面中的消息列表presenter
 */

public final class OptionalNewsPresenter extends LazyPresenter<BaseModel, OptionalNewsView> {

    /**
     * Zero-based page index sent as pageNo; it grows by one only after a non-empty response.
     */
    private int page;

    /**
     * Becomes true after any non-empty page and is not reset in the shown code; onRequestError
     * reads it to choose between showEmpty and showNetworkError.
     */
    private boolean hasMore;

    /**
     * Set to 20 in the constructor; a response with fewer items is treated as the last page.
     */
    private int pageSize;

    /**
     * Most recent request, also registered through addSubscription.
     */
    private Subscription subscription;

    /**
     * 获取消息和通知
     */
    private final void requestNews(boolean isRefresh) {
        // Clears earlier subscriptions before a new request is built.
        this.clearSubscriptions();
        if (isRefresh) {
            this.page = 0;
        }

        OptionalNewsRequestBean requestBean = new OptionalNewsRequestBean();
        requestBean.pageNo = this.page;
        requestBean.pageSize = this.pageSize;
        // The view decides which kinds of items are requested.
        requestBean.types = this.view.getNewsTypes();
        requestBean.stocks = this.buildStockBeans();
        this.subscription = HttpApiFactory.getNewStockApi()
                .fetchOptionalNewsAndNotice(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber() {
                    // Counts as a success only when code is 0; a null result counts as -1, so it
                    // only ends the loading state.
                    public void handleNewsResult(@Nullable OptionalNewsResult<OptionalNewsReponseBean<List<OptionalNewsReponseListBean>>> result) {
                        List newsItemList = null;
                        OptionalNewsPresenter.this.view.finishLoading();
                        if ((result != null ? result.code : -1) == 0) {
                            OptionalNewsPresenter.this.view.showContent();

                            if (result != null && result.data != null&& result.data.list !=null) {
                                newsItemList = result.data.list;
                            }

                            // On refresh, a non-empty list replaces what is shown and advances
                            // page. An empty list shows the empty and like states, then falls
                            // through to showNoMore.
                            if (isRefresh) {
                                if (newsItemList != null && !newsItemList.isEmpty()) {

                                    OptionalNewsPresenter.this.hasMore = true;
                                    OptionalNewsPresenter.this.view.showOptionalNews((List)newsItemList);
                                    OptionalNewsPresenter.this.page++;
                                    if (newsItemList.size() >= OptionalNewsPresenter.this.pageSize) {
                                        return;
                                    }
                                } else {
                                    OptionalNewsPresenter.this.view.showEmpty();
                                    OptionalNewsPresenter.this.view.showLikeState(true);
                                }
                            } else if (newsItemList != null && !newsItemList.isEmpty()) {
                                OptionalNewsPresenter.this.hasMore = true;
                                OptionalNewsPresenter.this.view.showMoreOptionalNews(newsItemList);
                                OptionalNewsPresenter.this.page = OptionalNewsPresenter.this.page + 1;

                                // A full page (20 or more items) returns early and skips
                                // showNoMore; a short page such as 12 items falls through to it.
                                if (newsItemList.size() >= OptionalNewsPresenter.this.pageSize) {
                                    return;
                                }
                            }

                            // Reached for a short page, for an empty refresh and for an empty
                            // load-more page; a full page has already returned.
                            OptionalNewsPresenter.this.view.showNoMore();
                        }

                    }

                    @Override
                    public void onRequestError(@Nullable NBApiException e) {
                        super.onRequestError(e);
                        // After any page has loaded, a failed request shows the empty state
                        // instead of the network-error state.
                        if (OptionalNewsPresenter.this.hasMore) {
                            OptionalNewsPresenter.this.view.showEmpty();
                        } else {
                            OptionalNewsPresenter.this.view.showNetworkError();
                        }

                        OptionalNewsPresenter.this.view.finishLoading();
                    }

                    // Each emitted value is cast to OptionalNewsResult before it is handled.
                    @Override
                    public void onNext(Object value) {
                        this.handleNewsResult((OptionalNewsResult)value);
                    }
                });

        this.addSubscription(this.subscription);

    }

    /**
     * Reads the stocks of the ALL group under the current stock key and copies the market and
     * symbol of at most the first 10 into request beans. For example, 25 stocks give 10 beans and
     * 3 stocks give 3.
     */
    private final OptionalNewsStockBean[] buildStockBeans() {
        //获取全部分组的stock
        List stockList = OptionalStockStore.readStocks(OptionalStockStore.md5Hex(OptionalStockStore.MarketType2.ALL.label),OptionalStockStore.currentStockKey());
        ArrayList stockBeans = new ArrayList();
        int i = 0;

        for(int size = ((Collection)stockList).size(); i < size; ++i) {
            OptionalNewsStockBean stockBean = new OptionalNewsStockBean();
            stockBean.market = ((Stock)stockList.get(i)).market;
            stockBean.symbol = ((Stock)stockList.get(i)).symbol;
            stockBeans.add(stockBean);
            // The check comes after the add, so the loop stops once exactly 10 beans have been
            // collected.
            if (stockBeans.size() == 10) {
                break;
            }
        }

        // The array is sized to the collected count, so fewer than 10 stocks never leave null
        // slots.
        OptionalNewsStockBean[] beans = new OptionalNewsStockBean[stockBeans.size()];

        for(int index = 0, count = ((Collection)stockBeans).size(); index < count; ++index) {
            beans[index] = (OptionalNewsStockBean)stockBeans.get(index);
        }

        return beans;
    }

    /**
     * 刷新的时候进行数据的请求
     */
    public final void refresh(boolean isRefresh) {
        // page is reset here and again inside requestNews(true); isRefresh only reaches
        // showLikeState, and the request is always a refresh.
        this.page = 0;
        this.view.showLikeState(isRefresh);
        this.requestNews(true);
    }

    /**
     *进行更多消息和通知的获取
     */
    public final void loadMore() {
        // Keeps the current page value, so the request asks for the page after the last non-empty
        // one.
        this.view.showLoadingMore();
        this.view.hideNoMoreData();
        this.requestNews(false);
    }

    public OptionalNewsPresenter(@Nullable BaseModel baseModel, @Nullable OptionalNewsView baseView) {
        super(baseModel, baseView);

        // Used both as the requested page size and as the full-page threshold in handleNewsResult.
        this.pageSize = 20;

    }
}
