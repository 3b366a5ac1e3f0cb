/*
 * View contract for an optional-news list. A presenter pushes the first page with showOptionalNews
 * and later pages with showMoreOptionalNews, and switches the content, empty and network-error
 * states. It also drives the paging footer, reports a like state, and reads from the view which
 * news types to request.
 */
package com.soltetec.newstar.module.quote.optional.news;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsReponseListBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Description: 自选资讯View
 */
public interface OptionalNewsView extends BaseView {

    void showOptionalNews(@NotNull List<? extends OptionalNewsReponseListBean> list);

    void showMoreOptionalNews(@NotNull List<? extends OptionalNewsReponseListBean> list);

    void showContent();

    void showEmpty();

    void showLikeState(boolean show);

    void showNetworkError();

    void showNoMore();

    void hideNoMoreData();

    void showLoadingMore();

    void finishLoading();

    /**
     * The kinds of item to ask for: 1 news, 2 notices. May return null.
     */
    @Nullable
    int[] getNewsTypes();
}
