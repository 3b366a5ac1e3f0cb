package com.soltetec.plutostars.module.me.login;

import android.text.TextUtils;

import com.nortevio.mvp.framework.model.BaseModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.data.SmsResult;

import rx.Observable;

/**
 * The login requests of LoginPresenter: the SMS code, the login by phone and code, and the login
 * with a WeChat profile.
 */
public class LoginModel extends BaseModel {

    public Observable<SmsResult> requestSmsCode(String phone) {
        return HttpApiFactory.getUserSmsApi().requestSmsCode(phone);
    }

    public Observable<GGTLoginResult> loginBySms(String phone, String code, String verifyToken) {
        return HttpApiFactory.getGGTUserInfoApi().loginBySms(phone, code, verifyToken);
    }

    public Observable<GGTLoginResult> loginByWechat(String unionId, String openId, long versionCode, String nickname,
                                                    String sex, String headImageUrl, String testAppId, String appId,
                                                    String accessToken) {
        int sexCode = TextUtils.isEmpty(sex) || !TextUtils.isDigitsOnly(sex) ? 0 : Integer.parseInt(sex);
        return HttpApiFactory.getGGTUserInfoApi().loginByWechat(unionId, openId, (int) versionCode, nickname, sexCode,
                headImageUrl, testAppId, appId, accessToken);
    }
}
