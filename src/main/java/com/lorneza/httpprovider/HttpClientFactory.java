/*
 * Builds the OkHttp clients and Retrofit instances used for every server. buildRetrofit pairs
 * protobuf and Gson converters with one of two shared clients chosen by the server's authRequired
 * flag: a signing client whose SignInterceptor adds a timestamp and MD5 signature, or a plain
 * client whose HeaderInterceptor adds fixed headers. Both clients derive from one base client and
 * are built once on first use, taking config's extra interceptors at that moment; setting config
 * later does not change built clients, though both interceptors read config on every request.
 */
package com.lorneza.httpprovider;

import android.text.TextUtils;

import com.nortevio.logutil.LogUtil2;
import com.nortevio.retrofit2.RetrofitBuilder;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.httpprovider.adapter.PeriodTypeAdapter;
import com.lorneza.httpprovider.server.Server;
import com.lorneza.httpprovider.server.ServerUrls;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

public class HttpClientFactory {

    /**
     * Shared base with a 30 second connect timeout and a 20 second read timeout; newBuilder lets
     * both derived clients reuse its connection pool and dispatcher while adding their own
     * interceptors.
     */
    private static OkHttpClient baseClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * Set through HttpConfig.setConfig; supplies the device id, app id and optional interceptors,
     * and stays null until then.
     */
    public static HttpConfig.AppInfo config;

    private static OkHttpClient client;

    private static OkHttpClient signedClient;

    /**
     * The given interceptor is added first, then the config's extra header interceptor, then its
     * extra interceptors as a network interceptor, so the extras see a request that already
     * carries the built-in headers.
     */
    private static OkHttpClient buildClient(Interceptor interceptor) {
        OkHttpClient.Builder builder = baseClient
                .newBuilder()
                .addInterceptor(interceptor);
        if (config != null) {
            Interceptor extraHeaders = config.extraHeaders();
            if (extraHeaders != null) {
                builder.addInterceptor(extraHeaders);
            }
            if (config.extraInterceptors() != null) {
                builder.addNetworkInterceptor(config.extraInterceptors());
            }
        }
        return builder.build();
    }

    /**
     * Each call makes a new Gson and Retrofit; only the OkHttp client is shared across calls.
     */
    public static Retrofit buildRetrofit(final Server type) {
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(Service.PeriodType.class, new PeriodTypeAdapter())
                .create();
        return new RetrofitBuilder()
                .withConverterFactory(ProtoConverterFactory.createWithRegistry(ExtensionRegistryLite.getEmptyRegistry()))
                .withConverterFactory(GsonConverterFactory.create(gson))
                .withClient(selectClient(type))
                .withBaseUrl(ServerUrls.getUrl(type))
                .withDebug(LogUtil2.isDebug())
                .build();
    }

    /**
     * Clients are created lazily and cached in static fields, so every signed server shares one
     * client and every unsigned server shares the other.
     */
    private static OkHttpClient selectClient(Server type) {
        if (type.authRequired) {
            if (signedClient == null) {
                signedClient = buildClient(new SignInterceptor());
            }
            return signedClient;
        }
        if (client == null) {
            client = buildClient(new HeaderInterceptor());
        }
        return client;
    }

