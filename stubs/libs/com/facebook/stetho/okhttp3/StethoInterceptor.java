/*
 * Stand-in for Stetho's OkHttp interceptor (stetho-okhttp3 is not served): a plain stand-in that lets each request
 * through unchanged, as Stetho does when no debugger is attached.
 */
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
