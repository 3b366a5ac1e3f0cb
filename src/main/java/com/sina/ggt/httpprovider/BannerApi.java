/*
 * Fetches the activity banner list. Each filter is sent as a query parameter.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.BannerResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 活动管理: banners, created through HttpApiFactory.getBannerApi() against ServerType.BANNER.
 */
public interface BannerApi {

    /**
     * Every filter is a String except userType, which is an int and so is always sent. Retrofit
     * leaves a null String filter out of the query.
     */
    @GET("api/1/activity/banner/list")
    Observable<BannerResult> getBannerList(@Query("timeStatus") String timeStatus, @Query("type") String type,
                                           @Query("appCode") String appCode, @Query("hiddenStatus") String hiddenStatus,
                                           @Query("position") String position, @Query("userType") int userType);
}
