package com.nortevio.stock.chart.network;

import com.nortevio.stock.chart.model.QuoteData;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SinaFinanceApi {

    @GET("fetch/sina/getSinaGGMinLine")
    Observable<Result<List<QuoteData>>> getMinLine(@Query("symbol") String code);

    /**
     * @param date 日期
     * @param stock 股票代码
     * @param limit 返回条目
     */
    @GET("fetch/sina/getSinaGGDayFinance")
    Observable<Result<List<QuoteData>>> getDayFinance(@Query("date") String date, @Query("stock") String stock, @Query("limit") Integer limit);

    /**
     * @param date 日期
     * @param symbol 美股代码,添加 .前缀
     * @param limit 返回条目
     */
    @GET("fetch/sina/getSinaMGDayFinance")
    Observable<Result<List<QuoteData>>> getMgDayFinance(@Query("date") String date, @Query("symbol") String symbol, @Query("limit") Integer limit);
}
