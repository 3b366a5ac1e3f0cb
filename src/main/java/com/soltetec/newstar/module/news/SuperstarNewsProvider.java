/*
 * Fetches subject news for a given type as StockNews lists. The network call runs on the io
 * scheduler and results are delivered on the Android main thread. Each reply's data list is passed
 * through as it is, and a null reply becomes an empty list.
 */
package com.soltetec.newstar.module.news;

import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.StockNews;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SuperstarNewsProvider extends NewsModel {

    @Override
    public Observable<List<StockNews>> fetchNews(String type, long time) {
        // Asks for page 1 with 20 items under a fixed app identifier. A time of 0 or less sends
        // null in place of a time.
        Observable<Result<List<StockNews>>> newsListObs = HttpApiFactory.getNewStockApi().getSubjectsNewsList(
                type
                ,"com.soltetec.superstars"
                , 1
                , 20
                , null
                , time > 0 ? Long.valueOf(time) : null);
        return newsListObs
                .map(result -> (List<StockNews>) toStockNewsList(result))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The raw casts let any Result be treated as a StockNews list. A null result gives the shared
     * immutable empty list.
     */
    private static List toStockNewsList(Result result) {
        return result == null ? Collections.EMPTY_LIST : (List) result.data;
    }
}
