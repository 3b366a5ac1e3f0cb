/*
 * Drives the live-room comment list. It opens a realtime channel for comments and another for
 * questions, pages comment history from LiveRepository in one of two orders, posts the user's own
 * comments, and fetches a disclaimer into DisclaimerStore. Realtime comments pass a self-filter, a
 * voice filter and a sequence-number dedup before reaching the view. Each one that lands while the
 * list is scrolled away raises pendingCount, which the fragment clears once the user reaches the
 * bottom. The view's isNearBottom and shouldSkipCommentLoad answers steer tip display and loading.
 */
package com.soltetec.newstar.module.live.comments;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.ytxemotionkeyboard.util.StringUtils;
import com.soltetec.newstar.module.live.LiveRepository;
import com.soltetec.newstar.module.live.support.http.data.NewLiveComment;
import com.soltetec.newstar.module.live.support.http.data.QuestionListItemInfo;
import com.soltetec.newstar.module.live.support.message.LiveCommandHandler;
import com.soltetec.newstar.module.live.support.message.LiveSubscriber;
import com.soltetec.newstar.module.live.support.message.LiveSubscription;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.provider.storage.DisclaimerStore;
import com.soltetec.newstar.support.util.ToastUtil;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.ScriptDisclaimer;

import java.util.HashSet;
import java.util.List;

import rx.Subscription;

public class CommentPresenter extends LazyPresenter<LiveRepository, CommentView> {

    private LiveSubscription commentSubscription;
    private LiveSubscription questionSubscription;
    private Subscription disclaimerSubscription;

    /**
     * Number of realtime comments that arrived while the list was not near the bottom. Only
     * resetPendingCount sets it back to zero; visibility changes leave it alone, so onUserVisible
     * can show the tip again.
     */
    private int pendingCount = 0;
    /**
     * false selects getComments and true selects getCommentsAscending; it changes only through
     * setAscendingOrder.
     */
    private boolean ascendingOrder = false;
    /**
     * Sequence numbers of realtime comments already shown; nothing in this class removes entries.
     */
    private HashSet<Long> sequenceNos = new HashSet<>();

    public CommentPresenter(LiveRepository liveRepository, CommentView view) {
        super(liveRepository, view);
    }

    /**
     * Counts an arrival only when the user has scrolled away. Near the bottom the count stays put,
     * yet a tip is still shown if earlier arrivals are pending. Example: with pendingCount 3 and
     * the user near the bottom, one arrival keeps the count at 3 and shows the tip if the page is
     * visible.
     */
    private void adjustPendingCount(int count) {
        if (!view.isNearBottom()) {
            pendingCount += count;
        }
        if (pendingCount == 0) {
            return;
        }

        if (!isVisible()) {
            return;
        }

        view.showNewCommentsTip();
    }

    /**
     * Voice messages are dropped, and so is any sequence number seen before, so a comment the
     * channel redelivers is added only once.
     */
    private void handleNewComment(NewLiveComment comment) {
        if (comment.getMessageType().equals(NewLiveComment.Companion.getTYPE_VOICE())) {
            return;
        }
        if (sequenceNos.contains(comment.getSequenceNo())) {
            return;
        }
        sequenceNos.add(comment.getSequenceNo());

        view.addComment(comment);
        adjustPendingCount(1);
    }

    private void handleCommentDeleted(NewLiveComment comment) {
        view.updateComment(comment);
    }

    private void unsubscribeIfActive(Subscription subscription) {
        if (subscription == null || subscription.isUnsubscribed()) {
            return;
        }

        subscription.unsubscribe();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        notifyNewComments();
    }

    private void notifyNewComments() {
        if (getPendingCount() > 0) {
            if (isVisible()) {
                view.showNewCommentsTip();
            }
        }
    }

    /**
     * Replaces any earlier question channel so that a single handler feeds view.showQuestion.
     */
    public void subscribeQuestions(String roomId) {
        if (questionSubscription != null) {
            questionSubscription.unsubscribe();
        }
        questionSubscription =
                LiveSubscriber.subscribeScript(roomId,
                        UserHelper.getInstance().getUser().roomToken,
                        new LiveCommandHandler() {
                            @Override
                            protected void onQuestion(QuestionListItemInfo info) {
                                super.onQuestion(info);
                                view.showQuestion(info);
                            }
                        });
    }

    public void subscribeComments(String roomId, String periodNo) {
        if (commentSubscription != null) {
            commentSubscription.unsubscribe();
        }
        // The interact channel key joins room and period, so room "88" and period "3" give "88_3";
        // the room id and the user's roomToken are passed separately.
        commentSubscription = LiveSubscriber.subscribeInteract(
                roomId + "_" + periodNo,
                roomId,
                UserHelper.getInstance().getUser().roomToken,
                new LiveCommandHandler() {
                    @Override
                    protected void onComment(NewLiveComment comment) {
                        super.onComment(comment);
                        // Comments whose createUser equals this user's roomToken are skipped,
                        // because sendComment already adds a local copy with that same createUser.
                        if (comment.getCreateUser().equals(UserHelper.getInstance().getUser().roomToken)) {
                            return;
                        }

                        handleNewComment(comment);
                    }

                    @Override
                    protected void onCommentDeleted(NewLiveComment commentDeleted) {
                        super.onCommentDeleted(commentDeleted);
                        handleCommentDeleted(commentDeleted);
                    }
                });
    }

