package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.quote.select.AIExamineInfo;

import retrofit2.http.GET;
import rx.Observable;

/**
 * 诊股 of ServerType.GODEYE.
 */
public interface GodEyeApi {

    /**
     * The stock diagnosis home: today's and the total count of diagnoses and the hot stocks with
     * their results.
     */
    @GET("api/v1/diagnosis/home")
    Observable<Result<AIExamineInfo>> getAiExamineInfo();
}
