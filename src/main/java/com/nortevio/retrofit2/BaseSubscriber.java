package com.nortevio.retrofit2;

import com.nortevio.logutil.LogUtil2;
import com.nortevio.retrofit2.exception.ApiException;

import rx.Subscriber;

/**
 * A subscriber to a request: whatever it fails with reaches {@link #onApiError} as an
 * {@link ApiException}.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        onApiError(ApiException.from(e));
    }

    protected void onApiError(ApiException exception) {
        LogUtil2.error("BaseSubscriber", "code " + exception.getCode() + ": " + exception.getMessage());
    }
}
