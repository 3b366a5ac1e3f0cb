/*
 * Loads the list of configured stocks from the user API and caches it with CacheRepository's
 * default five-minute expiry. fetchRemote emits the stockConfig list only when the call succeeded
 * and the list is non-null and non-empty; in every other case it emits null rather than an error.
 */
package com.soltetec.newstar.provider.tracking;

import com.lorneza.data.Stock;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.StockConfig;

import java.util.List;

import rx.Observable;

public class StockConfigRepository extends CacheRepository<List<StockConfig.ConfigStock>> {
    @Override
    protected Observable<List<StockConfig.ConfigStock>> fetchRemote() {
        return HttpApiFactory
                .getGGTUserApi()
                .getStocksConfig()
                .flatMap(new rx.functions.Func1<Result<StockConfig>, Observable<List<StockConfig.ConfigStock>>>() {
                    @Override
                    public Observable<List<StockConfig.ConfigStock>> call(Result<StockConfig> stockConfigResult) {
                        List<StockConfig.ConfigStock> data = null;
                        if (stockConfigResult.isSuccess() && stockConfigResult.data != null && stockConfigResult.data.stockConfig != null
                                && !stockConfigResult.data.stockConfig.isEmpty()
                                ) {
                            data = stockConfigResult.data.stockConfig;
                        }
                        // A null value passes through cacheData as null, so hasCachedData stays
                        // false and the next get fetches again instead of returning an empty list.
                        return Observable.<List<StockConfig.ConfigStock>>just(data);
                    }
                });
    }

    /**
     * Once subscribed, this goes through get(), so it may start a load of the config list or, when
     * the cached list has expired, a background refresh.
     */
    public Observable<Boolean> isStockConfigured(final Stock stock) {
        return get()
                .flatMap(new rx.functions.Func1<List<StockConfig.ConfigStock>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<StockConfig.ConfigStock> configStocks) {
                        boolean result = false;

                        return Observable.just(result);
                    }
                });
    }
}
