/*
 * Fetches a stock's F10 financial data in one request and pushes it into a FinanceView.
 * loadFinanceData shows loading, cancels any earlier request and subscribes again. The network
 * call runs on an IO thread and the result is delivered on the main thread. handleResult either
 * shows the empty state or runs the income, balance sheet and cash flow binders in turn, then
 * reveals the content. Each binder shows the first record of its report list, first overwriting a
 * few fields with the first entry of the indicator data when that exists, or hides its section
 * when there is no record. The single subscription field makes only the latest request reach the
 * view, and onDestroy cancels it.
 */
package com.soltetec.newstar.module.quote.detail.finance;

import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBRxPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.DbAnalysis;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;
import com.sina.ggt.httpprovider.data.ProBalsheet;
import com.sina.ggt.httpprovider.data.ProindicData;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FinancePresenter extends NBRxPresenter<FinanceModel, FinanceView> {

    /**
     * The in-flight request. It is replaced on each load and cancelled before the next load and on
     * destroy.
     */
    private Subscription subscription;

    public FinancePresenter(FinanceModel model, FinanceView view) {
        super(model, view);
    }

    /**
     * Changes the first income record in place, copying the two growth rates from the first
     * indicator entry. When the indicator list is null or empty, the record is shown as the server
     * sent it.
     */
    private void bindIncome(ProBalsheet f10Result, ProindicData stockIndicateResult) {
        if (f10Result.proinc != null && f10Result.proinc.proinc_1 != null && !f10Result.proinc.proinc_1.isEmpty()) {
            if (stockIndicateResult != null && stockIndicateResult.type_1 != null && !stockIndicateResult.type_1.isEmpty()) {
                f10Result.proinc.proinc_1.get(0).tagrt = stockIndicateResult.type_1.get(0).tagrt;
                f10Result.proinc.proinc_1.get(0).npgrt = stockIndicateResult.type_1.get(0).npgrt;
            }
            view.showIncome(f10Result.proinc.proinc_1.get(0));
        } else {
            view.hideIncome();
        }
    }

    /**
     * Same pattern as bindIncome, copying naps and roediluted from the first indicator entry into
     * the first balance sheet record.
     */
    private void bindBalanceSheet(ProBalsheet f10Result, ProindicData stockIndicateResult, DbAnalysis dbAnalysisResult) {
        if (f10Result.probal != null && f10Result.probal.probal_1 != null && !f10Result.probal.probal_1.isEmpty()) {
            if (stockIndicateResult != null && stockIndicateResult.type_1 != null && !stockIndicateResult.type_1.isEmpty()) {
                f10Result.probal.probal_1.get(0).naps = stockIndicateResult.type_1.get(0).naps;
                f10Result.probal.probal_1.get(0).roediluted = stockIndicateResult.type_1.get(0).roediluted;
            }

            view.showBalanceSheet(f10Result.probal.probal_1.get(0));

        } else {
            view.hideBalanceSheet();
        }
    }

    /**
     * Only ncfps is copied from the indicator entry into the first cash flow report before it is
     * shown.
     */
    private void bindCashFlow(ProBalsheet f10Result, ProindicData stockIndicateResult) {
        if (f10Result.procf != null && f10Result.procf.procfReports != null && !f10Result.procf.procfReports.isEmpty()) {
            if (stockIndicateResult != null && stockIndicateResult.type_1 != null && !stockIndicateResult.type_1.isEmpty()) {
                f10Result.procf.procfReports.get(0).ncfps = stockIndicateResult.type_1.get(0).ncfps;
            }

            view.showCashFlow(f10Result.procf.procfReports.get(0));

        } else {
            view.hideCashFlow();
        }
    }

    public void loadFinanceData(String symbol) {
        view.showLoading();
        // Cancelling first means a slower, earlier response cannot overwrite the result of this
        // newer request.
        unsubscribeQuietly(subscription);

        // One request asks for the finance tab data, the main index and the db analysis together,
        // so all three sections come from the same response.
        subscription = HttpApiFactory.getYwaSinaProxyApi()
                .getF10Result(new F10Param.Builder(symbol)
                        .withFinanceTabData()
                        .withMainIndex()
                        .withDbAnalysis()
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber() {

                    @Override
                    public void onRequestError(NBApiException e) {
                        // 异常报错处理
                        super.onRequestError(e);
                        // The error state is shown after the base class has handled the exception.
                        view.showError();
                    }

                    public void handleResult(F10Result data) {
                        // A null result or an empty proBalsheet shows the empty state. Otherwise
                        // all three binders run; they check their own lists and the possibly null
                        // indicator data.
                        if (data != null && data.proBalsheet != null && !data.proBalsheet.isEmpty()) {
                            bindIncome(data.proBalsheet, data.proindicData);
                            bindBalanceSheet(data.proBalsheet, data.proindicData, data.dbAnalysis);
                            bindCashFlow(data.proBalsheet, data.proindicData);
                            // Called after every section has been shown or hidden, so the content
                            // appears already filled.
                            view.showContent();
                        } else {
                            view.showEmpty();
                        }
                    }

                    @Override
                    public void onNext(Object result) {
                        // The subscriber is raw, so the value is cast to F10Result here.
                        handleResult((F10Result) result);
                    }
                });
    }

    /**
     * Skips null and already-cancelled subscriptions, so it can be called before the first load or
     * twice in a row.
     */
    private void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending response from reaching the view after the presenter is destroyed.
        unsubscribeQuietly(subscription);
    }
}
