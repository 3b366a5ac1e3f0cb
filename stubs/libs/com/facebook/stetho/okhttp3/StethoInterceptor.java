/*
 * Stand-in for Stetho's OkHttp 3 interceptor (com.facebook.stetho.okhttp3.StethoInterceptor), which no
 * registry serves here. Stetho shows an app's network traffic in Chrome's developer tools; with no
 * such inspector here the interceptor passes each request on unchanged.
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
