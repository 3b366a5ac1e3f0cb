package com.soltetec.newstar.module.quote.optional.message.view;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.me.message.PushMessageResult;

import java.util.List;

/**
 * The push message centre as its presenter drives it.
 */
public interface PushMessageView extends BaseView {

    /**
     * Replaces the list with the first page.
     */
    void showPushMessages(List<PushMessageResult.PushMessageBean> news);

    /**
     * Appends a further page.
     */
    void showMorePushMessages(List<PushMessageResult.PushMessageBean> news);

    void showLoading(boolean show);

    void refreshAdapter();

    void showContent();

    void showEmpty();

    void showNoMore();

    void showLoadedContent();

    void hideNoMore();

    void showLoadingMore();

    void finishLoading();
}
