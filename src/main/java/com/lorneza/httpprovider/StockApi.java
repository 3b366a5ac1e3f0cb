package com.lorneza.httpprovider;

import com.lorneza.data.GkpRequest;
import com.lorneza.data.GkpResponse;
import com.lorneza.data.StockFundamental;
import com.lorneza.data.result.FdResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.f_2;

public interface StockApi {

    @POST("stockbase/queryGkpIndex")
    f_2<GkpResponse> queryGkpIndex(@Body GkpRequest request);

    @GET("stock/quotes/getFdStockDetail")
    f_2<FdResult<StockFundamental>> getStockFundamental(
            @Query("symbol") String symbol,
            @Query("market") String market);
}
