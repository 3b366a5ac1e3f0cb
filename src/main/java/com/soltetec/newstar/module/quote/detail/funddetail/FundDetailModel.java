/*
 * Requests a stock's fund flow data from the quote list API, both for today and for the last five
 * days, and runs each request on the io scheduler.
 */
package com.soltetec.newstar.module.quote.detail.funddetail;

import com.nortevio.mvp.framework.model.BaseModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.FundDetailInfo;
import com.sina.ggt.httpprovider.data.SinaResult;

import java.util.LinkedHashMap;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FundDetailModel extends BaseModel {

    public Observable<SinaResult<FundDetailInfo>> getTodayInfo(String marketCode) {
        // The request runs on io; callers pick the thread that receives the result.
        return HttpApiFactory.getQuoteListApi().getRecentFundInfo(marketCode).subscribeOn(Schedulers.io());
    }

    /**
     * The days come keyed in a LinkedHashMap, which keeps the order in which the entries were
     * parsed.
     */
    public Observable<SinaResult<LinkedHashMap<String, FundDetailInfo>>> getFiveDaysInfo(String marketCode) {
        return HttpApiFactory.getQuoteListApi().getFiveDaysFundInfo(marketCode).subscribeOn(Schedulers.io());
    }
}
