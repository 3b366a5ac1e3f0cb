package com.soltetec.newstar.module.quote.select.hotnugget;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.provider.tracking.RepositoryProvider;

import java.util.List;

import rx.f_2;

public class HotNuggetModel extends BaseModel {

    /**
     * Same as loadQuotes(0); a mask of 0 means no filter.
     */
    public f_2<List<Quotation>> loadDefaultQuotes() {
        return RepositoryProvider.getInstance().getHotStockRepository().getHotQuotes(0);
    }

    public f_2<List<Quotation>> loadQuotes(int filterMask) {
        return RepositoryProvider.getInstance().getHotStockRepository().getHotQuotes(filterMask);
    }
}
