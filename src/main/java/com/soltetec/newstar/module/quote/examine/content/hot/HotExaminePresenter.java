/*
 * Loads the hot stock list each time onStart runs and routes the outcome to the view. A non-empty
 * successful result becomes a list of Stock objects. A null or empty list shows the empty state,
 * and a failed result or a request error shows the error state.
 */
package com.soltetec.newstar.module.quote.examine.content.hot;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.StockUtils;
import com.sina.ggt.httpprovider.data.Result;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 热门诊断刷新等
 */
public class HotExaminePresenter extends LazyPresenter<HotExamineModel, HotExamineView> {
    /**
     * Holds the current request so that a restart or destroy can cancel it.
     */
    private Subscription subscription;

    public HotExaminePresenter(HotExamineModel model, HotExamineView view) {
        super(model, view);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Cancelling the previous request keeps at most one load in flight, so an older response
        // cannot overwrite a newer one.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        subscription = model.fetchHotStocks().subscribe(new NBSubscriber<Result<List<Quotation>>>() {
            @Override
            public void onRequestError(NBApiException e) {
                super.onRequestError(e);
                // Request failures end in the error state, the same as an unsuccessful result.
                view.showError();
            }

            @Override
            public void onNext(Result<List<Quotation>> results) {
                if (results.isSuccess()) {
                    if (results.data != null && !results.data.isEmpty()) {
                        List<Quotation> quotations = results.data;
                        ArrayList<Stock> stocks = convertToStocks(quotations);
                        view.showStocks(stocks);
                    } else {
                        view.showEmpty();
                    }
                } else {
                    view.showError();
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Converts each Quotation in order through StockUtils, giving a list of the same size and
     * order.
     */
    private ArrayList<Stock> convertToStocks(List<Quotation> quotations) {
        ArrayList<Stock> stocks = new ArrayList<>();
        for (int i = 0; i < quotations.size(); i++) {
            Stock stock = StockUtils.quotationToSinaStock(quotations.get(i));
            stocks.add(stock);
        }
        return stocks;
    }
}
