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

    /**
     * Both list methods take a non-null list whose elements may be any subtype of
     * OptionalNewsReponseListBean.
     */
    void showNews(@NotNull List<? extends OptionalNewsReponseListBean> list);

    void appendNews(@NotNull List<? extends OptionalNewsReponseListBean> list);

    void showLoading();

    void showEmpty();

    void showError();

    void showContent();

    void showRefreshing(boolean show);

    void showLoadMoreEnd();

    void showLoadMoreComplete();

    void showLoadMoreFailed();

    void stopRefresh();

    /**
     * May return null, so callers must check before reading the range.
     */
    @Nullable
    int[] getVisibleItemRange();

}
