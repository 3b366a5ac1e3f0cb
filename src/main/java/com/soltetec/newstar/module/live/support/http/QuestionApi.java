/*
 * Declares the Retrofit endpoints for questions sent to a room: how many asks there are, the list
 * of a user's questions, one question by id, and sending a new one. Each URL begins with a
 * {channel} path segment chosen by the caller, and every call returns an RxJava Observable wrapped
 * in Result.
 */
package com.soltetec.newstar.module.live.support.http;

import com.soltetec.newstar.module.live.support.http.data.QuestionListItemInfo;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface QuestionApi {

    /**
     * channel fills the path, while companyId, roomNo and token go into the query; the count
     * arrives as Result<Integer>.
     */
    @GET("api/v1/script/{channel}/getAskCount.json")
    Observable<Result<Integer>> getAskCount(@Path("channel") String channel, @Query("companyId") long companyId, @Query("roomNo") String roomNo,
                                       @Query("token") String token);

    /**
     * The Java parameter data is sent as the roomNo query value.
     */
    @GET("api/v1/script/{channel}/userscript.json")
    Observable<Result<List<QuestionListItemInfo>>> getUserScripts(@Path("channel") String channel, @Query("userName") String userName, @Query("companyId") long companyId, @Query("roomNo") String data);

    /**
     * Uses the same URL as getUserScripts and only adds the scriptId query parameter.
     */
    @GET("api/v1/script/{channel}/userscript.json")
    Observable<Result<List<QuestionListItemInfo>>> getScriptsById(@Path("channel") String channel, @Query("userName") String userName, @Query("companyId") long companyId, @Query("roomNo") String data, @Query("scriptId") long scriptId);

    /**
     * A form POST in which the Java names data, content and videoId go out as roomNo, question and
     * periodNo, with platform and userName added as fields.
     */
    @FormUrlEncoded
    @POST("api/v1/script/{channel}/sendscript.json")
    Observable<Result<String>> sendScript(@Path("channel") String channel,
                                       @Field("roomNo") String data,
                                       @Field("question") String content,
                                       @Field("companyId") long companyId,
                                       @Field("periodNo") String videoId,
                                       @Field("platform") String platform,
                                       @Field("userName") String userName);
}
