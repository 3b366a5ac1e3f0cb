/*
 * Declares the Retrofit endpoints for the user question feature: posting a question, listing a
 * user's questions and reading how many questions may still be asked. Each call is scoped by a
 * channel path segment plus room and company identifiers, and returns an rx Observable of a Result
 * wrapper.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.QuestionListItemInfo;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * user 提问接口
 */
public interface QuestionApi {
    /**
     * Sent as a form-encoded POST, so the common interceptor in RetrofitFactory signs the sorted
     * field values rather than the URL query; companyId travels as a long here but as a String in
     * getQuestionsList.
     */
    @FormUrlEncoded
    @POST("api/v1/script/{channel}/sendscript.json")
    Observable<Result<String>> sendQuestion(@Path("channel") String channel,
                                            @Field("roomNo") String roomNo,
                                            @Field("question") String question,
                                            @Field("companyId") long companyId,
                                            @Field("periodNo") String periodNo,
                                            @Field("platform") String platform,
                                            @Field("userName") String userName);

    /**
     * A GET, so its signature is built from the sorted query values (channel is in the path and
     * not signed); the list arrives inside Result.
     */
    @GET("api/v1/script/{channel}/userscript.json")
    Observable<Result<List<QuestionListItemInfo>>> getQuestionsList(@Path("channel") String channel,
                                                                    @Query("userName") String userName,
                                                                    @Query("companyId") String companyId,
                                                                    @Query("roomNo") String roomNo);

    /**
     * 获取可提问数量
     */
    @GET("api/v1/script/{channel}/getAskCount.json")
    Observable<Result<Integer>> getVisableQuestionNum(@Path("channel") String channel,
                                                      @Query("companyId") long companyId,
                                                      @Query("roomNo") String roomNo,
                                                      @Query("token") String token);
}
