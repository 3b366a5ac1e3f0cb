/*
 * Fetches one F10 result holding cash-flow data and feeds the view date titles and rows for the
 * chosen report period. The five public load methods map to type codes 1–5, and all of them go
 * through requestProcf. The first call fetches on an IO thread and delivers on the main thread.
 * Later calls reuse the cached Procf without a request. Each show method picks its rows, then
 * pushes data, then dates, then the empty or content state.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail.cash;

import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBRxPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.nortevio.mvp.framework.model.BaseModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;
import com.sina.ggt.httpprovider.data.Procf;

import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CashFlowPresenter extends NBRxPresenter<BaseModel, CashFlowView> {

    /**
     * Holds only the most recent network request. It is replaced on each fetch and cancelled by a
     * newer fetch or onDestroy.
     */
    private Subscription subscription;

    /**
     * Set on the first successful response and never cleared, so every later load reuses it
     * whatever symbol is passed.
     */
    private Procf procf;

    public CashFlowPresenter(CashFlowView cashFlowView) {
        super(new BaseModel(), cashFlowView);
    }

    /**
     * Every title helper delegates to getEnddateTitle. Only the filter predicates differ between
     * periods.
     */
    private static String toThreeQuarterTitle(Procf.Data data) {
        return data.getEnddateTitle();
    }

    /**
     * Matches on the month-day suffix of enddate, so a report from any year ending in 0930 counts.
     */
    private static boolean isThreeQuarterEnd(Procf.Data data) {
        return data.enddate.endsWith("0930");
    }

    private static boolean isQuarterOneEnd(Procf.Data data) {
        return data.enddate.endsWith("0331");
    }

    private static String toQuarterOneTitle(Procf.Data data) {
        return data.getEnddateTitle();
    }

    private static boolean isHalfYearEnd(Procf.Data data) {
        return data.enddate.endsWith("0630");
    }

    private static String toHalfYearTitle(Procf.Data data) {
        return data.getEnddateTitle();
    }

    private static String toYearTitle(Procf.Data data) {
        return data.getEnddateTitle();
    }

    private static String toAllTitle(Procf.Data data) {
        return data.getEnddateTitle();
    }

    /**
     * Codes 1, 3, 4 and 5 read procfReports, and code 2 reads procfYears. An unknown code still
     * caches procf but leaves the view unchanged.
     */
    private void loadByType(Procf procf, int type) {
        this.procf = procf;
        switch (type) {
            case 1:
                showAllReports(procf.procfReports);
                break;
            case 2:
                showYearly(procf.procfYears);
                break;
            case 3:
                showHalfYearReports(procf.procfReports);
                break;
            case 4:
                showQuarterOneReports(procf.procfReports);
                break;
            case 5:
                showThreeQuarterReports(procf.procfReports);
                break;
        }
    }

    private void requestProcf(String symbol, int type) {
        // the loaded data is cached and reused for every tab
        if (procf != null) {
            // A cache hit updates the view right away, with no loading state.
            loadByType(procf, type);
            return;
        }
        // Cancels a request still in flight so its response cannot land after the newer one. If
        // tab 0 and then tab 1 are tapped before any reply, only the second request delivers, with
        // type 2.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Loading is shown only on the network path.
        view.showLoading();

        Observable<F10Result> f10ResultObservable = HttpApiFactory.getYwaSinaProxyApi().getF10Result(new F10Param.Builder(symbol).withProcfData().build());
        f10ResultObservable = f10ResultObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        NBSubscriber<F10Result> f10ResultObserver = new NBSubscriber<F10Result>() {

            @Override
            public void onRequestError(NBApiException apiException) {
                super.onRequestError(apiException);
                // procf stays null after an error, so a retry makes a fresh request.
                view.showError();
            }

            @Override
            public void onNext(F10Result result) {
                // type is the value captured by this call, so the response renders the tab that
                // asked for it.
                loadByType(result.proBalsheet.procf, type);
            }
        };
        subscription = f10ResultObservable.subscribe(f10ResultObserver);
    }

    private void showAllReports(List<Procf.Data> procfReports) {
        // Lists.transform returns a lazy view, so each title is computed from procfReports when it
        // is read.
        List<String> dates = Lists.transform(procfReports, CashFlowPresenter::toAllTitle);
        // All reports are shown with the comparison flag false; every other period passes true.
        view.showData(procfReports, false);
        view.showDates(dates);
        // An empty list switches to the empty state, after the adapters have already been cleared
        // by the calls above.
        if (procfReports.isEmpty()) {
            view.showEmpty();
        } else {
            view.showContent();
        }

    }

    private void showYearly(List<Procf.Data> procfYears) {
        List<String> dates = Lists.transform(procfYears, CashFlowPresenter::toYearTitle);
        view.showData(procfYears, true);
        view.showDates(dates);

        if (procfYears.isEmpty()) {
            view.showEmpty();
        } else {
            view.showContent();
        }
    }

    private void showHalfYearReports(List<Procf.Data> procfReports) {
        // Collections2.filter is a live filtered view. Copying it into an ArrayList gives indexed
        // access for the adapter and for the title list built on it. For reports ending 0331,
        // 0630, 0930 and 1231, only the 0630 one is kept.
        Collection<Procf.Data> procfData = Collections2.filter(procfReports, CashFlowPresenter::isHalfYearEnd);
        List<Procf.Data> cashFlowDetails = Lists.newArrayList(procfData);

        List<String> dates = Lists.transform(cashFlowDetails, CashFlowPresenter::toHalfYearTitle);
        view.showData(cashFlowDetails, true);
        view.showDates(dates);
        if (cashFlowDetails.isEmpty()) {
            view.showEmpty();
        } else {
            view.showContent();
        }

    }

    private void showQuarterOneReports(List<Procf.Data> procfReports) {
        // Same steps as the half-year list, keeping only reports whose enddate ends in 0331.
        Collection<Procf.Data> procfData = Collections2.filter(procfReports, CashFlowPresenter::isQuarterOneEnd);
        List<Procf.Data> cashFlowDetails = Lists.newArrayList(procfData);

        List<String> dates = Lists.transform(cashFlowDetails, CashFlowPresenter::toQuarterOneTitle);
        view.showData(cashFlowDetails, true);
        view.showDates(dates);
        if (cashFlowDetails.isEmpty()) {
            view.showEmpty();
        } else {
            view.showContent();
        }

    }

    private void showThreeQuarterReports(List<Procf.Data> procfReports) {
        // Same steps again, keeping only reports whose enddate ends in 0930.
        Collection<Procf.Data> procfData = Collections2.filter(procfReports, CashFlowPresenter::isThreeQuarterEnd);
        List<Procf.Data> cashFlowDetails = Lists.newArrayList(procfData);

        List<String> dates = Lists.transform(cashFlowDetails, CashFlowPresenter::toThreeQuarterTitle);
        view.showData(cashFlowDetails, true);
        view.showDates(dates);
        if (cashFlowDetails.isEmpty()) {
            view.showEmpty();
        } else {
            view.showContent();
        }
    }

    /**
     * symbol is the quotation's market code; it is used only when nothing is cached yet.
     */
    public void loadAllReports(String symbol) {
        requestProcf(symbol, 1);
    }

    public void loadYearly(String symbol) {
        requestProcf(symbol, 2);
    }

    public void loadHalfYear(String symbol) {
        requestProcf(symbol, 3);
    }

    public void loadQuarterOne(String symbol) {
        requestProcf(symbol, 4);
    }

    public void loadThreeQuarter(String symbol) {
        requestProcf(symbol, 5);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request keeps its callbacks from reaching a destroyed view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
