/*
 * Hands out one LiveApi and one QuestionApi, each built on the first request from a Retrofit
 * instance made for its own ServerType and kept in a static field, so every later caller shares
 * it.
 */
package com.soltetec.newstar.module.live.support.http;

import com.sina.ggt.domain.config.ServerType;
import com.sina.ggt.httpprovider.RetrofitFactory;

public class LiveApiProvider {

    private static LiveApi liveApi;
    private static QuestionApi questionApi;

    /**
     * A null field means nothing has been built yet, so the first call creates the instance and
     * every later call returns the same one.
     */
    public static LiveApi getLiveApi() {
        if (liveApi == null) {
            liveApi = RetrofitFactory.createRetrofit(ServerType.NewLive)
                    .create(LiveApi.class);
        }
        return liveApi;
    }

    public static QuestionApi getQuestionApi() {
        if (questionApi == null) {
            questionApi = RetrofitFactory.createRetrofit(ServerType.QUESTION)
                    .create(QuestionApi.class);
        }
        return questionApi;
    }
}
