/*
 * Unwraps an API Result into its data list for the rank request's map step.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import com.sina.ggt.httpprovider.data.HSHotRankQuote;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import rx.functions.Func1;

final class ResultListMapper<T, R> implements Func1<T, R> {
    public static final ResultListMapper INSTANCE = new ResultListMapper<>();

    ResultListMapper() {
    }

    public final List<HSHotRankQuote> extractData(Result<List<HSHotRankQuote>> result) {
        return result.data;
    }

    @Override
    public Object call(Object o) {
        return extractData((Result) o);
    }
}
