/*
 * Polls the detail of one sector code and passes each result to SectorDetailView. loadSectorDetail
 * cancels any earlier poll, then starts a timer that fires at once and then every 30 seconds. Each
 * tick is flat-mapped into a network query, and results are observed on the main thread. A failed
 * query becomes a null item, which the subscriber ignores, so the poll keeps running. onStop and
 * onDestroy cancel the poll, so it has to be started again after the presenter stops.
 */
package com.soltetec.newstar.module.setctor;

import android.text.TextUtils;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SectorDetail;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class SectorDetailPresenter extends NBMvpPresenter<BaseModel, SectorDetailView> {

    /**
     * The running poll, or null before the first load.
     */
    @Nullable
    private Subscription subscription;

    public SectorDetailPresenter(@NotNull SectorDetailView view) {
        // No model is passed; queries go straight through HttpApiFactory.
        super(null, view);
    }

    public final void loadSectorDetail(@Nullable String code) {
        // A null or empty code starts nothing and leaves any current poll running.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Cancelling first keeps only one poll alive when the code changes or the load is
        // repeated.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // polls the sector detail every 30 seconds
        subscription = Observable.interval(0, 30, TimeUnit.SECONDS).flatMap(new Query2(code)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber() {
            @Override
            public void onRequestError(@Nullable NBApiException exception) {
                super.onRequestError(exception);
            }

            public void handleResult(@Nullable Result<SectorDetail> t) {
                if (t == null) {
                    return;
                }
                SectorDetailPresenter.this.view.showSectorDetail(t.data);
            }

            @Override
            public void onNext(Object o) {
                handleResult((Result) o);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Maps each timer tick to a detail query for the stored code; the tick value itself is not
     * used.
     */
    static final class Query2<T, R> implements Func1 {

        final String code;

        Query2(String code) {
            this.code = code;
        }

        public final Observable<Result<SectorDetail>> query(Long tick) {
            // onErrorReturn replaces a failed request with a single null item, so the error never
            // reaches the outer interval stream.
            return HttpApiFactory.getNewStockApi().querySectorDetail(code).onErrorReturn((Func1) ErrorHandler.INSTANCE);
        }

        @Override
        public Object call(Object p1) {
            return query((Long) p1);
        }

        /**
         * One shared instance that maps any Throwable to null.
         */
        static final class ErrorHandler<T, R> implements Func1 {

            public static final ErrorHandler INSTANCE = new ErrorHandler<>();

            @Nullable
            public final Void onError(Throwable t) {
                return null;
            }

            @Override
            public Object call(Object p1) {
                return onError((Throwable) p1);
            }
        }
    }
}
