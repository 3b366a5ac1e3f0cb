package com.soltetec.newstar.provider.framework;

/**
 * An {@link NBSubscriber} whose failures arrive as a {@link RequestError}.
 */
public abstract class BaseSubscriber<T> extends NBSubscriber<T> {

    @Override
    public final void onRequestError(NBApiException error) {
        onRequestError(error instanceof RequestError ? (RequestError) error : new RequestError(error));
    }

    public void onRequestError(RequestError error) {
        super.onRequestError(error);
    }
}
