/*
 * Callbacks the settings presenter uses to drive the screen: the loading dialog, toasts by text or
 * resource id, and the outcomes of logout and cache clearing.
 */
package com.soltetec.plutostars.module.me.setting;

import com.nortevio.mvp.framework.view.BaseView;

public interface SettingView extends BaseView {

    void onLogoutSuccess();

    void onClearCacheFailed();

    void showLoadingDialog();

    void hideLoadingDialog();

    void showClearCacheResult(Boolean result);

    void showToast(String msg);

    void showToastResId(int resId);

}
