package com.soltetec.newstar.provider.framework;

/**
 * A failed request as {@link BaseSubscriber} hands it on: the cause and the server's Result.
 */
public class RequestError extends NBApiException {

    public RequestError(NBApiException error) {
        super(error.getCause() != null ? error.getCause() : error, error.result);
    }
}