    /**
     * Adds the fixed client headers to each unsigned request; Device-Id is sent only when config
     * has been set. The URL is rebuilt from its own builder without changes.
     */
    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            final Request.Builder request = chain.request().newBuilder();
            final HttpUrl.Builder httpUrlBuilder = chain.request().url().newBuilder();
            final Request.Builder requestBuilder = request.url(httpUrlBuilder.build());
            final Request.Builder newRequestBuilder = requestBuilder
                    .addHeader("clienttype", "android")
                    .addHeader("Accept-Language", "zh-CN");
            if (config != null) {
                newRequestBuilder.addHeader("Device-Id", config.deviceId());
            }
            newRequestBuilder.addHeader("agent", "api")
                    .addHeader("channel", "sinagp");
            return chain.proceed(newRequestBuilder.build());
        }
    }

    /**
     * Signs each request: the signature is the MD5 hex of the sign key, a payload string and the
     * millisecond timestamp, and timestamp and signature both go out as headers. The payload is
     * the sorted query values for GET, DELETE or empty bodies, the JSON text for JSON bodies,
     * nothing for multipart bodies, and the sorted form values for form bodies.
     */
    private static class SignInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();

            // 签名key和参数+时间戳
            String timestamp = String.valueOf(System.currentTimeMillis());
            // Stays empty when a body matches none of the branches below, and the empty string is
            // still sent as the signature header.
            String signature = "";
            HttpUrl.Builder httpUrlBuilder = request.url().newBuilder();
            Request.Builder requestBuilder = request.newBuilder();
            RequestBody oldBody = chain.request().body();
            // The body is read out in full here; a null body gives an empty string, which sends
            // the request down the query-string branch.
            String bodyString = bodyToString(oldBody);
            if (request.method().equalsIgnoreCase("GET") || request.method().equalsIgnoreCase("DELETE") || TextUtils.isEmpty(bodyString)) {
                // The builder's text is the full URL, so signature() takes the part after the '?'.
                // Example: for a URL ending in ?b=2&a=1 the payload is "12".
                String url = httpUrlBuilder.toString();
                signature = signature(timestamp, "", url);
            } else if (oldBody != null && !TextUtils.isEmpty(bodyString)) {

                // Only this exact content-type string takes the JSON path; other bodies fall to
                // the multipart and form checks.
                if (oldBody.contentType().toString().equals("application/json; charset=UTF-8")) {
                    try {
                        // Re-serializing through JSONObject normalizes the text, and that same
                        // text is both signed and sent as the new body, so signature and payload
                        // agree. If parsing fails the signature stays empty and the original text
                        // is sent.
                        bodyString = new JSONObject(bodyString).toString();
                        signature = md5("YOUR_SIGN_KEY" + bodyString + timestamp);
                    } catch (JSONException e) {
                        LogUtil2.error(e);
                    }
                    requestBuilder.method(request.method(), RequestBody.create(oldBody.contentType(), bodyString));
                } else if (oldBody instanceof MultipartBody) {
                    // Parts are copied into a new multipart body of form type; the signature
                    // covers only the key and timestamp, not the parts.
                    MultipartBody.Builder multipartBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);
                    MultipartBody oldMultipartBody = (MultipartBody) oldBody;
                    for (int i = 0; i < oldMultipartBody.size(); i++) {
                        multipartBody.addPart(oldMultipartBody.part(i));
                    }

                    signature = signature(timestamp, "", "");
                    requestBuilder.method(request.method(), multipartBody.build());
                } else if (oldBody instanceof FormBody) {
                    // Pairs encoded names with encoded values, sorts the names, joins the values
                    // in that order and URL-decodes the result before hashing. Example: fields b=2
                    // and a=x%20y give "x%20y2", decoded to "x y2". A repeated name keeps only its
                    // last value in the map but is appended once per occurrence.
                    FormBody formBody = (FormBody) oldBody;
                    List<String> nameList = new ArrayList<>();
                    Map<String, String> bodyParams = new HashMap<>();
                    for (int i = 0; i < formBody.size(); i++) {
                        bodyParams.put(formBody.encodedName(i), formBody.encodedValue(i));
                        nameList.add(formBody.encodedName(i));
                    }
                    Collections.sort(nameList, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return o1.compareTo(o2);
                        }
                    });

                    StringBuilder stringBuilder = new StringBuilder();
                    // 获取参数列表的值

                    for (int i = 0; i < nameList.size(); i++) {
                        stringBuilder.append(bodyParams.get(nameList.get(i).trim()));
                    }
                    // 得到所有的参数值
                    signature = md5("YOUR_SIGN_KEY" + URLDecoder.decode(stringBuilder.toString()) + timestamp);

                    // The empty FormBody adds no characters, so the new body is the original form
                    // text followed by '&' when that text is non-empty.
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    bodyString += bodyString.length() > 0 ? "&" : "";
                    bodyString += bodyToString(formBuilder.build());
                    requestBuilder.method(request.method(), RequestBody.create(oldBody.contentType(), bodyString));
                }
            }
            // Headers are added rather than set, so a same-named header already on the request is
            // kept beside these. deviceId and appId are read from config here, so
            // HttpConfig.setConfig must have run before any signed request.
            requestBuilder = requestBuilder.url(httpUrlBuilder.build());
            requestBuilder.addHeader("timestamp", timestamp);
            requestBuilder.addHeader("signature", signature);
            requestBuilder.addHeader("clienttype", "android");
            requestBuilder.addHeader("Accept-Language", "zh-CN");
            requestBuilder.addHeader("Device-Id", config.deviceId());
            requestBuilder.addHeader("agent", "api");
            requestBuilder.addHeader("channel", "sinagp");
            requestBuilder.addHeader("appId", config.appId());
            requestBuilder.addHeader("serverId", "5000");

            return chain.proceed(requestBuilder.build());
        }

        /**
         * Writes the body into an in-memory buffer and reads it back as UTF-8; a null body gives
         * an empty string, and an IOException returns a fixed text instead of throwing.
         */
        public static String bodyToString(final RequestBody request) {
            try {
                if (request == null) return "";
                final Buffer buffer = new Buffer();
                request.writeTo(buffer);
                return buffer.readUtf8();
            } catch (final IOException e) {
                return "did not work";
            }
        }

        /**
         * 签名
         */
        private static String signature(String timestamp, String query, String url) {
            // Uses query when it is non-empty, otherwise the segment of url after the first '?';
            // with neither, only the key and timestamp are hashed.
            StringBuilder stringBuilder = new StringBuilder();

            if (!TextUtils.isEmpty(query)) {
                stringBuilder = sortedParamValues(query);
            } else {
                String[] arr = url.split("[?]");
                if (arr.length > 1) {
                    stringBuilder = sortedParamValues(arr[1]);
                }
            }
            String signature = md5("YOUR_SIGN_KEY" + stringBuilder.toString() + timestamp);

            return signature;
        }

        /**
         * 获取参数列表的值并返回
         */
        private static StringBuilder sortedParamValues(String query) {
            // Sorts whole name=value strings, so names decide the order unless one name is a
            // prefix of another, then appends only the values. A pair with no value adds nothing,
            // and a value holding '=' adds only its part before that sign. Example: "z=9&a=1"
            // gives "19".
            StringBuilder ret = new StringBuilder();
            // 参数名加等号，组成数组
            String[] paramArr = query.split("[&]");
            // 参数名初始化
            List<String> paramNameList = new ArrayList<>(Arrays.asList(paramArr));
            // 参数名做升序排序
            Collections.sort(paramNameList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });

            // 获取参数列表的值
            for (int i = 0; i < paramNameList.size(); i++) {
                String param = paramNameList.get(i);
                String[] tmpArr = param.split("[=]");
                if (tmpArr.length > 1) {
                    ret.append(tmpArr[1]);
                }
            }
            return ret;
        }

        /**
         * md5处理
         */
        public static String md5(String string) {
            // Returns the 32-character lowercase hex MD5 of the string's bytes in the platform
            // default charset, padding each byte to two digits, so byte 0x0a becomes "0a"; an
            // empty or null input returns an empty string.
            if (TextUtils.isEmpty(string)) {
                return "";
            }
            MessageDigest md5 = null;
            try {
                md5 = MessageDigest.getInstance("MD5");
                byte[] bytes = md5.digest(string.getBytes());
                String result = "";
                for (byte b : bytes) {
                    String temp = Integer.toHexString(b & 0xff);
                    if (temp.length() == 1) {
                        temp = "0" + temp;
                    }
                    result += temp;
                }
                return result;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}
