/*
 * Retrofit service for one GET endpoint with a fixed finance parameter plus date, limit and stock,
 * returning rows as string maps inside a Result.
 */
package com.nortevio.stock.chart.network;

import com.sina.ggt.httpprovider.data.Result;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface DayBsFinanceApi {
    @GET("day/bs/finance?finance=DAY_BS_FINANCE")
    Observable<Result<List<HashMap<String, String>>>> getDayBsFinance(@Query("date") String date, @Query("limit") int limit, @Query("stock") String code);
}
