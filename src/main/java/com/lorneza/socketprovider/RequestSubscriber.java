/*
 * Bridges one quote callback to an RxJava 1 Subscriber. The first onResult emits the value and
 * completes, or routes any thrown error to onError. An unhandled reply signals onError through
 * onFinish. Both paths then dispose the request handle if setRequest supplied one.
 */
package com.lorneza.socketprovider;

import rx.Subscriber;

class RequestSubscriber<T> extends MainThreadCallback<T> {

    private Subscriber<? super T> subscriber;
    private RequestHandle request;

    public RequestSubscriber(Subscriber<? super T> subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        subscriber.onError(new Exception("error"));
        if (request != null) {
            request.dispose();
        }
    }

    /**
     * Must be called before the result arrives for the handle to be disposed; until then request
     * is null and dispose is skipped.
     */
    public void setRequest(RequestHandle request) {
        this.request = request;
    }

    @Override
    protected void onResult(T t) {
        // The outer finally disposes the handle even when onNext, onCompleted or onError throws.
        try {
            try {
                subscriber.onNext(t);
                subscriber.onCompleted();
            } catch (Throwable e) {
                subscriber.onError(e);
            }
        } finally {
            if (request != null) {
                request.dispose();
            }
        }
    }
}
