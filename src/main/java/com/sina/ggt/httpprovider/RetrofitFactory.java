/*
 * Builds Retrofit instances and attaches one application interceptor that signs and decorates each
 * outgoing request. The interceptor picks one timestamp and computes an md5 signature from
 * signKey, parameter values and that timestamp. It takes those values from the URL query, the JSON
 * text or the sorted form fields depending on method and body type, and may rebuild the body so it
 * matches what was signed. It then adds identity headers from the static ParameterGetter plus a
 * second sign header from HttpUtil. getHeader builds a comparable header map from a URL and body
 * instead of a live chain. setParameterGetter must run before any request or getHeader call, since
 * both read it.
 */
package com.sina.ggt.httpprovider;

import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.domain.DomainManager;
import com.nortevio.logutil.LogUtil2;
import com.nortevio.retrofit2.RetrofitBuilder;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.sina.ggt.domain.config.ServerType;
import com.sina.ggt.httpprovider.data.event.TokenExpireEvent;
import com.sina.ggt.httpprovider.gson.GsonConverterFactory;
import com.sina.ggt.httpprovider.utils.HttpUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * 创建retrofit的工厂
 */
public class RetrofitFactory {

    /**
     * Shared by every Retrofit instance and by getHeader; it stays null until setParameterGetter
     * is called, and the interceptor reads the token, market type, app version and device token
     * from it on every request.
     */
    private static ParameterGetter parameterGetter;

    public static void setParameterGetter(ParameterGetter parameterGetter) {
        RetrofitFactory.parameterGetter = parameterGetter;
    }

    /**
     * Prefix of every md5 signature built in this class, placed before the parameter values and
     * the timestamp.
     */
    public final static String signKey = "SIGN_KEY_PLACEHOLDER";
    /**
     * The interceptor sends this as both the appcode and the appalias header; getHeader does not
     * add it.
     */
    public final static String APP_CODE = "com.soltetec.superstars";

    private RetrofitFactory() {
    }

    /**
     * Each call builds a new Retrofit whose base URL comes from DomainManager for the given server
     * type, with the same converter and interceptor set.
     */
    public static Retrofit createRetrofit(ServerType serverType) {
        RetrofitBuilder builder = new RetrofitBuilder()
                .addConverterFactory(GsonConverterFactory.create())
                .addNetworkInterceptor(new StethoInterceptor())
                .addNetworkInterceptor(new HttpLoggingInterceptor())
                .setBaseUrl(DomainManager.getDomain(serverType))
                .setLogEnabled(LogUtil2.isLogEnabled());
        builder.addInterceptor(addCommonInterceptor());
        return builder.build();
    }

