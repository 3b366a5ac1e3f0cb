/*
 * Fetches the fund-analysis data of one Hong Kong or US stock, picked by its market, exchange and
 * symbol, and passes a successful, non-empty result to the view. The request runs on the io
 * scheduler and its result is handled on the main thread. Each new request cancels the one before
 * it.
 */
package com.soltetec.newstar.module.quote.detail.hkus.presenter;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.detail.hkus.view.CapitalAnalysisView;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.quote.CapitalAnalysis;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 港美股资金分析: loaded each time the page becomes visible.
 */
public class CapitalAnalysisPresenter extends LazyPresenter<BaseModel, CapitalAnalysisView> {

    /**
     * Supplied by the caller and fixed for the presenter's life; every request uses its market,
     * exchange and symbol.
     */
    private final Stock stock;
    private Subscription subscription;

    public CapitalAnalysisPresenter(CapitalAnalysisView view, Stock stock) {
        super(new BaseModel(), view);
        this.stock = stock;
    }

    @Override
    public void onShow() {
        super.onShow();
        loadCapitalAnalysis();
    }

    /**
     * Public, so the view can also refresh on demand. Cancelling the earlier subscription keeps an
     * older response from overwriting a newer one.
     */
    public void loadCapitalAnalysis() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = HttpApiFactory.getQuoteListApi()
                .getHkUsFund(stock.market, stock.exchange, stock.symbol)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<CapitalAnalysis>>() {
                    @Override
                    public void onNext(Result<CapitalAnalysis> result) {
                        // Unsuccessful or empty results leave the page as it is.
                        if (result.isSuccess() && result.data != null) {
                            view.showCapitalAnalysis(result.data);
                        }
                    }
                });
        // Also registered with the base presenter besides being kept in the field used for
        // cancelling.
        addSubscription(subscription);
    }
}
