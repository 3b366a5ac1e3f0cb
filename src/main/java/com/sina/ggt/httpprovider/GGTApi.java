/*
 * Fetches the hot-search stocks and pages of news. Both come wrapped in Result.
 */
package com.sina.ggt.httpprovider;

import com.nortevio.ngt.quotation.data.Quotation;
import com.sina.ggt.httpprovider.data.NewsInfo;
import com.sina.ggt.httpprovider.data.Result;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface GGTApi {

    /**
     * Takes no parameters; the list comes as quotations.
     */
    @GET("api/1/stock/hotSearch")
    Observable<Result<ArrayList<Quotation>>> fetchHotSearch();

    /**
     * A page of news of the given types; publishTime is the cursor, null for the newest page.
     */
    @GET("api/1/news/list")
    Observable<Result<NewsInfo>> fetchGgtNews(@Query("types") int[] newsTypes, @Query("symbol") String symbol,
                                              @Query("from") int from, @Query("size") int size,
                                              @Query("source") String source, @Query("publishTime") Long publishTime,
                                              @Query("keyword") String keyword);
}
