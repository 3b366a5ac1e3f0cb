/*
 * Drives the login screen through two routes: SMS code login, and WeChat login through
 * ShareSdkHandler. For SMS, requestVerifyCode checks the phone, asks for a code and keeps the
 * returned verifyToken. startLogin later sends that token with the phone and code after a 350 ms
 * delay. For WeChat, releaseShareSdk starts authorization, and the listener callbacks show
 * loading, store the WechatUserInfo and call doLogin to submit it. Requests run on an io scheduler
 * and report back on the main thread through LoginView, and onDestroy cancels the pending SMS
 * login and detaches the listener.
 */
package com.soltetec.plutostars.module.me.login;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.nortevio.support.core.utils.NetworkUtils;
import com.lorneza.trade.d.AppInfo;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.UserSession;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.provider.sharesdk.ShareSdkHandler;
import com.soltetec.newstar.provider.sharesdk.WechatUserInfo;
import com.soltetec.newstar.support.util.AppUtil;
import com.soltetec.plutostars.R;
import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.data.SmsResult;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends NBMvpPresenter<LoginModel, LoginView> implements ShareSdkHandler.ShareResultListener {


    /**
     * The SMS login request in flight; it is cancelled before each new attempt and in onDestroy.
     */
    private Subscription loginSubscription;
    Activity activity;
    private ShareSdkHandler shareSdkHelper;//微信第三方登录
    /**
     * Starts as an empty WechatUserInfo and is replaced by onUserInfo before doLogin reads its
     * fields.
     */
    private WechatUserInfo shareLoginInfo;
    /**
     * Token from the last successful SMS code request; it stays null until one succeeds, and
     * loginBySms receives it as it is.
     */
    private String verifyToken;
    /**
     * Schedules the delayed SMS login; a Handler built with no arguments posts to the looper of
     * the thread that creates the presenter.
     */
    private Handler handler = new Handler();

    public LoginPresenter(Activity activity, LoginModel m, LoginView v) {
        super(m, v);
        this.activity = activity;
        // Registers this presenter as the result listener, so onAuthorized, onUserInfo and
        // onMessage receive the WeChat login outcome.
        shareSdkHelper = ShareSdkHandler.create(NBApplication.getInstance());
        shareSdkHelper.setListener(this);
        shareLoginInfo = new WechatUserInfo();
    }

    /**
     * Null and already unsubscribed subscriptions are skipped, so a first attempt with no earlier
     * request passes straight through.
     */
    private void unsubscribeIfActive(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private boolean isPhoneValid() {
        String phone = view.getPhone();
        // Length is checked first, so a 10-digit input is rejected before AppUtil.isValidPhone
        // runs; each failure shows the invalid-phone message and returns false.
        if (phone.length() < 11 || !AppUtil.isValidPhone(phone)) {
            view.showMessage(NBApplication.getInstance().getString(R.string.phone_invalid));
            return false;
        }
        return true;
    }

    private boolean isVerifyCodeValid() {
        String verifyCode = view.getVerifyCode();
        // Only the length is checked: "123" fails and "1234" passes.
        if (verifyCode.length() < 4) {
            view.showMessage(NBApplication.getInstance().getString(R.string.invalid_verify_code));
            return false;
        }
        return true;
    }

    private boolean canLogin() {
        // Short-circuits, so a bad phone shows only its own message and the code is never checked.
        return isPhoneValid() && isVerifyCodeValid();
    }

    /**
     * Sends the WechatUserInfo stored by onUserInfo, together with the app version code and both
     * app id values, as a WeChat login.
     */
    private void doLogin() {
        model.loginByWechat(shareLoginInfo.unionId, shareLoginInfo.openId, AppInfo.getVersionCode(),
                shareLoginInfo.nickName, shareLoginInfo.sex, shareLoginInfo.avatar, AppInfo.getTestAppId(), AppInfo.getDefaultAppId(),
                shareLoginInfo.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<GGTLoginResult>() {

                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        view.hideLoading();
                        // Uses the server's message when there is one, and falls back to a generic
                        // error string.
                        if (TextUtils.isEmpty(e.result.message)) {
                            view.showErrorResource(R.string.login_error_message);
                        } else {
                            view.showMessage(e.result.message);
                        }
                    }

                    @Override
                    public void onNext(GGTLoginResult ggtLoginResult) {
                        view.hideLoading();
                        // Success needs a non-null result, isNewSuccess and user data; anything
                        // else goes to the message branch below.
                        if (ggtLoginResult != null && ggtLoginResult.isNewSuccess() && ggtLoginResult.data != null) {
                            view.hideLoading();
                            // A user without a phone goes to onLoginSuccess and no session is
                            // created; a user with a phone is logged in through UserSession and
                            // the screen finishes.
                            if (TextUtils.isEmpty(ggtLoginResult.data.phone)) {
                                view.onLoginSuccess(ggtLoginResult.data);
                            } else {
                                view.showMessage(NBApplication.getInstance().getString(R.string.login_success));
                                UserSession.login(ggtLoginResult.data, activity);
                                view.onLoginFinished();
                            }
                        } else {
                            // A null result or an empty msg shows the generic login error
                            // resource.
                            if (ggtLoginResult == null || TextUtils.isEmpty(ggtLoginResult.msg)) {
                                view.showErrorResource(R.string.login_error_message);
                            } else {
                                view.showMessage(ggtLoginResult.msg);
                            }
                        }
                    }


                });
    }

    /**
     * 请求短信验证码
     */
    public void requestVerifyCode() {
        // An invalid phone stops here after its message, so no request is sent and no countdown
        // starts.
        if (!isPhoneValid()) {
            return;
        }
        String phone = view.getPhone();
        model.requestSmsCode(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber<SmsResult>() {
            @Override
            public void onRequestError(NBApiException e) {
                super.onRequestError(e);
                // Connectivity is checked first, so being offline shows the network hint instead
                // of the server's text.
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    view.showErrorResource(R.string.hint_net_exception);
                    return;
                }
                if (TextUtils.isEmpty(e.getErrorMessage())) {
                    view.showErrorResource(R.string.get_verify_code_fail);
                } else {
                    view.showMessage(e.getErrorMessage());
                }
            }

            @Override
            public void onNext(SmsResult result) {
                // Code 1 marks success: the countdown starts and the token is saved for
                // startLogin. Any other code shows the server msg and leaves verifyToken
                // unchanged.
                if (result.code == 1) {
                    view.startVerifyCodeCountdown();
                    verifyToken = result.token;
                    view.showMessage(NBApplication.getInstance().getString(R.string.login_request_verify_code_success));
                } else {
                    view.showMessage(result.msg);
                }
            }
        });
    }

    @Override
    public void onAuthorized(Platform platform) {
        // Authorization is done; loading stays up until doLogin's subscriber or onMessage hides
        // it.
        view.showLoading();
    }

    @Override
    public void onUserInfo(WechatUserInfo weChatUserInfo) {
        // Replaces the stored profile before doLogin reads it.
        shareLoginInfo = weChatUserInfo;
        doLogin();
    }

    @Override
    public void onMessage(String message) {
        // Shows a fixed text rather than the message passed in.
        view.hideLoading();
        view.showMessage("登录失败,请确认是否打开了微信");
    }

    public void releaseShareSdk() {
        // Starts WeChat login; the results arrive through the listener callbacks above.
        shareSdkHelper.loginWithWechat();
    }

    /**
     * 启动登录
     */
    public void startLogin(final Activity activity) {
        // Validation failures return before the loading indicator appears.
        if (!canLogin()) {
            return;
        }
        view.showLoading();
        // Drops any login still waiting in the 350 ms window, so several taps inside it send only
        // the last one.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cancels an earlier request still in flight before starting the next one.
                unsubscribeIfActive(loginSubscription);
                // Phone and code are read when the delay ends, not when startLogin was called;
                // verifyToken is null if no code request has succeeded.
                loginSubscription = model.loginBySms(view.getPhone(), view.getVerifyCode(), verifyToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NBSubscriber<GGTLoginResult>() {
                            @Override
                            public void onRequestError(NBApiException e) {
                                super.onRequestError(e);
                                view.hideLoading();
                                // Each failure path hides loading and resets the login state, so
                                // the user can try again.
                                view.resetLoginState();
                                if (TextUtils.isEmpty(e.getErrorMessage())) {
                                    view.showErrorResource(R.string.login_fail);
                                } else {
                                    view.showMessage(e.getErrorMessage());
                                }
                            }

                            @Override
                            public void onNext(GGTLoginResult ggtLoginResult) {
                                if (ggtLoginResult != null && ggtLoginResult.isNewSuccess() && ggtLoginResult.data != null) {
                                    view.showMessage(NBApplication.getInstance().getString(R.string.login_success));
                                    view.hideLoading();
                                    // Uses the activity parameter, not the field set in the
                                    // constructor.
                                    UserSession.login(ggtLoginResult.data, activity);
                                    view.onLoginFinished();
                                } else {
                                    view.hideLoading();
                                    view.resetLoginState();
                                    // Shows the server msg when a result arrived, and the
                                    // login_fail text otherwise.
                                    view.showMessage(ggtLoginResult != null ? ggtLoginResult.msg : NBApplication.getInstance().getString(R.string.login_fail));
                                }
                            }
                        });
            }
        }, 350);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the SMS login and any login still waiting in the handler, then detaches this
        // presenter as the WeChat listener.
        unsubscribeIfActive(loginSubscription);
        handler.removeCallbacksAndMessages(null);
        shareSdkHelper.setListener(null);
    }
}
