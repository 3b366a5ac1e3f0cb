/*
 * Retrofit interface for the quote server's http endpoint, choosing minute or candlestick data
 * through the servicetype query and returning protobuf response types. getMin fixes its limit in
 * the path, while getKline takes period and limit as strings.
 */
package com.lorneza.httpprovider;

import com.lorneza.app.stock.protobuf.quote.Service;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface QuoteApi {

    @GET("v1/http?servicetype=MIN&limit=-4")
    Observable<Service.ResponseMin> getMin(
            @Query("market") String market,
            @Query("inst") String symbol,
            @Query("starttime") long startTime,
            @Query("endtime") long endTime);

    @GET("v1/http?servicetype=KLINE")
    Observable<Service.ResponseKline> getKline(
            @Query("market") String market,
            @Query("inst") String symbol,
            @Query("period") String period,
            @Query("starttime") long startTime,
            @Query("endtime") long endTime,
            @Query("limit") String limit);

}
