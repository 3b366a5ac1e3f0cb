/*
 * Runs WeChat mini-program login as a chain of three requests. requestScene fetches a login URL
 * and passes it to the view. The view later calls requestToken with that URL, and a valid token
 * leads on to requestUserInfo. Failures at the token or user step call onLoginSuccess(null), which
 * the activity treats as a failure it can retry, and a user reaches the view only after the last
 * step. Each step keeps its own subscription and cancels its previous one, so a repeated call
 * replaces that step instead of running it twice.
 */
package com.soltetec.plutostars.module.me.login.wechat.login;

import android.app.Activity;
import android.text.TextUtils;

import com.lorneza.trade.d.AppInfo;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.data.login.WechatMinaProgramScene;
import com.sina.ggt.httpprovider.data.login.WechatMinaProgramTokenData;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WechatLoginPresenter extends NBMvpPresenter<WechatLoginModel, WechatLoginView> {

    Subscription sceneSubscription;
    Subscription tokenSubscription;
    Subscription userInfoSubscription;
    Activity activity;

    public WechatLoginPresenter(Activity activity, WechatLoginModel m, WechatLoginView v) {
        super(m, v);
        this.activity = activity;
    }

    private void unsubscribeIfActive(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void requestScene() {
        unsubscribeIfActive(sceneSubscription);
        sceneSubscription = model.getScene().subscribe(new NBSubscriber<WechatMinaProgramScene>() {

            @Override
            public void onNext(WechatMinaProgramScene wechatMinaProgramScene) {
                handleScene(wechatMinaProgramScene);
            }

            public void handleScene(WechatMinaProgramScene wechatMinaProgramScene) {
                // Success here means code 0 with a non-empty URL; any other response shows a
                // network error message.
                if (wechatMinaProgramScene.code == 0 && !TextUtils.isEmpty(wechatMinaProgramScene.result)) {
                    view.showQrCode(wechatMinaProgramScene.result);
                } else {
                    view.showMessage("网络有问题,请重试或者查看网络是否畅通!!!");
                }
            }
        });

    }

    public void requestToken(String wechatLoginUrl) {
        unsubscribeIfActive(tokenSubscription);
        tokenSubscription = model.getWxLogin(wechatLoginUrl).subscribe(new NBSubscriber<WechatMinaProgramTokenData>() {


            @Override
            public void onNext(WechatMinaProgramTokenData data) {
                handleTokenData(data);
            }

            public void handleTokenData(WechatMinaProgramTokenData data) {

                // Code 0 with a result moves on to the user lookup with its token; otherwise the
                // view gets null.
                if (data.code == 0 && data.result != null) {
                    requestUserInfo(data.result.token);
                } else {
                    view.onLoginSuccess(null);
                }
            }
        });
    }

    public void requestUserInfo(String token) {
        unsubscribeIfActive(userInfoSubscription);
        // Calls the user-info API directly rather than through the model, sending the version code
        // cast to int, and moves the result to the main thread here.
        userInfoSubscription = HttpApiFactory.getGGTUserInfoApi().tokenGetInfo(token, (int) AppInfo.getVersionCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<GGTLoginResult>() {

                    @Override
                    public void onNext(GGTLoginResult result) {
                        handleUserInfo(result);
                    }

                    public void handleUserInfo(GGTLoginResult result) {
                        // A failed result and missing data both report null to the view.
                        if (result.isNewSuccess() && result.data != null) {
                            view.onLoginSuccess(result.data);
                        } else {
                            view.onLoginSuccess(null);
                        }
                    }
                });

    }


}
