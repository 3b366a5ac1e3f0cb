/*
 * Every call answers with a SinaResult holding a list. The paths differ only in the GgtService
 * method name after openapi.php.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.DkStock;
import com.sina.ggt.httpprovider.data.HotExamineStock;
import com.sina.ggt.httpprovider.data.NewsStock;
import com.sina.ggt.httpprovider.data.OptionalNews;
import com.sina.ggt.httpprovider.data.SinaResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 新浪投资 of ServerType.SINA_TOUZI: news and stock pools in the SinaResult envelope.
 */
public interface SinaTouZiApi {

    /**
     * No parameters; returns the news list for stocks.
     */
    @GET("api/openapi.php/GgtService.getStockNewsList")
    Observable<SinaResult<List<NewsStock>>> getStockNewsLists();

    /**
     * News of the stocks, marketCodes comma-separated, e.g. "sh600000,sz000001".
     */
    @GET("api/openapi.php/GgtService.getOptionalNews")
    Observable<SinaResult<List<OptionalNews>>> getOptionalNews(@Query("symbols") String marketCodes);

    /**
     * Sends one stock code plus pageCursor as cursor. Retrofit leaves a null cursor out of the
     * query.
     */
    @GET("api/openapi.php/GgtService.getIndividualNews")
    Observable<SinaResult<List<OptionalNews>>> getIndividualNewsList(@Query("symbol") String marketCode,
                                                                     @Query("cursor") String pageCursor);

    /**
     * The page number is an int, so it is always sent.
     */
    @GET("api/openapi.php/GgtService.getDKStockList")
    Observable<SinaResult<List<DkStock>>> getDKStocksList(@Query("page") int page);

    /**
     * No parameters; returns the hot diagnosed stocks.
     */
    @GET("api/openapi.php/GgtService.getHotExamineStocks")
    Observable<SinaResult<List<HotExamineStock>>> getHotExamineStocks();
}
