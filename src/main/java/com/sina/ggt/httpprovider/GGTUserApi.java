/*
 * Fetches the stock configuration from the user backend.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.StockConfig;

import retrofit2.http.GET;

import rx.Observable;

public interface GGTUserApi {

    /**
     * Takes no parameters; the result is wrapped in Result.
     */
    @GET("api/1/config/stocks")
    Observable<Result<StockConfig>> getStocksConfig();
}
