/*
 * Loads the ranked stock list for one plate and pushes it into a StockCloudDetailView.
 * loadPlateDetailRank starts the request and switches delivery to the Android main thread. On a
 * successful Result it hides the loading indicator and hands the data over. onDestroy unsubscribes
 * the stored request so no callback reaches a destroyed view.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.detail;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.provider.framework.NBRxPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.StockCloudPlateDetailRankModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
* @Description:专门用于请求个股云图详情的相关数据的Presenter
 *
*/
public final class StockCloudDetailPresenter extends NBRxPresenter<BaseModel, StockCloudDetailView> {
    public StockCloudDetailPresenter(@NotNull BaseModel model, @NotNull StockCloudDetailView view) {
        super(model, view);
    }

    public final void loadPlateDetailRank(int plateEi, int qryTm) {
            // Delivery goes through observeOn(mainThread) because the view calls that follow touch
            // the UI; the third API argument is fixed at 0. Each call overwrites subscription, so
            // onDestroy cancels only the most recent request.
            subscription = HttpApiFactory.getXlggMessageApi().getCloudPlateDetailRank(plateEi, qryTm, 0).observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber<Result<List<StockCloudPlateDetailRankModel>>>() {
                @Override
                public void onNext(Result<List<StockCloudPlateDetailRankModel>> t) {
                    onResult(t);
                }

                public void onResult(@Nullable Result<List<StockCloudPlateDetailRankModel>> t) {
                    // A null Result, or one whose isSuccess is false, is dropped without any view
                    // call, so the loading state is left as it was.
                    if (t!=null&&t.isSuccess()) {
                        getView(StockCloudDetailPresenter.this).hideLoading();
                        getView(StockCloudDetailPresenter.this).showRankList(t.data);
                    }
                }
            });
    }

    @Nullable
    private Subscription subscription;

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelSubscription(subscription);
    }

    /**
     * Static accessor that lets the anonymous subscriber reach the inherited view field through
     * the outer presenter instance.
     */
    public static final StockCloudDetailView getView(StockCloudDetailPresenter presenter) {
        return presenter.view;
    }

    /**
     * Skips null and already-unsubscribed subscriptions, so onDestroy does nothing if no load was
     * ever started.
     */
    private final void cancelSubscription(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
