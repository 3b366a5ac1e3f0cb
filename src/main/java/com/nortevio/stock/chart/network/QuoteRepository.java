/*
 * Fetches quote lists for a CategoryInfo as RxJava Observables and picks the endpoint by its type.
 * Type 1 uses fetchMinLine and fetchDayQuotes with the plain code; any other type uses the Mg
 * methods with the code prefixed by a dot. Every path unwraps the Result the same way, emitting
 * its data when isSuccess holds and an empty list otherwise. Transport or parsing errors are not
 * caught here and reach subscribers through onError.
 */
package com.nortevio.stock.chart.network;

import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.QuoteData;
import com.sina.ggt.httpprovider.data.Result;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class QuoteRepository {

    /**
     * For types other than 1 the minute line comes from QuoteProxyApi rather than SinaFinanceApi.
     */
    public static Observable<List<QuoteData>> fetchQuotes(CategoryInfo categoryInfo) {
        if (categoryInfo.type == 1) {
            return fetchMinLine(categoryInfo.getCode());
        } else {
            return fetchMgMinLine(categoryInfo.getCode());
        }
    }

    /**
     * The code is sent unchanged as the symbol query parameter.
     */
    private static Observable<List<QuoteData>> fetchMinLine(String code) {
        return ApiClient.getSinaFinanceApi()
                .getMinLine(code)
                .map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(Result<List<QuoteData>> listResult) {
                        // On success the data is passed on as delivered; a failed Result becomes a
                        // new empty list, so subscribers need not check the success flag
                        // themselves.
                        if (listResult.isSuccess()) {
                            return listResult.data;
                        } else {
                            return new ArrayList<>();
                        }
                    }
                });
    }

    /**
     * Day quotes from the given date with no limit; a null limit makes Retrofit leave that query
     * parameter out of the request.
     */
    public static Observable<List<QuoteData>> fetchQuotesByCode(String date, CategoryInfo categoryInfo) {
        if (categoryInfo.type == 1) {
            return fetchDayQuotes(date, categoryInfo.getCode());
        } else {
            return fetchMgDayQuotes(date, categoryInfo.getCode());
        }
    }

    /**
     * Same routing as fetchQuotesByCode, but limit is forwarded as the number of entries to
     * return, boxed into the Integer query value.
     */
    public static Observable<List<QuoteData>> fetchQuotesByCodeWithLimit(String date, CategoryInfo categoryInfo, int limit) {
        if (categoryInfo.type == 1) {
            return fetchDayQuotesWithLimit(date, categoryInfo.getCode(), limit);
        } else {
            return fetchMgDayQuotesWithLimit(date, categoryInfo.getCode(), limit);
        }
    }

    private static Observable<List<QuoteData>> fetchDayQuotes(String date, String stock) {
        return ApiClient.getSinaFinanceApi()
                .getDayFinance(date, stock, null)
                .map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(Result<List<QuoteData>> listResult) {
                        if (listResult.isSuccess()) {
                            return listResult.data;
                        } else {
                            return new ArrayList<>();
                        }
                    }
                });
    }

    private static Observable<List<QuoteData>> fetchDayQuotesWithLimit(String date, String stock, int limit) {
        return ApiClient.getSinaFinanceApi()
                .getDayFinance(date, stock, limit)
                .map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(Result<List<QuoteData>> listResult) {
                        if (listResult.isSuccess()) {
                            return listResult.data;
                        } else {
                            return new ArrayList<>();
                        }
                    }
                });
    }

    // 美股分时接口
    private static Observable<List<QuoteData>> fetchMgMinLine(String symbol) {
        // 美股代码需添加 . 前缀
        String _symbol = "." + symbol;
        // The day count is fixed at 1, and a code XYZ is sent as .XYZ.
        return ApiClient.getQuoteProxyApi()
                .getMgMinLine(_symbol, 1)
                .map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(Result<List<QuoteData>> listResult) {
                        if (listResult.isSuccess()) {
                            return listResult.data;
                        } else {
                            return new ArrayList<>();
                        }
                    }
                });
    }

    // 美股日 K 接口
    private static Observable<List<QuoteData>> fetchMgDayQuotes(String date, String symbol) {
        // 美股代码需添加 . 前缀
        String _symbol = "." + symbol;
        // Same unwrapping as fetchDayQuotes, against the Mg day endpoint with the dot-prefixed
        // symbol and no limit.
        return ApiClient.getSinaFinanceApi()
                .getMgDayFinance(date, _symbol, null)
                .map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(Result<List<QuoteData>> listResult) {
                        if (listResult.isSuccess()) {
                            return listResult.data;
                        } else {
                            return new ArrayList<>();
                        }
                    }
                });
    }

    // 美股日 K 接口
    private static Observable<List<QuoteData>> fetchMgDayQuotesWithLimit(String date, String symbol, int limit) {
        // 美股代码需添加 . 前缀
        String _symbol = "." + symbol;
        // Limited variant; the prefix rule and failure handling match fetchMgDayQuotes.
        return ApiClient.getSinaFinanceApi()
                .getMgDayFinance(date, _symbol, limit)
                .map(new Func1<Result<List<QuoteData>>, List<QuoteData>>() {
                    @Override
                    public List<QuoteData> call(Result<List<QuoteData>> listResult) {
                        if (listResult.isSuccess()) {
                            return listResult.data;
                        } else {
                            return new ArrayList<>();
                        }
                    }
                });
    }
}
