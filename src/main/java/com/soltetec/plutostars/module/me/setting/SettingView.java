package com.soltetec.plutostars.module.me.setting;

import com.nortevio.mvp.framework.view.BaseView;

/**
 * Screen side of the settings MVP pair. SettingPresenter calls these after switching to the main
 * thread.
 */
public interface SettingView extends BaseView {

    void onLogoutSuccess();

    void onClearCacheFailed();

    void showLoading2();

    void hideLoading6();

    void showClearCacheResult(Boolean result);

    void showToast(String msg);

    void showToastResId(int resId);

}
