/*
 * Fetches the F10 data of one stock.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface YwaSinaProxyApi {

    /**
     * The whole F10Param is the request body, so the server gets the symbol and the parts the
     * builder added.
     */
    @POST("api/1/f10")
    Observable<F10Result> getF10Result(@Body F10Param param);
}
