/*
 * Lets the app hand its device identity and optional interceptors to HttpClientFactory, whose
 * static config field setConfig fills.
 */
package com.lorneza.httpprovider;

import okhttp3.Interceptor;

public class HttpConfig {

    public static void setConfig(final AppInfo appInfo) {
        HttpClientFactory.config = appInfo;
    }

    public abstract static class AppInfo {
        public abstract String deviceId();

        public abstract String appId();

        public Interceptor extraHeaders() {
            return null;
        }

        public Interceptor extraInterceptors() {
            return null;
        }
    }
}
