/*
 * Retrofit service for a minute-line quote endpoint taking a symbol and a day count, emitting a
 * Result of QuoteData lists as an RxJava Observable.
 */
package com.nortevio.stock.chart.network;

import com.nortevio.stock.chart.model.QuoteData;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface QuoteProxyApi {

    /**
     * @param symbol 美股代码,添加 .前缀
     */
    @GET("api/1/stock/quotes/getMGMinline")
    Observable<Result<List<QuoteData>>> getMgMinLine(@Query("symbol") String symbol, @Query("day") int day);
}
