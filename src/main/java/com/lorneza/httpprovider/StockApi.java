/*
 * Retrofit interface to the stock server: getGkp posts a GkpRequest as the request body, while
 * getStockFundamental is a GET with symbol and market query parameters whose result comes inside
 * FdResult.
 */
package com.lorneza.httpprovider;

import com.lorneza.data.GkpRequest;
import com.lorneza.data.GkpResponse;
import com.lorneza.data.StockFundamental;
import com.lorneza.data.result.FdResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface StockApi {

    @POST("stockbase/queryGkpIndex")
    Observable<GkpResponse> getGkp(@Body GkpRequest request);

    @GET("stock/quotes/getFdStockDetail")
    Observable<FdResult<StockFundamental>> getStockFundamental(
            @Query("symbol") String symbol,
            @Query("market") String market);
}
