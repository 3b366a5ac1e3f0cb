/*
 * Builds and caches Retrofit clients for the chart's HTTP services, all sharing one Gson set up
 * for DateTime and boolean fields. Each getter creates its client on first call from the base URL
 * ApiUrls gives for the current dev flag, then keeps returning that instance. Every client carries
 * an interceptor that adds a client-type header and, when one can be computed, a sign header: an
 * MD5 over the JSON of the merged query and form parameters, their names and a salt. setUseDev
 * must run before a getter's first call to affect that service.
 */
package com.nortevio.stock.chart.network;

import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.retrofit2.RetrofitBuilder;
import com.nortevio.stock.chart.service.adapter.BooleanTypeAdapter;
import com.nortevio.stock.chart.service.adapter.DateTimeDeserializer;
import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.lorneza.httpprovider.server.ServerUrls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;

import org.joda.time.DateTime;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Boolean and boolean both go through the same BooleanTypeAdapter instance.
     */
    public static Gson gson;
    static {
        BooleanTypeAdapter typeAdapter = new BooleanTypeAdapter();
        gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeDeserializer())
                .registerTypeAdapter(Boolean.class, typeAdapter)
                .registerTypeAdapter(boolean.class, typeAdapter)
                .create();
    }

    private static AmountService stockApi;
    private static DayBsFinanceApi dayBsFinanceApi;
    private static SinaFinanceApi sinaFinanceApi;
    private static QuoteProxyApi quoteProxyApi;
    private static SinaBillApi sinaBillApi;

    /**
     * Read when a client is first built, for its base URL and its test mode; clients already
     * cached keep the setting they were built with.
     */
    private static boolean useDev;// 是否使用开发环境

    /**
     * Created lazily and never reset, so it keeps the base URL chosen on first call; the other
     * getters follow the same pattern.
     */
    public static AmountService getStockApi() {
        if (stockApi != null) {
            return stockApi;
        }
        String baseUrl = ApiUrls.getBaseUrl(useDev, AmountService.class.getSimpleName());
        Retrofit retrofit = createRetrofit(baseUrl, gson);
        stockApi = retrofit.create(AmountService.class);
        return stockApi;
    }

    public static SinaFinanceApi getSinaFinanceApi() {
        if (sinaFinanceApi != null) {
            return sinaFinanceApi;
        }
        String baseUrl = ApiUrls.getBaseUrl(useDev, SinaFinanceApi.class.getSimpleName());
        Retrofit retrofit = createRetrofit(baseUrl, gson);
        sinaFinanceApi = retrofit.create(SinaFinanceApi.class);
        return sinaFinanceApi;
    }

    public static DayBsFinanceApi getDayBsFinanceApi() {
        if (dayBsFinanceApi != null) {
            return dayBsFinanceApi;
        }
        String baseUrl = ApiUrls.getBaseUrl(useDev, DayBsFinanceApi.class.getSimpleName());
        Retrofit retrofit = createRetrofit(baseUrl, gson);
        dayBsFinanceApi = retrofit.create(DayBsFinanceApi.class);
        return dayBsFinanceApi;
    }

    public static QuoteProxyApi getQuoteProxyApi() {
        if (quoteProxyApi != null) {
            return quoteProxyApi;
        }
        String baseUrl = ApiUrls.getBaseUrl(useDev, QuoteProxyApi.class.getSimpleName());
        Retrofit retrofit = createRetrofit(baseUrl, gson);
        quoteProxyApi = retrofit.create(QuoteProxyApi.class);
        return quoteProxyApi;
    }

    /**
     * Falls back to a default Gson converter when gson is null; every client gets 30 for both
     * connect and read timeouts and its own signing interceptor.
     */
    private static Retrofit createRetrofit(String baseUrl, Gson gson) {
        GsonConverterFactory converterFactory;
        if (gson != null) {
            converterFactory = GsonConverterFactory.create(gson);
        } else {
            converterFactory = GsonConverterFactory.create();
        }

        return new RetrofitBuilder().baseUrl(baseUrl)
                .testMode(useDev)
                .connectTimeout(30)
                .readTimeout(30)
                .converterFactory(converterFactory)
                .interceptor(createSignInterceptor())
                .build();
    }

    /**
     * Also sets ServerUrls.testMode, so both flags change together.
     */
    public static void setUseDev(boolean useDev) {
        ApiClient.useDev = useDev;
        ServerUrls.testMode = useDev;
    }

    public static SinaBillApi getSinaBillApi() {
        if (sinaBillApi != null) {
            return sinaBillApi;
        }
        String baseUrl = ApiUrls.getBaseUrl(useDev, SinaBillApi.class.getSimpleName());
        Retrofit retrofit = createRetrofit(baseUrl, gson);
        sinaBillApi = retrofit.create(SinaBillApi.class);
        return sinaBillApi;
    }

    private static Interceptor createSignInterceptor() {
        return new Interceptor() {

            // Appends clienttype to the existing headers; sign is added only when signRequest
            // returns a non-empty value, so a signing failure still sends the request, unsigned.
            private Headers buildSignedHeaders(Request request) {
                final Headers headers = request.headers();
                if (headers == null) {
                    return headers;
                }
                Headers.Builder headersBuilder = headers.newBuilder();
                headersBuilder.add("clienttype", "android");
                String sign = signRequest(request);
                if (!TextUtils.isEmpty(sign)) {
                    headersBuilder.add("sign", sign);
                }
                return headersBuilder.build();
            }

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                return chain.proceed(request.newBuilder().headers(buildSignedHeaders(request)).build());
            }
        };
    }

    // 签名：查询参数与表单参数的 JSON + 参数名列表 + 盐值，再取 MD5
    private static String signRequest(Request request) {
        // Query parameters are added first, then form-body parameters; a name in both keeps its
        // query position but takes the body value, since LinkedHashMap.put keeps order on replace.
        // Query a=1&b=2 with body b=3 signs {"a":"1","b":"3"}, then a,b, then the salt. Any
        // exception returns null.
        try {
            HttpUrl url = request.url();
            if (url == null) {
                return null;
            }
            String query = url.query();
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            if (!TextUtils.isEmpty(query)) {
                parseQueryInto(map, query);
            }
            RequestBody body = request.body();
            if (body != null) {
                String bodyStr = bodyToString(body);
                if (!TextUtils.isEmpty(bodyStr)) {
                    parseQueryInto(map, bodyStr);
                }
            }
            // With no parameters the signed text is "{}" followed directly by the salt.
            String bodyStr = "{}";
            String keyStr = "";
            if (!map.isEmpty()) {
                // HTML escaping is off, so characters such as = or & in values stay literal in the
                // JSON instead of becoming unicode escapes.
                GsonBuilder gsonBuilder = new GsonBuilder().disableHtmlEscaping();
                bodyStr = gsonBuilder.create().toJson(map);
                Collection<String> keys = map.keySet();
                Joiner joiner = Joiner.on(",");
                keyStr = joiner.join(keys);
            }

            String key = bodyStr + keyStr + "YOUR_SIGN_SALT";
            String md5Key = md5(key);
            return md5Key;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prefixing a dummy host lets Android's Uri split and percent-decode the text; a repeated name
     * keeps its first value, and missing or empty values become empty strings.
     */
    private static void parseQueryInto(LinkedHashMap<String, Object> map, String query) {
        if (!TextUtils.isEmpty(query)) {
            Uri uri = Uri.parse("http://127.0.0.1?" + query);
            Set<String> names = uri.getQueryParameterNames();
            for (String name : names) {
                String value = uri.getQueryParameter(name);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                map.put(name, value);
            }
        }
    }

    /**
     * Lowercase hex MD5 of the string's bytes in the default charset, 32 characters; null or empty
     * input, or no MD5 algorithm, gives an empty string.
     */
    public static String md5(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            byte[] bytes = s.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(bytes);
            String result = "";
            for (byte b : digest) {
                // Masking maps the signed byte to 0–255, so -1 becomes 255 and "ff"; single digits
                // are padded, so 10 becomes "0a".
                int i = (b & 0xFF);
                String newStr = Integer.toHexString(i);
                if (newStr.length() == 1)
                    newStr = "0" + newStr;
                result += newStr;
            }
            return result;
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Writes the body into an in-memory okio Buffer and reads it back as UTF-8 text for signing.
     */
    private static String bodyToString(final RequestBody request) throws IOException {
        Buffer buffer;
        BufferedSink sink = new Buffer();
        request.writeTo(sink);
        buffer = sink.buffer();
        String body = buffer.readString(Charset.forName("utf-8"));
        sink.close();
        return body;
    }
}
