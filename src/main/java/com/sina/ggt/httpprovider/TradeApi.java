/*
 * Fetches a stock's simple info by code.
 */
package com.sina.ggt.httpprovider;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface TradeApi {

    /**
     * The answer is an untyped HashMap, so callers read its keys themselves.
     */
    @GET("api/1/stock/simpleInfo")
    Observable<HashMap> getSimpleInfoFromFd(@Query("code") String code);
}
