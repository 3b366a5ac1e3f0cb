/*
 * Callbacks driven by WechatLoginPresenter: a login URL to open, the user result (null means
 * failure), messages and loading.
 */
package com.soltetec.plutostars.module.me.login.wechat.login;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.User;

public interface WechatLoginView extends BaseView  {
     void showMessage(String message);
     void onLoginSuccess(User data);
     void showQrCode(String url);

     void showLoading();

     void hideLoading();
}
