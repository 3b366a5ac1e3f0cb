/*
 * Retrofit service for a bill-list endpoint with a fixed count parameter, filtered by symbol and
 * volume, returning a SinaResult of Bill lists.
 */
package com.nortevio.stock.chart.network;

import com.nortevio.stock.chart.model.Bill;
import com.sina.ggt.httpprovider.data.SinaResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SinaBillApi {
    @GET("quotes_service/api/openapi.php/CN_Bill.GetBillList?num=100000")
    Observable<SinaResult<List<Bill>>> getBillList(@Query("symbol") String symbol, @Query("volume") long volume);
}
