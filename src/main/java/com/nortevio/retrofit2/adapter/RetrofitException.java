/*
 * Subclass of the shared RetrofitException that RxErrorHandlingCallAdapterFactory fails its
 * streams with. from sorts a failure into HTTP, NETWORK or UNEXPECTED and keeps the Retrofit
 * instance, so the error body can later be converted.
 */
package com.nortevio.retrofit2.adapter;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * What the call adapter of {@link com.nortevio.retrofit2.RetrofitBuilder} fails with; it is the
 * {@link com.nortevio.retrofit2.exception.RetrofitException} that the subscribers look for.
 */
public class RetrofitException extends com.nortevio.retrofit2.exception.RetrofitException {

    /**
     * Package-private, so outside this package instances come only from from.
     */
    RetrofitException(String message, String url, Response response, Kind kind, Throwable exception,
                      Retrofit retrofit) {
        super(message, url, response, kind, exception, retrofit);
    }

    /**
     * Turns what a call failed with into a RetrofitException.
     */
    public static RetrofitException from(Throwable throwable, Retrofit retrofit) {
        // An exception that was already converted passes through unchanged instead of being
        // wrapped a second time.
        if (throwable instanceof RetrofitException) {
            return (RetrofitException) throwable;
        }
        Response response = null;
        // Both Retrofit's own HttpException and the RxJava adapter's HttpException carry the
        // server's response.
        if (throwable instanceof HttpException) {
            response = ((HttpException) throwable).response();
        } else if (throwable instanceof retrofit2.adapter.rxjava.HttpException) {
            response = ((retrofit2.adapter.rxjava.HttpException) throwable).response();
        }
        if (response != null) {
            String url = response.raw().request().url().toString();
            // The message is status plus reason, for example "404 Not Found", and the URL is read
            // from the request behind the raw response.
            return new RetrofitException(response.code() + " " + response.message(), url, response,
                    Kind.HTTP, throwable, retrofit);
        }
        // An IOException without a response counts as a network failure and has no URL.
        if (throwable instanceof IOException) {
            return new RetrofitException(throwable.getMessage(), null, null, Kind.NETWORK, throwable, retrofit);
        }
        return new RetrofitException(throwable.getMessage(), null, null, Kind.UNEXPECTED, throwable, retrofit);
    }
}
