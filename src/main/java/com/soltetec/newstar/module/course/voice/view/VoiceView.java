package com.soltetec.newstar.module.course.voice.view;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.course.VoiceNewsBean;

import java.util.List;

/**
 * The voice list (VoiceListFragment) as its presenter sees it: the pages, the play address of an
 * item, the progress states and the load-more footer.
 */
public interface VoiceView extends BaseView {
    /** The first page, replacing the list. */
    void showNews(List<VoiceNewsBean> news);

    /** A further page, appended. */
    void showMoreNews(List<VoiceNewsBean> news);

    /** The audio address of the item under playKey. */
    void onPlayUrl(String url, String playKey, String title);

    /** The list itself. */
    void showContent();

    /** The progress state over the list. */
    void showLoading();

    void showError();

    void showEmpty();

    /** The footer's loading animation while a further page loads. */
    void startFootAnimation();

    /** Ends pull-to-refresh and the footer's animation. */
    void stopFootAnimation();

    void refreshNews();

    void hideNoMore();

    void showNoMore();
}
