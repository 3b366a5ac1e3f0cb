package com.sina.ggt.httpprovider;

import com.lorneza.data.Stock;
import com.sina.ggt.httpprovider.data.Advertisement;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SixAd;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface XltgStockApi {

    @GET("api/1/ad/goldStock")
    Observable<Result<Advertisement>> getGoldStockAd();

    /**
     * The ads of the positions, comma-separated, e.g. "optionalnews-ad,7x24-ad".
     */
    @GET("api/1/ad/parameters")
    Observable<Result<SixAd>> getAdParameters(@Query("positions") String positions);

    /**
     * 日线管家 of the market, "CN" or "US".
     */
    @GET("api/1/stock/dayStocks")
    Observable<Result<List<Stock>>> getDayStockData(@Query("market") String market);
}
