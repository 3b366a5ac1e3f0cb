package com.soltetec.newstar.provider.framework;

import com.nortevio.logutil.LogUtil2;

import rx.Subscriber;

/**
 * A subscriber that only wants the values: completion is ignored and a failure is logged.
 */
public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil2.logException(e);
    }
}
