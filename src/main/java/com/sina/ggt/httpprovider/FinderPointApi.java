/*
 * Reports one event, sent as the POST body.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.FinderPointBean;
import com.sina.ggt.httpprovider.data.FinderPointResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface FinderPointApi {

    /**
     * The bean goes as the request body through the Retrofit converter.
     */
    @POST("api/1/finder/event")
    Observable<FinderPointResult> registerEventInFinder(@Body FinderPointBean bean);
}
