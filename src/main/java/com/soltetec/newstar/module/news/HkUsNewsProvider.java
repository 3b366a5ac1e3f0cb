/*
 * Supplies Hong Kong and US stock news as a stream of StockNews lists for the shared NewsModel
 * interface. The request runs on the io scheduler, each reply is converted by HkUsNewsConverter,
 * and results arrive on the Android main thread.
 */
package com.soltetec.newstar.module.news;

import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.StockNews;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class HkUsNewsProvider extends NewsModel {

    @NotNull
    private final String type;

    /**
     * The category given here is the one every request uses.
     */
    public HkUsNewsProvider(@NotNull String type) {
        this.type = type;
    }

    @NotNull
    @Override
    public Observable<List<StockNews>> fetchNews(@Nullable String type, long time) {
        // The type argument is not read; this.type is sent instead. A time of 0 sends null, and
        // any other time is passed as given.
        Observable<List<StockNews>> listOf = HttpApiFactory.getNewStockApi().getHkUsNewsList(this.type, time == 0 ? null : Long.valueOf(time))
                .map(HkUsNewsConverter.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return listOf;
    }
}
