/*
 * The login calls and the profile calls all answer with GGTLoginResult. The token they return is
 * what the later calls send to identify the user. Most calls send the caller's versionCode as the
 * serverId field. Form fields use url-encoding, except the head image, which goes as multipart.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.data.Result;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 用户中心: login, the user's info and WeChat binding, created through
 * HttpApiFactory.getGGTUserInfoApi() against ServerType.GGT_USER_INFO. Success is code 1.
 */
public interface GGTUserInfoApi {

    /**
     * Logs in with the phone, the SMS code and the token that the code request gave.
     */
    @FormUrlEncoded
    @POST("user/login/sms")
    Observable<GGTLoginResult> loginBySms(@Field("phone") String phone, @Field("code") String code,
                                          @Field("token") String verifyToken);

    /**
     * Sends the WeChat identity, profile and access token together, plus both testAppId and appId.
     * Retrofit leaves a null String field out of the form.
     */
    @FormUrlEncoded
    @POST("user/login/wechat")
    Observable<GGTLoginResult> loginByWechat(@Field("unionId") String unionId, @Field("openId") String openId,
                                             @Field("serverId") int versionCode, @Field("nickname") String nickname,
                                             @Field("sex") int sex, @Field("headImage") String headImageUrl,
                                             @Field("testAppId") String testAppId, @Field("appId") String appId,
                                             @Field("accessToken") String accessToken);

    /**
     * The only GET in this API: the token and serverId travel in the query, not a form.
     */
    @GET("user/info")
    Observable<GGTLoginResult> tokenGetInfo(@Query("token") String token, @Query("serverId") int versionCode);

    /**
     * Answers with a bare Result, not GGTLoginResult, since no user data comes back.
     */
    @FormUrlEncoded
    @POST("user/logout")
    Observable<Result> logout(@Field("token") String token, @Field("serverId") int versionCode);

    /**
     * The token picks the user; the answer carries the updated login data.
     */
    @FormUrlEncoded
    @POST("user/nickname")
    Observable<GGTLoginResult> changeNickName(@Field("token") String token, @Field("nickname") String nickname);

    /**
     * Token and serverId must come as RequestBody parts. The image part is passed with no name in
     * the annotation, because a MultipartBody.Part carries its own name and file name.
     */
    @Multipart
    @POST("user/headImage")
    Observable<GGTLoginResult> uploadHeadImageToServer(@Part("token") RequestBody token,
                                                       @Part("serverId") RequestBody versionCode,
                                                       @Part MultipartBody.Part image);

    /**
     * Links WeChat to an account that is already logged in by phone. It uses the token and a
     * serverId field, in a different field order from loginByWechat.
     */
    @FormUrlEncoded
    @POST("user/bind/wechat")
    Observable<GGTLoginResult> phoneBindWeChat(@Field("token") String token, @Field("unionId") String unionId,
                                               @Field("openId") String openId, @Field("nickname") String nickname,
                                               @Field("headImage") String headImageUrl, @Field("serverId") int versionCode,
                                               @Field("testAppId") String testAppId, @Field("appId") String appId);
}
