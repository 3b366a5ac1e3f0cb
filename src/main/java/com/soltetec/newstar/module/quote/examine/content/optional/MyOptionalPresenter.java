/*
 * Reads the stored optional stocks synchronously on every onStart and shows them, or shows the
 * empty state when there are none.
 */
package com.soltetec.newstar.module.quote.examine.content.optional;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;

import java.util.ArrayList;
import java.util.List;

public class MyOptionalPresenter extends LazyPresenter<BaseModel, MyOptionalView> {

    public MyOptionalPresenter(BaseModel model, MyOptionalView view) {
        super(model, view);
    }

    @Override
    public void onStart() {
        super.onStart();

        //本地自选
        List<Stock> stocks = OptionalStockStore.getAllStocks();
        if (stocks != null && !stocks.isEmpty()) {
            // The cast needs getAllStocks to return an ArrayList. A null or empty list takes the
            // empty branch instead.
            view.showStocks((ArrayList<Stock>) stocks);
        } else {
            view.showEmpty();
        }
    }
}