    private static Interceptor addCommonInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Taken once so that the same value feeds both the md5 signature and the timestamp
                // header.
                String timestamp = String.valueOf(System.currentTimeMillis());
                HttpUrl.Builder httpUrlBuilder = request.url().newBuilder();
                Request.Builder requestBuilder = request.newBuilder();
                String sign;
                String body;
                RequestBody originBody = chain.request().body();
                // Reads the whole body into a String; a null body gives an empty string, which
                // sends the request down the URL-query branch.
                body = bodyToString(originBody);
                // GET, DELETE and any request with empty body text are signed from the URL query.
                // Example: a GET to .../hotRank?sort=x&asc=0 sorts to asc=0, sort=x and signs
                // md5(signKey + "0x" + timestamp).
                if (request.method().equalsIgnoreCase("GET") ||
                        request.method().equalsIgnoreCase("DELETE") || TextUtils.isEmpty(body)) {
                    sign = getSign(timestamp, "", httpUrlBuilder.toString());
                } else if (originBody == null || TextUtils.isEmpty(body)) {
                    sign = "";
                } else {
                    // Only this exact content-type string takes the JSON path; a body with any
                    // other type string that is neither multipart nor form gets an empty
                    // signature.
                    if (originBody.contentType().toString().equals("application/json; charset=UTF-8")) {
                        try {
                            // The JSON is parsed and serialized again, and the body is then
                            // replaced with this same text, so the bytes sent match the bytes
                            // signed.
                            body = new JSONObject(body).toString();
                            sign = HttpUtil.md5(signKey + body + timestamp);
                        } catch (JSONException e) {
                            // Text that does not parse as a JSON object is logged, then signed and
                            // sent as it was.
                            LogUtil2.logException(e);
                            sign = HttpUtil.md5(signKey + body + timestamp);
                        }
                        requestBuilder.method(request.method(), RequestBody.create(originBody.contentType(), body));
                    } else {
                        // Parts are copied into a new form-type multipart body; getSign with an
                        // empty URL finds no query, so the signature is md5(signKey + timestamp).
                        if (originBody instanceof MultipartBody) {
                            MultipartBody.Builder builder = new MultipartBody.Builder();
                            builder.setType(MultipartBody.FORM);
                            //multipart/form-data必需求不能包含在签名
                            MultipartBody multipartBody = (MultipartBody) originBody;
                            for (int i = 0; i < multipartBody.size(); i++) {
                                builder.addPart(multipartBody.part(i));
                            }
                            requestBuilder.method(request.method(), builder.build());
                            sign = getSign(timestamp, "", "");
                        } else if (originBody instanceof FormBody) {
                            // formBody.encodedName(i) feeds the sort keys and formBody.encodedValue(i) feeds the joined
                            // values. A repeated name keeps only its last value in the map but
                            // appears twice in keys, so that value is appended twice.
                            FormBody formBody = (FormBody) originBody;
                            StringBuilder pre = new StringBuilder();
                            List<String> keys = new ArrayList<>();
                            Map<String, String> allParameters = new HashMap<>();
                            for (int i = 0; i < formBody.size(); i++) {
                                allParameters.put(formBody.encodedName(i), formBody.encodedValue(i));
                                keys.add(formBody.encodedName(i));
                            }
                            Collections.sort(keys, new Comparator<String>() {
                                public int compare(String a, String b) {
                                    return a.compareTo(b);
                                }
                            });
                            for (int i = 0; i < keys.size(); i++) {
                                pre.append(allParameters.get(keys.get(i).trim()));
                            }
                            // Example: names "b" and "a" with values "2" and "1" give
                            // pre "12". That text is URL-decoded and hashed as md5(signKey + "12"
                            // + timestamp).
                            sign = HttpUtil.md5(signKey + URLDecoder.decode(pre.toString()) + timestamp);
                            // formBuild has no fields, so its encoding adds no parameters to the
                            // body that is sent.
                            FormBody.Builder formBuild = new FormBody.Builder();
                            String signBody = body + (body.length() > 0 ? "&" : "") + bodyToString(formBuild.build());
                            requestBuilder.method(request.method(), RequestBody.create(originBody.contentType(), signBody));
                        } else {
                            sign = "";
                        }
                    }
                }
                HttpUrl httpUrl = request.url();
                if (httpUrl == null) {
                    return null;
                }
                // The second signature uses the original request's encoded query and body, not any
                // body rebuilt above; encodedQuery is null when the URL has no query.
                String urlPath = httpUrl.encodedQuery();
                RequestBody requestBody = request.body();
                String requestBodyData = null;
                if (requestBody != null) {
                    requestBodyData = HttpUtil.getRequestBodyData(requestBody);
                }

                requestBuilder.url(httpUrlBuilder.build());
                // A missing or empty token is sent as an empty token header, while authorization
                // is added only when a token exists.
                requestBuilder.header("token", parameterGetter.getToken() == null || TextUtils.isEmpty(parameterGetter.getToken()) ? "" : parameterGetter.getToken());
                requestBuilder.header("timestamp", timestamp);
                requestBuilder.header("signature", sign);
                requestBuilder.header("clienttype", "android");
                requestBuilder.header("marketType", parameterGetter.getMarketType());
                requestBuilder.header("appVersion", parameterGetter.getAppVersion());
                requestBuilder.header("deviceToken", parameterGetter.getDeviceToken());
                requestBuilder.header("appcode", APP_CODE);
                requestBuilder.header("appalias", APP_CODE);

                if (!TextUtils.isEmpty(parameterGetter.getToken())) {
                    requestBuilder.header("authorization", parameterGetter.getToken());
                }

