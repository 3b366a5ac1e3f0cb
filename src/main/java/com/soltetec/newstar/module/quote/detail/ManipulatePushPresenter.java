/*
 * Presenter that asks for stock push to be turned on or off and reports the outcome to a
 * ManipulatePushView. editPushStatus gets the request from ManipulatePushModel, moves delivery to
 * the Android main thread and keeps the subscription, so a newer call or onDestroy can cancel it.
 * A single Companion instance exposes four fixed tag strings through static getters.
 */
package com.soltetec.newstar.module.quote.detail;

import com.soltetec.newstar.provider.framework.NBRxPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.data.ManipulatePushStatusBean;
import com.sina.ggt.httpprovider.data.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public final class ManipulatePushPresenter extends NBRxPresenter<ManipulatePushModel, ManipulatePushView> {

    private Subscription subscription;
    /**
     * The one outstanding edit request; each editPushStatus call replaces it, and onDestroy
     * cancels it.
     */
    private Subscription editSubscription;
    /**
     * Stored for callers through getPendingKey and setPendingKey; it starts empty, and nothing
     * else in this class reads it.
     */
    @NotNull
    private String pendingKey = "";

    /**
     * Shared instance through which the tag strings are read; the private constructor means no
     * other instance can be made.
     */
    public static final Companion companion = new Companion();

    @NotNull
    private static String buyTag = "tagBuy";
    @NotNull
    private static String sellTag = "tagSell";
    @NotNull
    private static String examineTag = "tagExamine";
    @NotNull
    private static String level2Tag = "tagLevel2";

    public ManipulatePushPresenter(@NotNull ManipulatePushModel model, @NotNull ManipulatePushView view) {
        super(model, view);
    }

    @NotNull
    public final String getPendingKey() {
        return pendingKey;
    }

    public final void setPendingKey(@NotNull String str) {
        pendingKey = str;
    }

    /**
     * 编辑操盘方案用户订阅操盘推送状态
     *
     * @param symbol 股票代码
     * @param status 股票推送的开启状态
     */
    public final void editPushStatus(@NotNull String market, @NotNull String symbol, boolean status) {
        // Cancel any earlier edit still in flight so only the latest request can call back into
        // the view; toggling on and then quickly off delivers only the off result.
        if (editSubscription != null) {
            editSubscription.unsubscribe();
        }

        Observable<Result<ManipulatePushStatusBean>> modifyObservable = model.editManipulatePushStatus(market, symbol, status);
        // The model method is annotated nullable, so a null observable leaves editSubscription
        // null and no callback fires.
        Observable<Result<ManipulatePushStatusBean>> transform = modifyObservable == null ? null : modifyObservable.observeOn(AndroidSchedulers.mainThread());
        editSubscription = transform == null ? null : transform.subscribe(new NBSubscriber<Result<ManipulatePushStatusBean>>() {
            public void onResult(@Nullable Result<ManipulatePushStatusBean> result) {
                // A null result is ignored; on success the view gets the requested status and the
                // returned bean, and anything else reports failure with the requested status.
                if (result != null) {
                    if (result.isSuccess()) {
                        view.onPushStatusChanged(status, result.data);
                    } else {
                        view.onPushStatusFailed(status);
                    }
                }
            }

            @Override
            public void onNext(Result<ManipulatePushStatusBean> o) {
                onResult(o);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancel pending requests so no callback reaches the view after the presenter is
        // destroyed.
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }

        if (editSubscription != null) {
            editSubscription.unsubscribe();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final String getBuyTag() {
            return ManipulatePushPresenter.buyTag;
        }

        @NotNull
        public final String getSellTag() {
            return ManipulatePushPresenter.sellTag;
        }

        @NotNull
        public final String getExamineTag() {
            return ManipulatePushPresenter.examineTag;
        }

        @NotNull
        public final String getLevel2Tag() {
            return ManipulatePushPresenter.level2Tag;
        }
    }
}
