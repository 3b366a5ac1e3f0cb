/*
 * Fetches a trade user's info.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.TradeResult;
import com.sina.ggt.httpprovider.data.TradeUser;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface TradeInfoApi {

    /**
     * Both the account id and the token go in the query string.
     */
    @GET("user/info")
    Observable<TradeResult<TradeUser>> info(@Query("accountId") String accountId, @Query("token") String token);
}
