/*
 * View contract for a screen listing PushMessageBean items: showMessages gives the first list and
 * appendMessages adds more. It also covers the loading, refreshing, empty, error and content
 * states and the three load-more outcomes: complete, end and failed.
 */
package com.soltetec.newstar.module.quote.optional.news;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.me.message.PushMessageResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Description: 自选view
 */
public interface OptionalMessageView extends BaseView {
    //error视图
    void showError();

    void showContent();

    void showRefreshing(boolean show);

    void appendMessages(@NotNull List<? extends PushMessageResult.PushMessageBean> messageNewsList);

    void showLoadMoreComplete();

    void showMessages(@NotNull List<? extends PushMessageResult.PushMessageBean> messageNewsList);

    void showLoading();

    void showEmpty();

    void stopRefresh();

    void showLoadMoreEnd();

    void showLoadMoreFailed();
}
