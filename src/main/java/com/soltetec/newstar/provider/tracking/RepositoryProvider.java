/*
 * Process-wide holder that hands out one shared instance of each repository, so their caches and
 * expiry stamps outlive any single caller. getInstance creates the provider with double-checked
 * locking. Each getter creates its repository on the first call and returns that same object
 * afterwards.
 */
package com.soltetec.newstar.provider.tracking;

public class RepositoryProvider {
    /**
     * volatile so the unsynchronized first check in getInstance never sees a partly constructed
     * provider.
     */
    private static volatile RepositoryProvider instance;
    private AdviserWechatRepository wechatRepository;
    private ProfitStockRepository profitRepository;
    private StockConfigRepository stockConfigRepository;
    private HotStockRepository hotStockRepository;
    private SixAdRepository sixAdRepository;

    private RepositoryProvider() {

    }

    public static RepositoryProvider getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops a second
        // thread that waited on the lock from creating another provider.
        if (instance == null) {
            synchronized (RepositoryProvider.class) {
                if (instance == null) {
                    instance = new RepositoryProvider();
                }
            }
        }
        return instance;
    }

    public AdviserWechatRepository getWechatRepository() {
        // requestAndOpenWechat checks hasCachedData on the object returned here, so it must stay
        // the single shared instance.
        if (wechatRepository == null) {
            wechatRepository = new AdviserWechatRepository();
        }

        return wechatRepository;
    }

    public StockConfigRepository getStockConfigRepository() {
        if (stockConfigRepository == null) {
            stockConfigRepository = new StockConfigRepository();
        }
        return stockConfigRepository;
    }

    public ProfitStockRepository getProfitRepository() {
        if (profitRepository == null) {
            profitRepository = new ProfitStockRepository();
        }
        return profitRepository;
    }

    public HotStockRepository getHotStockRepository() {
        if (hotStockRepository == null) {
            hotStockRepository = new HotStockRepository();
        }
        return hotStockRepository;
    }

    public SixAdRepository getSixAdRepository() {
        if (sixAdRepository == null) {
            sixAdRepository = new SixAdRepository();
        }
        return sixAdRepository;
    }

    /** The ad config (SixAd) under the name the news screens call it by. */
    public SixAdRepository getConfigRepository() {
        // Same object as getSixAdRepository, so both names share one cache and one one-minute
        // expiry.
        return getSixAdRepository();
    }
}
