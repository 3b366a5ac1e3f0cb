package com.soltetec.plutostars.module.me.phonelogin;

import android.content.Context;
import android.text.TextUtils;

import com.sina.ggt.domain.config.ServerType;
import com.sina.ggt.httpprovider.RetrofitFactory;
import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.data.login.LanChuangPhoneData;
import com.soltetec.newstar.module.UserSession;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.ToastUtil;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Logs in with the phone number that the one-key login service vouched for: the service's data
 * goes to the user center, which answers with the user; binding the number to a WeChat account
 * sends that account's code and unionId along.
 */
public class PhoneLoginHelper {

    interface OneKeyLoginApi {
        @FormUrlEncoded
        @POST("user/login/onekey")
        Observable<GGTLoginResult> login(@Field("appKey") String appKey, @Field("timeout") long timeout,
                                         @Field("appId") String appId, @Field("accessToken") String accessToken,
                                         @Field("telecom") String telecom, @Field("timestamp") String timestamp,
                                         @Field("randoms") String randoms, @Field("sign") String sign,
                                         @Field("account") String account, @Field("code") String code,
                                         @Field("unionId") String unionId);
    }

    public static void passwordFreeLogin2(Context context, long sdkTimeout, String appKey, LanChuangPhoneData data) {
        passwordFreeBindPhone2(context, sdkTimeout, appKey, data, null, null, null);
    }

    public static void passwordFreeBindPhone2(final Context context, long sdkTimeout, String appKey, LanChuangPhoneData data,
                                              String account, String code, String unionId) {
        RetrofitFactory.createRetrofit(ServerType.GGT_USER_INFO).create(OneKeyLoginApi.class)
                .login(appKey, sdkTimeout, data.appId, data.accessToken, data.telecom, data.timestamp, data.randoms,
                        data.sign, account, code, unionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<GGTLoginResult>() {
                    @Override
                    public void onNext(GGTLoginResult result) {
                        if (result != null && result.isNewSuccess() && result.data != null) {
                            UserSession.login(result.data, context);
                        } else if (result != null && !TextUtils.isEmpty(result.msg)) {
                            ToastUtil.show(result.msg);
                        }
                    }
                });
    }
}
