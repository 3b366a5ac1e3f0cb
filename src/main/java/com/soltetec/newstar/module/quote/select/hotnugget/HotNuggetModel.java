/*
 * Supplies hot-stock quotation lists from the shared hot stock repository: the default list is
 * requested as type 0, and filtered lists pass the filter mask as the type.
 */
package com.soltetec.newstar.module.quote.select.hotnugget;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.provider.tracking.RepositoryProvider;

import java.util.List;

import rx.Observable;

public class HotNuggetModel extends BaseModel {

    public Observable<List<Quotation>> loadDefaultQuotes() {
        return RepositoryProvider.getInstance().getHotStockRepository().loadByType(0);
    }

    public Observable<List<Quotation>> loadQuotes(int filterMask) {
        return RepositoryProvider.getInstance().getHotStockRepository().loadByType(filterMask);
    }
}
