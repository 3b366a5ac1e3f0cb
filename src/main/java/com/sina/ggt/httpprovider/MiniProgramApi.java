/*
 * Fetches the adviser's WeChat details.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.AdviserWechat;
import com.sina.ggt.httpprovider.data.Result;

import retrofit2.http.GET;

import rx.Observable;

public interface MiniProgramApi {

    /**
     * No parameters; the answer is wrapped in Result.
     */
    @GET("api/1/adviser/wechat")
    Observable<Result<AdviserWechat>> getAdviserWechat();
}
