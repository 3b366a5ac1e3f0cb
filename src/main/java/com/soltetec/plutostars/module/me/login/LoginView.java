/*
 * Defines the callbacks LoginPresenter drives for SMS and WeChat login: reading the phone and code
 * inputs, messages, loading state and login results.
 */
package com.soltetec.plutostars.module.me.login;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.User;

public interface LoginView extends BaseView {

    void showMessage(String message);

    void showErrorResource(int resId);

    void onLoginSuccess(User data);

    void startVerifyCodeCountdown();

    void onLoginFinished();

    String getPhone();

    String getVerifyCode();

    void resetLoginState();

    void showLoading();

    void hideLoading();
}
