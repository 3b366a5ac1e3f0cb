/*
 * Collects settings through chained calls that each return the same builder, then build turns them
 * into a Retrofit. Without a client from withClient, build makes an OkHttp client from the
 * timeouts and interceptors and applies logEnabled to the logging interceptors. Every Retrofit
 * gets RxErrorHandlingCallAdapterFactory, so its RxJava streams fail with a RetrofitException. The
 * converters go in the order they were added.
 */
package com.nortevio.retrofit2;

import com.nortevio.retrofit2.adapter.RxErrorHandlingCallAdapterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds the app's Retrofit instances: base URL, converters, an OkHttp client (given, or made with
 * the interceptors and timeouts set here), and RxJava calls that fail with a RetrofitException.
 * The with/set/add and the short forms of each setter do the same.
 */
public class RetrofitBuilder {

    /**
     * Used for connect, read and write alike unless the setters change it. Write has no setter of
     * its own.
     */
    private static final int DEFAULT_TIMEOUT_SECONDS = 15;

    private String baseUrl;
    private OkHttpClient client;
    private final List<Converter.Factory> converterFactories = new ArrayList<>();
    private final List<Interceptor> interceptors = new ArrayList<>();
    private final List<Interceptor> networkInterceptors = new ArrayList<>();
    private int connectTimeout = DEFAULT_TIMEOUT_SECONDS;
    private int readTimeout = DEFAULT_TIMEOUT_SECONDS;
    /**
     * False unless setLogEnabled, withDebug or testMode turns it on. It only matters when build
     * makes its own client.
     */
    private boolean logEnabled;

    public RetrofitBuilder baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public RetrofitBuilder withBaseUrl(String baseUrl) {
        return baseUrl(baseUrl);
    }

    public RetrofitBuilder setBaseUrl(String baseUrl) {
        return baseUrl(baseUrl);
    }

    public RetrofitBuilder converterFactory(Converter.Factory factory) {
        converterFactories.add(factory);
        return this;
    }

    public RetrofitBuilder withConverterFactory(Converter.Factory factory) {
        return converterFactory(factory);
    }

    public RetrofitBuilder addConverterFactory(Converter.Factory factory) {
        return converterFactory(factory);
    }

    /**
     * A client of one's own: the interceptors and timeouts set here are then not used.
     */
    public RetrofitBuilder withClient(OkHttpClient client) {
        // build then uses this client as given: the interceptor lists, timeouts and logEnabled are
        // all ignored.
        this.client = client;
        return this;
    }

    public RetrofitBuilder interceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public RetrofitBuilder addInterceptor(Interceptor interceptor) {
        return interceptor(interceptor);
    }

    public RetrofitBuilder addNetworkInterceptor(Interceptor interceptor) {
        networkInterceptors.add(interceptor);
        return this;
    }

    public RetrofitBuilder connectTimeout(int seconds) {
        connectTimeout = seconds;
        return this;
    }

    public RetrofitBuilder readTimeout(int seconds) {
        readTimeout = seconds;
        return this;
    }

    /**
     * Requests and answers are logged.
     */
    public RetrofitBuilder setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        return this;
    }

    public RetrofitBuilder withDebug(boolean debug) {
        return setLogEnabled(debug);
    }

    /**
     * Against the test servers: requests and answers are logged.
     */
    public RetrofitBuilder testMode(boolean testMode) {
        return setLogEnabled(testMode);
    }

    public Retrofit build() {
        OkHttpClient httpClient = client;
        if (httpClient == null) {
            // The write timeout takes readTimeout, so readTimeout(30) makes both reads and writes
            // wait 30 seconds.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(readTimeout, TimeUnit.SECONDS);
            // Application interceptors run in the order they were added, before any network
            // interceptor.
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            for (Interceptor interceptor : networkInterceptors) {
                // The level of a logging interceptor passed in as a network interceptor is
                // overwritten here: BODY when logging is on, NONE otherwise.
                if (interceptor instanceof HttpLoggingInterceptor) {
                    ((HttpLoggingInterceptor) interceptor).setLevel(logEnabled
                            ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
                }
                builder.addNetworkInterceptor(interceptor);
            }
            // If logging is on and none of the network interceptors logs, a BODY-level logger is
            // added as an application interceptor. Interceptors added with interceptor() are not
            // checked by hasLogging.
            if (logEnabled && !hasLogging(networkInterceptors)) {
                builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
            }
            httpClient = builder.build();
        }
        // Retrofit's builder rejects a null base URL, so baseUrl must be set before build.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create());
        // Retrofit asks the converter factories in this order and uses the first that handles a
        // type, so register the more specific ones first.
        for (Converter.Factory factory : converterFactories) {
            builder.addConverterFactory(factory);
        }
        return builder.build();
    }

    /**
     * Only the type is checked: any HttpLoggingInterceptor in the list counts, whatever its level.
     */
    private static boolean hasLogging(List<Interceptor> list) {
        for (Interceptor interceptor : list) {
            if (interceptor instanceof HttpLoggingInterceptor) {
                return true;
            }
        }
        return false;
    }
}
