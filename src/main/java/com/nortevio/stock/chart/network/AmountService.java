/*
 * Retrofit endpoint that requests amount records for one symbol and returns them as a list inside
 * the result envelope, delivered as an RxJava Observable.
 */
package com.nortevio.stock.chart.network;

import com.nortevio.stock.chart.model.Amount;
import com.sina.ggt.httpprovider.data.SinaResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface AmountService {
    @GET("stock/api/openapi.php/StockService.getAmountBySymbol")
    Observable<SinaResult<List<Amount>>> getAmount(@Query("symbol") String symbol);
}
