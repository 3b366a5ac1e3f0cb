/*
 * Loads the live Q&A list, the user's remaining question count and question submissions through
 * the model's Rx observables, and pushes each result to the fragment. It also listens for script
 * messages on the live connection so that a question arriving live refreshes the view. Each
 * request first cancels the previous request held in its field. The list loads and submitQuestion
 * share one field, so starting either one cancels a pending request of the other. onPause drops
 * only the live-message subscription, while onDestroy also cancels the list and count requests.
 */
package com.soltetec.newstar.module.live.question;

import com.nortevio.appframework.LazyPresenter;
import com.soltetec.newstar.module.live.support.http.data.QuestionListItemInfo;
import com.soltetec.newstar.module.live.support.message.LiveCommandHandler;
import com.soltetec.newstar.module.live.support.message.LiveSubscriber;
import com.soltetec.newstar.module.live.support.message.LiveSubscription;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.data.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

/**
 * 问答页面框架
 */
public class QuestionPresenter extends LazyPresenter<QuestionModel, QuestionFragment> {
    private Subscription listSubscription;
    private Subscription countSubscription;
    /**
     * Live-connection subscription for script messages; set by subscribeQuestions and cancelled on
     * both pause and destroy.
     */
    private LiveSubscription questionSubscription;

    public QuestionPresenter(QuestionModel model, QuestionFragment view) {
        super(model, view);
    }

    /**
     * Puts newer items first: it returns 1 when o1 is older, so a larger createTime sorts earlier;
     * e.g. times 5, 9, 7 sort to 9, 7, 5.
     */
    private static int compareByCreateTime(QuestionListItemInfo o1, QuestionListItemInfo o2) {
        if (o1.createTime < o2.createTime) {
            return 1;
        } else if (o1.createTime == o2.createTime) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * status 为 1 时按 answerTime、为 0 时按 askTime 作为 createTime，再按 createTime 倒序排列
     */
    private List<QuestionListItemInfo> sortQuestions(List<QuestionListItemInfo> list) {
        List<QuestionListItemInfo> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            QuestionListItemInfo itemInfo = list.get(i);
            // This overwrites createTime on the caller's own item objects; items whose status is
            // neither 0 nor 1 keep whatever createTime they already carry.
            if (itemInfo.status == 1) {
                itemInfo.createTime = itemInfo.answerTime;
            } else if (itemInfo.status == 0) {
                itemInfo.createTime = itemInfo.askTime;
            }
            result.add(itemInfo);
        }

        // Collections.sort is stable, so items with equal createTime keep the order the server
        // sent them in.
        Collections.sort(result, (o1, o2) -> compareByCreateTime(o1, o2));

        return result;
    }

    /**
     * Cancels a subscription, accepting null and skipping subscriptions that are already finished
     * or cancelled.
     */
    private void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private void releaseSubscriptions() {
        unsubscribeQuietly(listSubscription);
        unsubscribeQuietly(countSubscription);
        cancelSubscription();
    }

    /**
     * The field is not cleared, so a repeated call reaches LiveSubscription.unsubscribe again with
     * its handler and topics already null; the manager then removes no listener and unsubscribes
     * no topic.
     */
    private void cancelSubscription() {
        if (questionSubscription != null) {
            questionSubscription.unsubscribe();
        }
    }

    public void loadQuestions(String periodNo) {
        // cancel old subscription
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        // fetch questionlist
        listSubscription = model.fetchQuestionList("android", periodNo, 200L).subscribe(new NBSubscriber<Result<List<QuestionListItemInfo>>>() {
            @Override
            public void onRequestError(NBApiException e) {
                super.onRequestError(e);
                view.showNetworkError();
            }

            @Override
            public void onNext(Result<List<QuestionListItemInfo>> result) {
                if (null != result && result.code == 1) {
                    List<QuestionListItemInfo> questionListItemInfo = result.data;
                    if (questionListItemInfo != null && questionListItemInfo.size() > 0) {
                        // latestId comes from the first item in the server's order, before
                        // sortQuestions reorders the list; a null or empty list shows an empty
                        // page with -1 instead.
                        int latestId = questionListItemInfo.get(0).id;
                        view.showQuestionPage(sortQuestions(result.data), latestId);
                    } else {
                        view.showQuestionPage(new ArrayList<QuestionListItemInfo>(), -1);
                    }
                } else {
                    // A non-null result with a code other than 1 shows the server's message; only
                    // a null result falls back to the fixed text.
                    String msg = result != null ? result.message : "获取列表失败！";
                    view.showLoadError(msg);
                }
            }
        });
        addSubscription(listSubscription);
    }


