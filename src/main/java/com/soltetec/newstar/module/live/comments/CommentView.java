/*
 * Lets the presenter push comments, questions, tip changes and keyboard hiding into the screen
 * without knowing its widgets. The presenter reads back whether the list sits near its bottom,
 * which decides whether a new comment counts as unseen.
 */
package com.soltetec.newstar.module.live.comments;

import com.nortevio.mvp.framework.view.BaseView;
import com.soltetec.newstar.module.live.support.http.data.NewLiveComment;
import com.soltetec.newstar.module.live.support.http.data.QuestionListItemInfo;

import java.util.List;

/**
 * The callbacks CommentPresenter drives. If shouldSkipCommentLoad returns true, loadComments skips
 * loading.
 */
public interface CommentView extends BaseView {
    void addComment(NewLiveComment livecmt);
    void showQuestion(QuestionListItemInfo info);
    void addComments(List<NewLiveComment> result);
    void updateComment(NewLiveComment comment);
    boolean shouldSkipCommentLoad();
    boolean isNearBottom();
    void showNewCommentsTip();
    void clearPendingCount();
    void resetTips();
    void hideKeyboard();
}
