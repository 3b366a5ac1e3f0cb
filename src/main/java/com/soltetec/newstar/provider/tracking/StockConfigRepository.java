package com.soltetec.newstar.provider.tracking;

import com.lorneza.data.Stock;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.StockConfig;

import java.util.List;

import rx.f_2;

public class StockConfigRepository extends CacheRepository<List<StockConfig.ConfigStock>> {
    @Override
    protected f_2<List<StockConfig.ConfigStock>> fetchRemote() {
        return HttpApiFactory
                .getGGTUserApi()
                .getStocksConfig()
                .c(new rx.b.e<Result<StockConfig>, f_2<List<StockConfig.ConfigStock>>>() {
                    @Override
                    public f_2<List<StockConfig.ConfigStock>> call(Result<StockConfig> stockConfigResult) {
                        List<StockConfig.ConfigStock> data = null;
                        // Failure, null data or an empty list all emit null. That leaves
                        // hasCachedData() false, so the next get() fetches again.
                        if (stockConfigResult.isSuccess() && stockConfigResult.data != null && stockConfigResult.data.stockConfig != null
                                && !stockConfigResult.data.stockConfig.isEmpty()
                                ) {
                            data = stockConfigResult.data.stockConfig;
                        }
                        return f_2.<List<StockConfig.ConfigStock>>a(data);
                    }
                });
    }

    /**
     * Goes through get(), so it may trigger a network load when nothing is cached.
     */
    public f_2<Boolean> isStockConfigured(final Stock stock) {
        return get()
                .c(new rx.b.e<List<StockConfig.ConfigStock>, f_2<Boolean>>() {
                    @Override
                    public f_2<Boolean> call(List<StockConfig.ConfigStock> configStocks) {
                        boolean result = false;

                        return f_2.a(result);
                    }
                });
    }
}