    /**
     * 按 queryId 分页加载问答列表
     */
    public void loadQuestionsAfter(String periodNo, long afterQueryId) {
        // cancel old subscription
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        // fetch questionlist
        listSubscription = model.fetchQuestionListPage("android", periodNo, 200L, afterQueryId).subscribe(new NBSubscriber<Result<List<QuestionListItemInfo>>>() {
            @Override
            public void onRequestError(NBApiException e) {
                super.onRequestError(e);
                view.showNetworkError();
            }

            @Override
            public void onNext(Result<List<QuestionListItemInfo>> result) {
                if (null != result && result.code == 1) {
                    List<QuestionListItemInfo> questionListItemInfo = result.data;
                    if (questionListItemInfo != null && questionListItemInfo.size() > 0) {
                        int latestId = questionListItemInfo.get(0).id;
                        view.showQuestionPage(sortQuestions(result.data), latestId);
                    } else {
                        view.showQuestionPage(new ArrayList<QuestionListItemInfo>(), -1);
                    }
                } else {
                    String msg = result != null ? result.message : "获取列表失败！";
                    view.showLoadError(msg);
                }
            }
        });
        addSubscription(listSubscription);
    }

    public void loadRemainingCount(String periodNo, String userId) {
        if (countSubscription != null) {
            countSubscription.unsubscribe();
        }
        countSubscription = model.fetchQuestionCount("android", 200L, periodNo, userId).subscribe(new NBSubscriber<Result<Integer>>() {
            @Override
            public void onRequestError(NBApiException e) {
                super.onRequestError(e);
                view.showLoadError(e.getErrorMessage());
            }

            @Override
            public void onNext(Result<Integer> result) {
                // The count is passed on whenever a result arrives, without checking its code;
                // only a null result is reported as a failure.
                if (null != result) {
                    view.setQuestionCount(result.data);
                } else {
                    view.showLoadError("获取剩余次数失败，请检查网络！");
                }
            }
        });
        addSubscription(countSubscription);
    }

    public void submitQuestion(String periodNo, String question, String userId) {
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        listSubscription = model.postQuestion("android", periodNo, question, 200L, userId, "com.soltetec.plutostars").subscribe(new NBSubscriber<Result<String>>() {
            @Override
            public void onRequestError(NBApiException e) {
                super.onRequestError(e);
                view.showLoadError(e.getErrorMessage());
            }

            @Override
            public void onNext(Result<String> result) {
                // Message and code are handed over as they are; this method does not check the
                // code.
                view.handleSendResult(result.message, result.code);
            }
        });
        addSubscription(listSubscription);
    }


    public void subscribeQuestions(String periodNo) {
        if (questionSubscription != null) {
            questionSubscription.unsubscribe();
        }
        // The user's roomToken is passed as the user id, so the topic becomes
        // minilive:script:roomNo:<periodNo>:user:<roomToken>. LiveSubscriber also limits the
        // handler to script commands, so onQuestion is the only callback that fires.
        questionSubscription = LiveSubscriber.subscribeScript(periodNo, UserHelper.getInstance().getUser().roomToken, new LiveCommandHandler() {

            @Override
            protected void onQuestion(QuestionListItemInfo comment) {
                super.onQuestion(comment);
                view.refreshAfterQuestion(comment);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseSubscriptions();
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause only the live-message subscription is dropped and the HTTP requests keep
        // running; live updates resume only after subscribeQuestions is called again.
        cancelSubscription();
    }
}