                // The sign header is added only when HttpUtil returns a non-empty value, so a
                // request can carry signature without sign.
                String requestSign = HttpUtil.getSign("SIGN_SECRET_PLACEHOLDER",
                        urlPath, requestBodyData);
                if (!TextUtils.isEmpty(requestSign)) {
                    requestBuilder.header("sign", requestSign);
                }
                Response response = chain.proceed(requestBuilder.build());

                // Token expiry is posted on the default EventBus after the response arrives, and
                // the response is still returned to the caller unchanged.
                if (HttpUtil.isTokenExpired(response)) {
                    //token失效
                    EventBus.getDefault().post(new TokenExpireEvent());
                }

                return response;
            }
        };
    }

    /**
     * Builds the client headers for a raw URL and JSON body; the signature uses the body values
     * when the body is non-empty and otherwise the URL query. Unlike the interceptor it adds no
     * token, appcode or appalias header, and the sign header uses the query as parsed by Uri.
     */
    public static HashMap<String, String> getHeader(String url, String json) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("clienttype", "android");
        headers.put("marketType", parameterGetter.getMarketType());
        headers.put("appVersion", parameterGetter.getAppVersion());
        headers.put("deviceToken", parameterGetter.getDeviceToken());
        if (!TextUtils.isEmpty(parameterGetter.getToken())) {
            headers.put("authorization", parameterGetter.getToken());
        }
        String sign = HttpUtil.getSign("SIGN_SECRET_PLACEHOLDER", Uri.parse(url).getQuery(), json);
        if (!TextUtils.isEmpty(sign)) {
            headers.put("sign", sign);
        }
        String signature = "";
        String timestamp = String.valueOf(System.currentTimeMillis());
        signature = getSign(timestamp, json, url);
        headers.put("timestamp", timestamp);
        headers.put("signature", signature);
        return headers;
    }

    /**
     * Passes the full URL text and the body data from HttpUtil to getHeader(url, json); any
     * Throwable is printed and yields null, so callers must handle a null map.
     */
    public static HashMap<String, String> getHeader(Request request) {
        try {
            HttpUrl httpUrl = request.url();
            if (httpUrl == null) {
                return null;
            }
            String urlPath = httpUrl.toString();
            RequestBody requestBody = request.body();
            String requestBodyData = null;
            if (requestBody != null) {
                requestBodyData = HttpUtil.getRequestBodyData(requestBody);
            }
            return getHeader(urlPath, requestBodyData);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8; if an IOException occurs, a
     * fixed message text is returned in place of the body.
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
     * The values come from the body when it is non-empty, otherwise from the text after the first
     * '?' up to any second '?', otherwise nothing. Example: body "b=2&a=1" gives md5(signKey +
     * "12" + timestamp); a URL with no query gives md5(signKey + timestamp).
     */
    private static String getSign(String timestamp, String body, String url) {
        StringBuilder pre = new StringBuilder();
        if (!TextUtils.isEmpty(body)) {
            pre.append(splitString(body));
        } else {
            String queryUrl[] = url.split("[?]");
            if (queryUrl.length > 1) {
                pre = splitString(queryUrl[1]);
            }
        }
        return HttpUtil.md5(signKey + pre.toString() + timestamp);
    }

    /**
     * Sorts whole name=value pairs as strings, so "a=1" comes before "ab=2" because '=' sorts
     * below letters, then appends each pair's text between the first and second '=' still
     * URL-encoded. A pair with no value adds nothing. Example: "x=2&a=1" sorts to a=1, x=2 and
     * yields "12".
     */
    private static StringBuilder splitString(String paramString) {
        StringBuilder pre = new StringBuilder();
        String paramStr[] = paramString.split("[&]");
        List<String> keys = new ArrayList<>(Arrays.asList(paramStr));
        Collections.sort(keys, new Comparator<String>() {
            public int compare(String a, String b) {
                return a.compareTo(b);
            }
        });
        for (int i = 0; i < keys.size(); i++) {
            String temp[] = keys.get(i).split("[=]");
            if (temp.length > 1) {
                pre.append(temp[1]);
            }

        }
        return pre;
    }
}
