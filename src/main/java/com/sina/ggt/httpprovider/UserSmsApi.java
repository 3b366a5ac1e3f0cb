package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.SmsResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 短信: created through HttpApiFactory.getUserSmsApi() against ServerType.USER_SMS.
 */
public interface UserSmsApi {

    /**
     * Sends a login code to the phone; code 1 and a token when it went out.
     */
    @FormUrlEncoded
    @POST("api/1/sms/code")
    Observable<SmsResult> requestSmsCode(@Field("phone") String phone);
}
