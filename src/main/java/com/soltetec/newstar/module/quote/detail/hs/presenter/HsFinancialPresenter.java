/*
 * Loads the finance tab of an A-share. Two requests start together, one for the business years and
 * one for the report tables, and a third runs on demand for the per-period values of a single
 * metric. The loaded flag links onShow to the table request: it is set only when tables arrive, so
 * each showing of the page retries until then. Each request has its own subscription, cancelled
 * before it restarts, and all results reach the view on the main thread.
 */
package com.soltetec.newstar.module.quote.detail.hs.presenter;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.detail.hs.contract.HsFinancialView;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.quote.HsFinancialBusinessYear;
import com.sina.ggt.httpprovider.data.quote.HsFinancialReportResult;
import com.sina.ggt.httpprovider.data.quote.HsFinancialResult;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A-share finance tab: the latest report's tables, loaded when the page is first shown, and the
 * per-period data of one metric on demand.
 */
public class HsFinancialPresenter extends LazyPresenter<BaseModel, HsFinancialView> {

    private final Stock stock;
    private Subscription financeSubscription;
    private Subscription yearSubscription;
    private Subscription reportSubscription;
    /**
     * Set only by a non-null table result. An empty or failed load leaves it false, so the next
     * onShow asks again.
     */
    private boolean loaded;

    public HsFinancialPresenter(Stock stock, HsFinancialView view) {
        super(new BaseModel(), view);
        this.stock = stock;
    }

    @Override
    public void onShow() {
        super.onShow();
        if (!loaded) {
            loadFinancialInfo();
        }
    }

    /**
     * Public, so the view can retry after an error. The two requests run in parallel and may
     * finish in any order. Only the table request changes the page state; the year request just
     * fills its part when it succeeds.
     */
    public void loadFinancialInfo() {
        if (financeSubscription != null) {
            financeSubscription.unsubscribe();
        }
        if (yearSubscription != null) {
            yearSubscription.unsubscribe();
        }
        view.showLoading();
        yearSubscription = HttpApiFactory.getQuoteListApi()
                .getHsFinanceYear(stock.getMarket(), stock.getCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<List<HsFinancialBusinessYear>>>() {
                    @Override
                    public void onNext(Result<List<HsFinancialBusinessYear>> result) {
                        // Only the first entry of the year list is shown, and an empty or failed
                        // answer leaves that part unchanged.
                        if (result.isSuccess() && result.data != null && !result.data.isEmpty()) {
                            view.showBusinessYear(result.data.get(0));
                        }
                    }
                });
        financeSubscription = HttpApiFactory.getQuoteListApi()
                .getHsFinance(stock.getMarket(), stock.getCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<HsFinancialResult>() {
                    @Override
                    public void onNext(HsFinancialResult result) {
                        // A null data field shows the empty page and leaves loaded false.
                        if (result.data == null) {
                            view.showEmpty();
                            return;
                        }
                        loaded = true;
                        view.showFinancialInfo(result.data);
                        view.showContent();
                    }

                    @Override
                    public void onRequestError(NBApiException error) {
                        super.onRequestError(error);
                        view.showError();
                    }
                });
        addSubscription(yearSubscription);
        addSubscription(financeSubscription);
    }

    /**
     * The per-period values of one metric (source and field name it), for the row at position.
     */
    public void loadReportData(String source, String field, int dateType, int position) {
        // Only one metric loads at a time. A new request cancels the earlier one, so an earlier
        // row whose answer had not yet arrived gets no data.
        if (reportSubscription != null) {
            reportSubscription.unsubscribe();
        }
        reportSubscription = HttpApiFactory.getQuoteListApi()
                .getHsFinanceReport(stock.getMarket(), stock.getCode(), source, field, dateType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<HsFinancialReportResult>() {
                    @Override
                    public void onNext(HsFinancialReportResult result) {
                        if (result.data != null && result.data.list != null) {
                            // field and position are passed back so the view can match the data to
                            // the row that asked. A null data field or list sends nothing and
                            // leaves that row as it was.
                            view.showReportData(field, result.data.list, position);
                        }
                    }
                });
        addSubscription(reportSubscription);
    }
}
