/*
 * Fetches the profit data for a quotation and serves the tab lists from memory afterwards.
 * requestProfitData runs the call on an IO thread and handles the reply on the main thread,
 * storing the response's two lists under tabs 0 and 1 and reporting to the view. loadByTab reads
 * those entries directly or, for higher tabs, filters tab 0's list by enddate through calcData.
 * Only one request is kept live: a new request and onDestroy both cancel the previous
 * subscription.
 */
package com.soltetec.newstar.module.quote.detail.finance.detail.profit;

import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBRxPresenter;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;
import com.sina.ggt.httpprovider.data.Proinc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfitDetailPresenter extends NBRxPresenter<ProfitPresenter, ProfitView> {
    private Subscription subscription;
    /**
     * Maps tab index to its report list; keys 0 and 1 come from the response, and higher keys are
     * filled lazily by calcData.
     */
    private Map<Integer, ArrayList<Proinc.ProincData>> cachedData = new HashMap<>();

    public ProfitDetailPresenter(ProfitPresenter tabModel, ProfitView view) {
        super(tabModel, view);
    }

    private boolean hasData(List data) {
        return data != null && !data.isEmpty();
    }

    // Filters the full report list down to a single reporting period, caching the result per tab
    private List<Proinc.ProincData> calcData(int tabIndex) {
        // An empty cache means no successful response yet, so there is nothing to filter and
        // loadByTab shows the empty state.
        if (cachedData.isEmpty()) {
            return null;
        }

        if (cachedData.get(tabIndex) == null) {
            ArrayList<Proinc.ProincData> listAll = cachedData.get(0);
            // Tab 2 keeps entries ending in 0630, tab 3 those ending in 0331, and any other index
            // above 1 those ending in 0930; for enddates ending 1231, 0930 and 0630, tab 2 gets
            // only the 0630 entry.
            String key = tabIndex == 2 ? "0630" : tabIndex == 3 ? "0331" : "0930";
            ArrayList<Proinc.ProincData> newList = new ArrayList<>();
            for (Proinc.ProincData proincData : listAll) {
                if (proincData.enddate.endsWith(key)) {
                    newList.add(proincData);
                }
            }

            // Stored even when empty, so the filter runs once per tab.
            cachedData.put(tabIndex, newList);
        }

        return cachedData.get(tabIndex);
    }

    private void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void loadByTab(int tabIndex) {
        List<Proinc.ProincData> list;
        // Tabs 0 and 1 are read straight from the cache and are null before the first successful
        // response, which leads to the empty state.
        if (tabIndex > 1) {
            list = calcData(tabIndex);
        } else {
            list = cachedData.get(tabIndex);
        }

        if (hasData(list)) {
            view.showData(list);
        } else {
            view.showEmpty();
        }
    }

    public void requestProfitData(Quotation quotation) {
        // Cancelling first keeps a retry from leaving two replies racing to update the view.
        unsubscribe(subscription);
        String symbol = quotation.getMarketCode();
        F10Param param = new F10Param.Builder(symbol).withProfitData().build();
        subscription = HttpApiFactory.getYwaSinaProxyApi().getF10Result(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<F10Result>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                        view.showError();
                    }

                    public void handleResult(F10Result result) {

                        // Any missing level of the response, or an empty first list, ends in the
                        // empty state and leaves the tabs disabled.
                        if (result == null || result.proBalsheet == null ||
                                result.proBalsheet.proinc == null ||
                                result.proBalsheet.proinc.isEmpty() ||
                                !hasData(result.proBalsheet.proinc.proinc_1)) {
                            view.showEmpty();
                            return;
                        }

                        // Tabs become usable only here, and the cache written below backs later
                        // loadByTab calls.
                        view.enableTabs();
                        view.showData(result.proBalsheet.proinc.proinc_1);
                        // The casts expect the response lists to be ArrayLists; tab 1 stores
                        // proinc_2 without an emptiness check, so that tab can still show the
                        // empty state.
                        cachedData.put(0, (ArrayList<Proinc.ProincData>) result.proBalsheet.proinc.proinc_1);
                        cachedData.put(1, (ArrayList<Proinc.ProincData>) result.proBalsheet.proinc.proinc_2);
                    }

                    @Override
                    public void onNext(F10Result result) {
                        handleResult(result);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending request so its reply cannot reach the view after destruction.
        unsubscribe(subscription);
    }
}
