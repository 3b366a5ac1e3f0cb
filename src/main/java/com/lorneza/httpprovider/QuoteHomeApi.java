/*
 * Retrofit interface that posts form-encoded requests for the market home data of an exchange and
 * for one stock's info by symbol, each sending a token field and returning the result inside
 * FdResult.
 */
package com.lorneza.httpprovider;

import com.lorneza.data.result.FdResult;
import com.lorneza.data.result.MarketHomeResult;
import com.lorneza.data.result.StockInfoResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface QuoteHomeApi {

    @FormUrlEncoded
    @POST("quotes/market/home")
    Observable<FdResult<MarketHomeResult>> getMarketHome(
            @Field("token") String token,
            @Field("exchange") String exchange);

    @FormUrlEncoded
    @POST("quotes/stock/get_info")
    Observable<FdResult<StockInfoResult>> getStockInfo(
            @Field("token") String token,
            @Field("symbol") String symbol);

}
