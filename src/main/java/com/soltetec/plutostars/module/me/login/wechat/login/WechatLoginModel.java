/*
 * Wraps the two API calls behind WeChat mini-program login: fetching the scene URL and exchanging
 * it for a token. Both observe on the Android main thread, so subscribers can update the view
 * directly.
 */
package com.soltetec.plutostars.module.me.login.wechat.login;

import com.nortevio.mvp.framework.model.BaseModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.login.WechatMinaProgramScene;
import com.sina.ggt.httpprovider.data.login.WechatMinaProgramTokenData;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class WechatLoginModel extends BaseModel {
    public Observable<WechatMinaProgramScene> getScene() {
        return HttpApiFactory.getNewStockApi().getScene().observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<WechatMinaProgramTokenData> getWxLogin(String wechatLoginUrl) {
        return HttpApiFactory.getNewStockApi().getWxLogin(wechatLoginUrl).observeOn(AndroidSchedulers.mainThread());
    }
}
