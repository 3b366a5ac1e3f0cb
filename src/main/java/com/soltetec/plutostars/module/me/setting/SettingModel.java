/*
 * Sends the logout request for a session token along with the app version code narrowed to int,
 * and returns the call as an RxJava Observable whose threading is left to the caller.
 */
package com.soltetec.plutostars.module.me.setting;

import com.lorneza.trade.d.AppInfo;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;

import com.nortevio.mvp.framework.model.BaseModel;

import rx.Observable;

public class SettingModel extends BaseModel {

    public Observable<Result> logout(String token) {
        return HttpApiFactory.getGGTUserInfoApi().logout(token, (int) AppInfo.getVersionCode());
    }
}
