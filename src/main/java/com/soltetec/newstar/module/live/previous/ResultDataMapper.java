/*
 * Rx mapping that replaces an API result with its data list; the model applies the shared INSTANCE
 * before the list reaches the presenter's subscriber.
 */
package com.soltetec.newstar.module.live.previous;

import com.soltetec.newstar.module.live.support.http.data.NewPreviousVideo;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import rx.functions.Func1;

final class ResultDataMapper implements Func1<Result<List<NewPreviousVideo>>, List<NewPreviousVideo>> {
    public static final ResultDataMapper INSTANCE = new ResultDataMapper();

    ResultDataMapper() {
    }

    @Override
    public List<NewPreviousVideo> call(Result<List<NewPreviousVideo>> result) {
        return result.data;
    }
}
