/*
 * Searches for similar candlestick patterns.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.simk.SimKlineResult;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SimKlineApi {

    /**
     * The raw map goes as the body, so its keys are whatever the caller puts in.
     */
    @POST("api/1/similar/kline")
    Observable<SimKlineResult> searchSimilarKline(@Body Map params);
}
