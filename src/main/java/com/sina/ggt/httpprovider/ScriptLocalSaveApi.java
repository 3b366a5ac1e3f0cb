/*
 * Declares two GETs on the analysis config endpoint: one with the disclaimer key fixed in the
 * annotation, one taking any key as a query parameter.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.ScriptDisclaimer;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ScriptLocalSaveApi {

    // 获取动态配置
    @GET("api/1/config/analysis?key=minilive_script_disclaimer")
    Observable<Result<ScriptDisclaimer>> getScriptDisclaimer();

    //获取动态配置
    @GET("api/1/config/analysis")
    Observable<Result<String>> getDynamicConfiguration(@Query("key") String key);
}
