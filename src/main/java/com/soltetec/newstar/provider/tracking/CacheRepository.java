/*
 * Base for repositories that keep one fetched value in memory. Subclasses supply fetchRemote.
 * loadAndCache wraps it so each emitted value goes through cacheData and an error resets
 * lastUpdateTime to 0. get returns the cached value at once when there is one, starting a
 * background refresh if it is older than isExpired allows; otherwise it returns the load itself.
 */
package com.soltetec.newstar.provider.tracking;

import com.nortevio.logutil.LogUtil2;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;

import rx.Observable;

public abstract class CacheRepository<T> {
    protected T cachedData;
    protected long lastUpdateTime;

    CacheRepository() {
    }

    protected abstract Observable<T> fetchRemote();

    protected void cacheData(T data) {
        this.cachedData = data;
    }

    protected T getCachedData() {
        return cachedData;
    }

    protected boolean isExpired() {
        // 5 * 60 * 1000 = 300000 ms. Math.abs also counts a clock set back by more than five
        // minutes as expired, and the initial lastUpdateTime of 0 makes the first check true.
        return (Math.abs(System.currentTimeMillis() - lastUpdateTime) > 5 * 60 * 1000);
    }

    public final boolean hasCachedData() {
        return cachedData != null;
    }

    private Observable<T> loadAndCache() {
        Observable<T> fetchRemote = fetchRemote();
        if (fetchRemote != null) {
            // Stamped when the observable is built, before any subscription or response; an error
            // later sets it to 0, so the next isExpired is true.
            lastUpdateTime = System.currentTimeMillis();
            return fetchRemote.doOnNext(new rx.functions.Action1<T>() {
                @Override
                public void call(T t) {
                    cacheData(t);
                }
            }).doOnError(new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    lastUpdateTime = 0;
                }
            });
        }
        // A subclass returning null yields an empty stream: no value, no error, and lastUpdateTime
        // unchanged.
        return Observable.empty();
    }

    public final void refresh() {
        loadAndCache().subscribe(new NBSubscriber<T>() {
            @Override
            public void onRequestError(NBApiException e) {
                super.onRequestError(e);
                LogUtil2.log("CacheRepository", CacheRepository.this.getClass().getName() + " init data error");
            }

            @Override
            public void onNext(T t) {
                LogUtil2.log("CacheRepository", CacheRepository.this.getClass().getName() + " init data success");
            }
        });
    }

    /**
     * With a cached value, the caller gets it immediately even when it is stale; refresh runs on
     * its own subscription and only updates the cache for later calls.
     */
    public final Observable<T> getData(boolean refresh) {
        T data = getCachedData();
        if (data != null) {
            if (refresh) {
                refresh();
            }
            return Observable.just(data);
        }

        return loadAndCache();
    }

    public final Observable<T> get() {
        return getData(isExpired());
    }
}
