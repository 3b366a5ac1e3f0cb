/*
 * Wraps the live question API calls: sending a question, fetching the question list, fetching one
 * page of it and fetching the remaining question count. Each method adds the current user's room
 * token from UserHelper, runs the request on the Rx io scheduler and delivers results on the
 * Android main thread, so callers can update views directly in their subscribers.
 */
package com.soltetec.newstar.module.live.question;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.module.live.support.http.LiveApiProvider;
import com.soltetec.newstar.module.live.support.http.data.QuestionListItemInfo;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * @类名 QuestionModel
 */

public class QuestionModel extends BaseModel {

    /**
     * 提问
     */
    public Observable<Result<String>> postQuestion(String periodNo, String roomNo, String
            user, long userId, String content, String roomToken) {
        // Passes both the roomToken argument and the current user's room token to the API.
        return LiveApiProvider.getQuestionApi()
                .sendScript(periodNo, roomNo, user, userId, content, roomToken, UserHelper.getInstance().getUser().roomToken)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取提问消息列表
     */
    public Observable<Result<List<QuestionListItemInfo>>>
    fetchQuestionList(String roomNo, String periodNo, long userId) {
        // getUserScripts takes the room token before userId, while this method's own parameters
        // put userId after periodNo.
        return LiveApiProvider.getQuestionApi()
                .getUserScripts(roomNo, UserHelper.getInstance().getUser().roomToken, userId, periodNo)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 分页获取提问消息列表
     */
    public Observable<Result<List<QuestionListItemInfo>>>
    fetchQuestionListPage(String roomNo, String periodNo, long userId, long pageId) {
        // pageId is sent as-is to getScriptsById to select which page is returned.
        return LiveApiProvider.getQuestionApi()
                .getScriptsById(roomNo, UserHelper.getInstance().getUser().roomToken, userId, periodNo, pageId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取当前可用的问答次数
     */
    public Observable<Result<Integer>> fetchQuestionCount(String roomNo, long userId, String periodNo, String token) {
        return LiveApiProvider.getQuestionApi()
                .getAskCount(roomNo, userId, periodNo, UserHelper.getInstance().getUser().roomToken)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
