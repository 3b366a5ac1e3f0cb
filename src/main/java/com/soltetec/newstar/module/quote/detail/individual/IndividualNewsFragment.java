/*
 * Loads a stock's news list page by page, using a text cursor built from the last item received. A
 * null or empty cursor requests the first page, and each non-empty page moves the cursor to its
 * last item's date and time. The first page drives the full-screen loading, error and empty
 * states. Later pages use the list footer and the loadingMore flag, which stops the scroll
 * listener from starting overlapping loads.
 */
package com.soltetec.newstar.module.quote.detail.individual;

import com.google.common.base.Strings;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.OptionalNews;
import com.sina.ggt.httpprovider.data.SinaResult;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IndividualNewsFragment extends NewsSmartChooseFragment {


    @Override
    protected void resetPaging() {
        // A null cursor makes the next load fetch the first page. The "news" category makes opened
        // items get the 新闻 label.
        pageCursor = null;
        category = "news";
    }

    @Override
    void loadNextPage() {
        // An empty cursor means the first page, so the whole list shows a loading state. Otherwise
        // only the footer spinner appears and loadingMore blocks further scroll-triggered loads.
        if (Strings.isNullOrEmpty(pageCursor)) {
            showLoading();
        } else {
            loadingMore = true;
            showLoadingFoot();
        }
        // Any earlier request is cancelled first, so two responses cannot both append rows and
        // move the cursor.
        unsubscribeIfActive(newsSubscription);
        newsSubscription = HttpApiFactory.getSinaTouZiApi()
                .getIndividualNewsList(quotation.getMarketCode(), pageCursor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<List<OptionalNews>>>() {
                    @Override
                    public void onRequestError(NBApiException nbApiException) {
                        super.onRequestError(nbApiException);

                        loadingMore = false;
                        // A first-page failure shows the error view, whose tap retries. A
                        // later-page failure only hides the footer, and the cursor is unchanged,
                        // so the next idle scroll near the bottom retries that page.
                        if (Strings.isNullOrEmpty(pageCursor)) {
                            showError();
                        }else {
                            hideLoadingFoot();
                        }
                    }

                    @Override
                    public void onNext(SinaResult<List<OptionalNews>> listSinaResult) {
                        hideLoadingFoot();
                        if (listSinaResult.isSuccess() && listSinaResult.result != null) {
                            // The return skips the reset at the end, so loadingMore stays true and
                            // the scroll listener requests no further pages.
                            if (listSinaResult.result.data.size() == 0 && loadingMore) { // 加载更多才会展示已加载完
                                showNoMoreData();
                                return;
                            } else if (listSinaResult.result.data.size() == 0 && Strings.isNullOrEmpty(pageCursor)) {
                                showEmpty();
                                return;
                            } else if (listSinaResult.result.data.size() > 0) {
                                List<OptionalNews> newsList = listSinaResult.result.data;
                                appendNews(newsList);
                                // For a last item with createDate D and createTime T, the next
                                // request is sent the cursor "D T".
                                pageCursor = newsList.get(newsList.size() - 1).createDate +
                                        " " + newsList.get(newsList.size() - 1).createTime;
                            }
                        }else{
                            // An unsuccessful result on a later page is dropped quietly, since the
                            // footer was already hidden above.
                            if (Strings.isNullOrEmpty(pageCursor)) {
                                showError();
                            }
                        }
                        loadingMore = false;
                    }
                });
    }
}
