package com.soltetec.newstar.provider.cache;

import com.lorneza.data.Stock;
import com.soltetec.newstar.provider.tracking.RepositoryProvider;

import rx.Observable;

/**
 * Cached answers about stocks: whether a stock's chart shows the KP line, which is when the
 * server's stock config lists the stock.
 */
public final class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();
    private final KpCache kpCache = new KpCache();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public KpCache getKpCache() {
        return kpCache;
    }

    public static final class KpCache {
        public Observable<Boolean> isShowKp(Stock stock) {
            return RepositoryProvider.getInstance().getStockConfigRepository().isStockConfigured(stock);
        }
    }
}
