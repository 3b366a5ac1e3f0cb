/*
 * Fetches the status of the user's trade accounts.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.AccountInfoList;
import com.sina.ggt.httpprovider.data.Result;

import retrofit2.http.GET;

import rx.Observable;

public interface GGTUserTradeInfoApi {

    /**
     * No parameters; the result is an account list wrapped in Result.
     */
    @GET("account/status")
    Observable<Result<AccountInfoList>> getAccountStatus();
}