    /**
     * Both branches hand the fetched page to view.addComments unchanged; on a request error this
     * class adds nothing beyond the base onRequestError, so the view gets no callback.
     */
    public void loadComments(String roomId, long firstSequenceNo) {
        if (view.shouldSkipCommentLoad()) {
            return;
        }

        if (ascendingOrder) {
            model.getCommentsAscending(roomId, firstSequenceNo).subscribe(new NBSubscriber<List<NewLiveComment>>() {
                @Override
                public void onRequestError(NBApiException e) {
                    super.onRequestError(e);
                }

                @Override
                public void onNext(List<NewLiveComment> newLiveComments) {
                    handleComments(newLiveComments);
                }

                public void handleComments(List<NewLiveComment> result) {
                    view.addComments(result);
                }
            });
        } else {
            model.getComments(roomId, firstSequenceNo).subscribe(new NBSubscriber<List<NewLiveComment>>() {
                @Override
                public void onRequestError(NBApiException e) {
                    super.onRequestError(e);
                }

                @Override
                public void onNext(List<NewLiveComment> newLiveComments) {
                    handleComments(newLiveComments);
                }

                public void handleComments(List<NewLiveComment> result) {
                    view.addComments(result);
                }
            });
        }
    }

    /**
     * Switching order reloads from Integer.MAX_VALUE, the same start cursor the fragment uses when
     * its list is empty. Setting the current order again is a no-op and sends no request.
     */
    public void setAscendingOrder(String roomId, boolean ascendingOrder) {
        if (this.ascendingOrder == ascendingOrder) {
            return;
        }

        this.ascendingOrder = ascendingOrder;
        loadComments(roomId, (long) Integer.MAX_VALUE);
    }

    /**
     * Leaving visibility hides the input and resets view-side tip state, while the presenter's
     * pendingCount survives for notifyNewComments on return.
     */
    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        view.hideKeyboard();
        view.resetTips();
        clearPendingView();
    }

    private void clearPendingView() {
        view.clearPendingCount();
    }

    public void cancelQuestionSubscription() {
        if (questionSubscription != null) {
            questionSubscription.unsubscribe();
        }
    }

    /**
     * The request and the local echo are independent: the comment joins the view at once, whatever
     * the response. Only a nonzero result code produces a toast, using the server message or a
     * fixed fallback text when that message is empty. The echo is given no sequence number here.
     */
    public void sendComment(String roomId, String text) {
        model.sendComment(roomId, text).subscribe(new NBSubscriber<Result<String>>() {
            public void handleResult(Result<String> result) {
                if (result.code != 0) {
                    ToastUtil.show(StringUtils.isEmpty(result.message) ? "系统升级中，暂时无法发言" : result.message);
                }
            }

            @Override
            public void onNext(Result<String> result) {
                handleResult(result);
            }
        });
        NewLiveComment livecmt = new NewLiveComment();
        livecmt.setTime(System.currentTimeMillis());
        livecmt.setCreateUser(UserHelper.getInstance().getUser().roomToken);
        livecmt.setContent(text);
        livecmt.setMessageType(NewLiveComment.Companion.getTYPE_TEXT());
        livecmt.setUserAvatar(UserHelper.getInstance().getUser().headImage);
        livecmt.setUserName(UserHelper.getInstance().getUser().nickname);
        view.addComment(livecmt);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentSubscription != null) {
            commentSubscription.unsubscribe();
        }
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void resetPendingCount() {
        pendingCount = 0;
    }

    /**
     * Cancels a still-running disclaimer request first so its response cannot land after this one.
     * A result code of 1 stores the returned disclaimer; any other code, a null result or a
     * request error stores an empty string.
     */
    public void loadDisclaimer() {
        unsubscribeIfActive(disclaimerSubscription);
        disclaimerSubscription = this.model.getScriptDisclaimer().subscribe(new NBSubscriber<Result<ScriptDisclaimer>>() {
            @Override
            public void onRequestError(NBApiException e) {
                super.onRequestError(e);
                DisclaimerStore.getInstance().saveDisclaimer("");
            }

            @Override
            public void onNext(Result<ScriptDisclaimer> result) {
                handleDisclaimer(result);
            }

            public void handleDisclaimer(Result<ScriptDisclaimer> result) {
                if (result == null || result.code != 1) {
                    DisclaimerStore.getInstance().saveDisclaimer("");
                } else {
                    DisclaimerStore.getInstance().saveDisclaimer(result.data.disclaimer);
                }
            }
        });
    }
}
