/*
 * Runs the settings screen's two background jobs and reports their outcome to SettingView. logout
 * does nothing without a session; otherwise it calls the model on the io scheduler, observes on
 * the main thread, and turns the server result into a toast plus onLogoutSuccess, or an error
 * toast. clearCache runs QuoteManager.clearCache off the main thread and passes the flag to
 * showClearCacheResult, or calls onClearCacheFailed on error.
 */
package com.soltetec.plutostars.module.me.setting;

import android.text.TextUtils;

import com.nortevio.stock.chart.quote.QuoteManager;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.data.Result;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingPresenter extends NBMvpPresenter<SettingModel, SettingView> {


    public SettingPresenter(SettingModel model, SettingView view) {
        super(model, view);
    }

    /**
     * Returns silently without a session, so the loading dialog is never shown in that case.
     */
    public void logout() {
        // 判断是否登录
        if (!UserHelper.getInstance().isLogin()) {
            return;
        }

        view.showLoadingDialog();
        model.logout(UserHelper.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        view.hideLoadingDialog();
                        // Prefers the error's own message and falls back to the generic failure
                        // string when it is null or empty.
                        if (TextUtils.isEmpty(e.getErrorMessage())) {
                            view.showToastResId(R.string.setting_logout_failed);
                        } else {
                            view.showToast(e.getErrorMessage());
                        }
                    }

                    @Override
                    public void onNext(Result result) {
                        onLogoutResult(result);
                    }


                    public void onLogoutResult(Result result) {
                        // Success needs a non-null result whose isNewSuccess is true. A null
                        // result shows the generic failure string; otherwise result.msg is shown
                        // as is.
                        if (result != null && result.isNewSuccess()) {
                            view.hideLoadingDialog();
                            view.showToastResId(R.string.setting_logout_success);
                            view.onLogoutSuccess();
                        } else {
                            view.hideLoadingDialog();
                            if (result == null) {
                                view.showToastResId(R.string.setting_logout_failed);
                            } else {
                                view.showToast(result.msg);
                            }
                        }

                    }
                });
    }

    public void clearCache() {
        clearSubscriptions();
        // Observable.create defers clearCacheSync until subscription, which runs on an io thread.
        // Results are delivered on the main thread because the view updates UI.
        addSubscription(Observable.create((Observable.OnSubscribe<Boolean>) subscriber -> clearCacheSync(subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Boolean>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        view.onClearCacheFailed();
                    }

                    @Override
                    public void onNext(Boolean result) {
                        onClearCacheResult(result);
                    }

                    public void onClearCacheResult(Boolean result) {
                        view.showClearCacheResult(result);

                    }
                }));
    }

    /**
     * On success it emits a single true and then completes; any Throwable goes to onError instead,
     * so this method never emits false.
     */
    private static void clearCacheSync(Subscriber subscriber) {
        try {
            QuoteManager.clearCache();
            subscriber.onNext(true);
            subscriber.onCompleted();
        } catch (Throwable e) {
            subscriber.onError(e);
        }
    }


}
