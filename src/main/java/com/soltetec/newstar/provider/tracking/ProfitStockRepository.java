/*
 * Loads a ProfitStock from the 50-stock free list endpoint and caches it through CacheRepository
 * for thirty minutes. fetchRemote casts each raw response to SinaResult. toProfitStock then emits
 * result.result.data on success or an NBApiException otherwise.
 */
package com.soltetec.newstar.provider.tracking;

import com.soltetec.newstar.provider.framework.NBApiException;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ProfitStock;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SinaResult;

import rx.Observable;

public class ProfitStockRepository extends CacheRepository<ProfitStock> {

    private static Observable toProfitStock(SinaResult result) {
        if (result.isSuccess()) {
            return Observable.just(result.result.data);
        } else {
            // The error wraps a new empty Result, so the SinaResult's own fields are not passed
            // on.
            return Observable.error(new NBApiException(new Throwable(), new Result<>()));
        }
    }

    @Override
    protected Observable<ProfitStock> fetchRemote() {
        return HttpApiFactory.getQuoteListApi().getStock50FreeList()
                .flatMap(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        SinaResult result = (SinaResult) o;
                        return toProfitStock(result);
                    }
                });
    }

    @Override
    protected boolean isExpired() {
        // 30 * 60 * 1000 = 1800000 ms, or thirty minutes.
        return (Math.abs(System.currentTimeMillis() - lastUpdateTime) > 30 * 60 * 1000);
    }
}
