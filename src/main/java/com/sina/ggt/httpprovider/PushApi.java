/*
 * Registers a device's push token and pages through notification-center messages, with each call
 * returning an RxJava Observable.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.MsgItem;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PushApi {

    /**
     * 设备注册推送中心
     */
    @FormUrlEncoded
    @POST("api/1/getui/save/pushtoken")
    Observable<Result<String>> savePushToken(
            @Field("deviceId") String android,
            @Field("token") String token,
            @Field("userType") String deviceType,
            @Field("deviceToken") String registrationId,
            @Field("appId") String appId,
            @Field("serverId") String serverId,
            @Field("appVersion") String appVersion);


    /**
     * 消息中心
     */
    @GET("api/1/android/notice/ipo/defined/list?serverId=300")
    Observable<Result<List<MsgItem>>> getNotificationList(
            @Query("msgType") String msgType,
            @Query("token") String token,
            @Query("pageSize") String pageSize,
            @Query("pageNo") String pageNo);
}
