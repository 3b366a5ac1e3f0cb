/*
 * Fetches the ad parameters for six fixed ad positions as one SixAd and caches it through
 * CacheRepository, treating it as stale after one minute. preload, also reachable as
 * requestAdData, fills the cache in the background. getAd and its aliases getConfig and getAdData
 * read the cache without waiting and never return null.
 */
package com.soltetec.newstar.provider.tracking;

import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SixAd;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SixAdRepository extends CacheRepository<SixAd> {

    /**
     * The static block builds this once into one comma-separated value starting
     * "optionalnews-ad,7x24-ad", which is sent as the single positions parameter; appending to it
     * anywhere would change every later request.
     */
    private static StringBuilder adPositions = new StringBuilder();

    static {
        adPositions.append("optionalnews-ad");
        adPositions.append(",7x24-ad");
        adPositions.append(",selectstock-ad");
        adPositions.append(",stockgold-ad");
        adPositions.append(",emptystock-ad");
        adPositions.append(",securitynews-ad");
    }

    /**
     * A failed Result is passed into the NBApiException as is, so its fields reach the error
     * handler.
     */
    private static Observable toSixAd(Result result) {
        if (result.isSuccess()) {
            return Observable.just(result.data);
        } else {
            return Observable.error(new NBApiException(new Throwable(), result));
        }
    }

    @Override
    protected Observable<SixAd> fetchRemote() {
        return HttpApiFactory
                .getXltgStockApi()
                .getAdParameters(adPositions.toString())
                .flatMap(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        Result result = (Result) o;
                        return toSixAd(result);
                    }

                });
    }

    @Override
    protected boolean isExpired() {
        // 1 * 60 * 1000 = 60000 ms, so the ad data counts as stale after one minute.
        return (Math.abs(System.currentTimeMillis() - lastUpdateTime) > 1 * 60 * 1000);
    }

    /**
     * When cached data exists but has expired, get() starts refresh on the calling thread before
     * subscribeOn applies. The value delivered here is ignored; the lasting effect is the cache
     * update in loadAndCache.
     */
    public void preload() {
        get()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SixAd>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        super.onRequestError(e);
                    }

                    @Override
                    public void onNext(SixAd sixAd) {

                    }
                });
    }

    public SixAd getAd() {
        if (getCachedData() == null) {
            // Without cached data a new empty SixAd is returned, so callers must handle unset
            // fields rather than null.
            return new SixAd();
        }
        return getCachedData();
    }

    public SixAd getConfig() {
        return getAd();
    }

    public SixAd getAdData() {
        return getAd();
    }

    public void requestAdData() {
        preload();
    }
}
