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
import rx.f_2;

@Metadata
public final class SimilarKlineModel extends BaseModel {
    @NotNull
    public final f_2<SimKlineResult> querySimilarKline(@NotNull String securityCode) {
        Intrinsics.b(securityCode, "securityCode");
        // The request carries a single parameter, keyed "SecurityCode".
        Map params = MapsKt.mapOf(TuplesKt.to("SecurityCode", securityCode));
        f_2<SimKlineResult> searchSimilarKline = HttpApiFactory.getSimKlineApi().searchSimilarKline(params);
        return searchSimilarKline.a(AndroidSchedulers.mainThread());
    }
}
