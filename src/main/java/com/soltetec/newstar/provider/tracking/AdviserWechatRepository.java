/*
 * Loads the adviser's WeChat details from the mini program API and opens them from an activity.
 * fetchRemote turns an unsuccessful Result into an NBApiException error. requestAndOpenWechat
 * first checks that WeChat is installed, and it shows a loading dialog only while the shared
 * repository has no cached data. It then runs the request on an io scheduler and, back on the main
 * thread, either launches the mini program or shows the adviser dialog. openWechat and
 * openWechatFromPage only forward to it, the latter with requestCode -1.
 */
package com.soltetec.newstar.provider.tracking;

import android.text.TextUtils;

import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.ToastUtil;
import com.soltetec.newstar.support.util.WechatUtil;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.AdviserWechat;
import com.sina.ggt.httpprovider.data.Result;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AdviserWechatRepository extends CacheRepository<AdviserWechat> {
    @Override
    protected Observable<AdviserWechat> fetchRemote() {
        return HttpApiFactory.getMiniProgramApi()
                .getAdviserWechat()
                .flatMap(new rx.functions.Func1<Result<AdviserWechat>, Observable<AdviserWechat>>() {
                    @Override
                    public Observable<AdviserWechat> call(Result<AdviserWechat> result) {
                        // On failure the Result travels inside the NBApiException, where the error
                        // handler in requestAndOpenWechat reads e.result.message.
                        if (result.isSuccess()) {
                            return Observable.just(result.data);
                        } else {
                            return Observable.error(new NBApiException(new Throwable(), result));
                        }
                    }
                });
    }

    public static void requestAndOpenWechat(final NBBaseActivity activity, final int requestCode, final int miniProgramType, final String path) {
        if (!WechatUtil.isWechatInstalled(activity)) {
            ToastUtil.show(activity.getString(R.string.wechat_not_install));
            return;
        }
        AdviserWechatRepository repository = RepositoryProvider.getInstance().getWechatRepository();
        // fetchRemote below is called directly instead of get(), so the request always goes out
        // and its answer does not fill the cache; hasCachedData only reflects data loaded through
        // this repository's get or refresh.
        if (!repository.hasCachedData()) {
            activity.showLoadingDialog();
        }
        repository
                .fetchRemote()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<AdviserWechat>() {
                    @Override
                    public void onNext(AdviserWechat wechat) {
                        // The response can arrive after the activity is destroyed, and then the
                        // dialog and the launch are both skipped.
                        if (!activity.isActivityDestroyed()) {
                            activity.hideLoadingDialog();
                            // -1 表示直接打开小程序
                            if (requestCode == -1) {
                                WechatUtil.launchMiniProgram(activity, wechat, miniProgramType, path);
                            } else {
                                activity.showAdviserWechatDialog(requestCode, wechat, path);
                            }
                        }
                    }

                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        if (!activity.isActivityDestroyed()) {
                            activity.hideLoadingDialog();
                            // Shows the server message when the result carries a non-empty one;
                            // when the result or its message is null or empty, it falls back to
                            // the request_error string.
                            ToastUtil.show((e.result != null && !TextUtils.isEmpty(e.result.message)) ? e.result.message : activity.getString(R.string.request_error));
                        }
                    }
                });
    }

    public static void openWechat(final NBBaseActivity activity, final int requestCode, final int miniProgramType, final String path) {
        requestAndOpenWechat(activity, requestCode, miniProgramType, path);
    }

    public static void openWechatFromPage(final NBBaseActivity activity, final int miniProgramType, final String path) {
        // Always takes the direct-launch branch, so no adviser dialog is shown and no request code
        // is involved.
        openWechat(activity, -1, miniProgramType, path);
    }
}
