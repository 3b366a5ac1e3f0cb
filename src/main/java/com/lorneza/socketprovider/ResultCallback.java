package com.lorneza.socketprovider;

import android.os.Handler;

/**
 * A MainThreadCallback that tells a failed reply through onError.
 */
public abstract class ResultCallback<T> extends MainThreadCallback<T> {

    public ResultCallback() {
    }

    public ResultCallback(Handler handler) {
        super(handler);
    }

    /**
     * The server answered with an error, or the reply could not be read.
     */
    protected void onError() {
    }

    @Override
    protected final void onFinish() {
        super.onFinish();
        onError();
    }
}
