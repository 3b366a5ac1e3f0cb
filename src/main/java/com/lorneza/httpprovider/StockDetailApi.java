/*
 * Retrofit interface with one form-encoded POST that fetches a stock's detail by token, symbol and
 * exchange, returning it inside an FdResult.
 */
package com.lorneza.httpprovider;

import com.lorneza.data.StockDetail;
import com.lorneza.data.result.FdResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface StockDetailApi {


    @FormUrlEncoded
    @POST("quotes/stock/detail")
    Observable<FdResult<StockDetail>> getStockDetail(
            @Field("token") String token,
            @Field("symbol") String symbol,
            @Field("exchange") String exchange);
}
