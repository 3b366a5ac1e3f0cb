/*
 * Requests similar-candlestick results for one security code from the sim kline HTTP API and
 * returns them as an rx Observable. The request parameters are a single-entry map under the key
 * "SecurityCode".
 */
package com.soltetec.newstar.module.similarKline;

import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import com.nortevio.mvp.framework.model.BaseModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.simk.SimKlineResult;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

@Metadata
public final class SimilarKlineModel extends BaseModel {
    @NotNull
    public final Observable<SimKlineResult> querySimilarKline(@NotNull String securityCode) {
        Intrinsics.checkParameterIsNotNull(securityCode, "securityCode");
        Map params = MapsKt.mapOf(TuplesKt.to("SecurityCode", securityCode));
        Observable<SimKlineResult> searchSimilarKline = HttpApiFactory.getSimKlineApi().searchSimilarKline(params);
        // Only delivery moves to the Android main thread, so subscribers can update views
        // directly; the thread that runs the request is not changed here.
        return searchSimilarKline.observeOn(AndroidSchedulers.mainThread());
    }
}
