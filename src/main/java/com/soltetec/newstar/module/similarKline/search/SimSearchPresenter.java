/*
 * Loads the data for the similar-kline search view when created: saved history stocks under the
 * similar-kline key, and hot stocks filtered to Shanghai and Shenzhen. Each load keeps its own
 * Subscription, so a reload cancels the earlier request of that kind. onDestroy cancels both, so
 * late results no longer reach the view.
 */
package com.soltetec.newstar.module.similarKline.search;

import android.os.Bundle;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.search.data.SaveHistorySearchType;
import com.soltetec.newstar.module.search.home.SearchHotModel;
import com.soltetec.newstar.provider.framework.NBSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class SimSearchPresenter extends LazyPresenter<SearchHotModel, SimSearchView> {

    public SimSearchPresenter(SearchHotModel model, SimSearchView view) {
        super(model, view);
    }


    /**
     * Null and already-unsubscribed subscriptions are skipped, so this can run before the first
     * load and again in onDestroy.
     */
    private void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private Subscription stockSubscription;
    private Subscription quotationSubscription;

    private void loadData() {
        loadHistoryStocks();
        loadHotStocks();
    }

    private void loadHistoryStocks() {
        // Cancelling first means only the newest history request can call showHistoryStocks.
        unsubscribeQuietly(stockSubscription);
        stockSubscription = model.fetchHistory(SaveHistorySearchType.SIMILAR_KLINE_SEARCH_SAVE_KEY)
                .subscribe(new NBSubscriber<List<Stock>>() {
                    @Override
                    public void onNext(List<Stock> stocks) {
                        view.showHistoryStocks(stocks);
                    }
                });
    }


    private void loadHotStocks() {
        unsubscribeQuietly(quotationSubscription);
        quotationSubscription = model.fetchHotStocks()
                .subscribe(new NBSubscriber<List<Quotation>>() {
                    @Override
                    public void onNext(List<Quotation> quotations) {
                        // only Shanghai and Shenzhen quotations are kept
                        ArrayList<Quotation> removeHkUsQuotationArray = new ArrayList<>();
                        // Null or empty input still reaches the view as an empty list, which the
                        // adapter shows as no hot section.
                        if (quotations != null && quotations.size() > 0) {
                            for (int i = 0; i < quotations.size(); i++) {
                                // Market matching ignores case, so SH and sz both pass and other
                                // markets are dropped, e.g. five quotations with two on sh and one
                                // on sz yield three.
                                if ("sz".equalsIgnoreCase(quotations.get(i).market) ||
                                        "sh".equalsIgnoreCase(quotations.get(i).market)) {
                                    removeHkUsQuotationArray.add(quotations.get(i));
                                }
                            }
                        }
                        view.showHotStocks(removeHkUsQuotationArray);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both loads start together; their results may arrive in either order, since each one
        // updates its own adapter list.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeQuietly(stockSubscription);
        unsubscribeQuietly(quotationSubscription);
    }

}
