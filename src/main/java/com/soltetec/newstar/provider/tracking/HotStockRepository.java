/*
 * Serves stock selection lists as Quotation lists, one per filter type, on top of
 * CacheRepository's expiry logic. loadByType sets the shared filterType and calls get. fetchRemote
 * picks the 50-stock list for type 0 or the flag-filtered list otherwise, converts each HotStock
 * into a Quotation, and stores the result in quotationCache under the type it was requested for.
 * getCachedData reads that cache for the current filterType, and cacheData does nothing, so the
 * per-type LruCache is the only store.
 */
package com.soltetec.newstar.provider.tracking;

import android.util.LruCache;

import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.HotStock;
import com.sina.ggt.httpprovider.data.Result;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class HotStockRepository extends CacheRepository {

    //筛选列表类型
    private int filterType;

    /**
     * LruCache's default sizeOf counts each entry as 1, so 1024 * 1024 caps the cache at 1048576
     * filter types, not bytes.
     */
    private LruCache<Integer, List<Quotation>> quotationCache = new LruCache<Integer, List<Quotation>>(1024 * 1024);

    private Observable<List<Quotation>> fetchStock50List() {
        return HttpApiFactory
                .getQuoteListApi()
                .getStock50List()
                .flatMap(new rx.functions.Func1<Result<List<HotStock>>, Observable<List<Quotation>>>() {
                    @Override
                    public Observable<List<Quotation>> call(Result<List<HotStock>> listResult) {
                        if (listResult.isSuccess()) {
                            ArrayList<Quotation> arrayList = new ArrayList<>();
                            for (HotStock hotStock : listResult.data) {
                                Quotation quotation = new Quotation();
                                // marketCode splits into a two-character market prefix and the
                                // remaining code, e.g. "ab1234" gives market "ab" and code "1234";
                                // a marketCode shorter than two characters throws
                                // StringIndexOutOfBoundsException, and a null data list throws
                                // NullPointerException.
                                quotation.market = hotStock.marketCode.substring(0, 2);
                                quotation.code = hotStock.marketCode.substring(2);
                                quotation.selectPrice = hotStock.selectPrice;
                                quotation.selectDate = hotStock.chooseDate;
                                arrayList.add(quotation);
                            }
                            return Observable.<List<Quotation>>just(arrayList);
                        } else {
                            // The error carries a new empty Result rather than listResult, so the
                            // response's fields do not reach the error handler.
                            return Observable.error(new NBApiException(new Throwable(), new Result<Quotation>()));
                        }
                    }
                });

    }

    private Observable<List<Quotation>> fetchStockFilterList() {

        // Each flag tests one bit, since OR-ing a bit that is already set leaves filterType
        // unchanged. For example, 6 (binary 110) gives openFlag 1, marketFlag 1 and enterpriseFlag
        // 0, while 8 gives 0 for all three.
        int openFlag = (filterType | 4) == filterType ? 1 : 0;
        int marketFlag = (filterType | 2) == filterType ? 1 : 0;
        int enterpriseFlag = (filterType | 1) == filterType ? 1 : 0;

        return HttpApiFactory
                .getQuoteListApi()
                .getStockFilterList(openFlag, marketFlag, enterpriseFlag)
                .flatMap(new rx.functions.Func1<Result<List<HotStock>>, Observable<List<Quotation>>>() {
                    @Override
                    public Observable<List<Quotation>> call(Result<List<HotStock>> listResult) {
                        return convertStockFilter(listResult);
                    }
                });

    }

    /**
     * Same conversion as fetchStock50List; on failure the error again wraps a new empty Result
     * instead of listResult.
     */
    private static Observable<List<Quotation>> convertStockFilter(Result<List<HotStock>> listResult) {
        List<Quotation> quotationList = new ArrayList<>();
        if (listResult.isSuccess()) {
            for (HotStock hotStock : listResult.data) {
                Quotation quotation = new Quotation();
                quotation.market = hotStock.marketCode.substring(0, 2);
                quotation.code = hotStock.marketCode.substring(2);
                quotation.selectPrice = hotStock.selectPrice;
                quotation.selectDate = hotStock.chooseDate;
                quotationList.add(quotation);
            }
            return Observable.<List<Quotation>>just(quotationList);
        } else {
            return Observable.error(new NBApiException(new Throwable(), new Result<List<Quotation>>()));
        }
    }

    @Override
    protected Observable<List<Quotation>> fetchRemote() {
        // The list is stored under the type it was requested for, as loadByType may change
        // filterType before the response arrives.
        final int requestType = filterType;
        // Only 0 selects the 50-stock list; any other value, including a negative one such as -1,
        // which sets all three flags, goes to the filter endpoint.
        Observable<List<Quotation>> remote = filterType == 0 ? fetchStock50List() : fetchStockFilterList();
        return remote.doOnNext(new rx.functions.Action1<List<Quotation>>() {
            @Override
            public void call(List<Quotation> list) {
                saveQuotations(requestType, list);
            }
        });
    }

    /**
     * 获取指定类型的股票列表
     * filterType为0时获取50股列表，否则按位(4、2、1)组合筛选
     */
    public Observable<List<Quotation>> loadByType(int filterType) {
        // filterType is shared instance state, so a later loadByType changes which list
        // getCachedData returns. lastUpdateTime is one stamp for all types, so fetching one type
        // also makes every other cached type look fresh.
        this.filterType = filterType;
        return get();
    }

    @Override
    protected void cacheData(Object o) {
        // fetchRemote has already stored the list under the type it was requested for.
    }

    protected void saveQuotations(int type, List<Quotation> list) {
        quotationCache.put(type, list);
    }

    @Override
    protected Object getCachedData() {
        return getQuotations();
    }

    @Override
    protected boolean isExpired() {
        // 30 * 60 * 1000 = 1800000 ms, or thirty minutes.
        return (Math.abs(System.currentTimeMillis() - lastUpdateTime) > 30 * 60 * 1000);
    }

    protected List<Quotation> getQuotations() {
        // Returns null for a type not yet fetched, which makes getData load that type instead of
        // returning cached data.
        return quotationCache.get(filterType);
    }

}
