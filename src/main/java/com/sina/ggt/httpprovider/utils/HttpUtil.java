/*
 * Helpers for signing OkHttp requests, reading a request body as text, checking a response for two
 * error codes, and hex-encoding an MD5 digest. Signing runs getSign(appId, Request), which reads
 * the body through getRequestBodyData, then getSign(appId, query, body). That method merges both
 * query-style strings into one ordered map through convertHttpParamToMap, serializes the map and
 * hashes the result with md5. isTokenExpired reads only a copy of the buffered body, so the
 * response can still be consumed afterwards.
 */
package com.sina.ggt.httpprovider.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.util.IOUtils;
import com.nortevio.logutil.LogUtil2;
import com.google.common.base.Joiner;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONObject;

public class HttpUtil {

    /**
     * 将参数串转换成LinkedHashMap
     */
    public static void convertHttpParamToMap(LinkedHashMap<String, Object> map, String params) {
        // Null or empty input leaves the map untouched. The string is appended to a placeholder
        // URL so android.net.Uri can split and percent-decode it, and each literal '+' becomes %2B
        // first so the decoded value keeps a plus sign. Names come back in order of first
        // occurrence, and a repeated name yields its first value. A name with no value maps to "",
        // and keys already in the map are overwritten.
        if (!TextUtils.isEmpty(params)) {
            Uri uri = Uri.parse("http://127.0.0.1?" + params.replaceAll("\\+", "%2B"));
            Set<String> names = uri.getQueryParameterNames();
            Iterator<String> it = names.iterator();
            while (it.hasNext()) {
                String key = it.next();
                String val = uri.getQueryParameter(key);
                if (val == null) {
                    val = "";
                }
                map.put(key, val);
            }
        }
    }

    public static String getRequestBodyData(RequestBody requestBody) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The body is written into an in-memory stream, and the flush must come before toByteArray
        // because the buffered sink may still hold the bytes. Decoding is always UTF-8, whatever
        // content type the body declares.
        BufferedSink bufferedSink = Okio.buffer(Okio.sink(outputStream));
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
        Charset charset = Charset.forName("utf-8");
        String queryStr = new String(outputStream.toByteArray(), charset);
        bufferedSink.close();
        return queryStr;
    }

    public static String getSign(String appId, Object urlParams, Object postParams) {
        try {
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<>();
            // A LinkedHashMap argument is used as the map itself, so the caller's map also
            // receives the post parameters below. Any other non-null type fails the String cast,
            // which the catch turns into a null result. Null or empty strings add nothing.
            if (urlParams instanceof LinkedHashMap) {
                paramMap = (LinkedHashMap<String, Object>) urlParams;
            } else if (!TextUtils.isEmpty((String) urlParams)) {
                convertHttpParamToMap(paramMap, (String) urlParams);
            }

            if (postParams instanceof LinkedHashMap) {
                paramMap.putAll((LinkedHashMap) postParams);
            } else if (!TextUtils.isEmpty((String) postParams)) {
                convertHttpParamToMap(paramMap, (String) postParams);
            }



            // The signed text is the map's JSON, then its keys joined by commas, then appId, and
            // HTML escaping is off so characters such as < and & stay literal. Example: query
            // "a=1&b=2" with no body and appId "K" gives {"a":"1","b":"2"}a,bK, and an empty map
            // gives {}K. Insertion order therefore changes the signature.
            String paramsJson = "{}";
            String paramsKeys = "";
            if (!paramMap.isEmpty()) {
                paramsJson = new GsonBuilder().disableHtmlEscaping().create().toJson(paramMap);
                paramsKeys = Joiner.on(",").join(paramMap.keySet());
            }

            String signStr = paramsJson + paramsKeys + appId;
            String sign = md5(signStr);
            LogUtil2.log("----", "sign: " + sign);
            return sign;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getSign(String appId, Request request) {
        try {
            HttpUrl url = request.url();
            if (url == null) {
                return null;
            }

            // encodedQuery keeps the percent escapes, which convertHttpParamToMap decodes. A URL
            // without a query gives null and contributes nothing.
            String queryStr = url.encodedQuery();
            RequestBody requestBody = request.body();
            String postData = null;
            if (requestBody != null) {
                postData = getRequestBodyData(requestBody);
            }

            return getSign(appId, queryStr, postData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean isTokenExpired(Response response) {
        try {
            BufferedSource source = response.body().source();
            source.request(Long.MAX_VALUE);//request the entire body.
            Buffer buffer = source.buffer();
            Charset charset = IOUtils.UTF8;
            MediaType contentType = response.body().contentType();
            if (contentType != null) {
                charset = contentType.charset(IOUtils.UTF8);
            }
            // Reading a clone leaves the buffered bytes in place for whoever reads the body later.
            String json = buffer.clone().readString(charset);
            JSONObject jsonObject = new JSONObject(json);

            // True only when the top-level "code" is -2101 or -1001. A missing body, non-JSON text
            // or a missing code ends in the catch and yields false.
            return jsonObject.getInt("code") == -2101
                    || jsonObject.getInt("code") == -1001;

        } catch (Exception e) {

        }

        return false;
    }


    /**
     * 获取md5
     */
    public static String md5(String pwd) {
        // Null or empty input returns "" rather than a digest, and a missing MD5 provider also
        // returns "".
        if (TextUtils.isEmpty(pwd)) {
            return "";
        }
        //用于加密的字符
        char md5String[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            //使用平台的默认字符集将此 String 编码为 byte序列，并将结果存储到一个新的 byte数组中
            byte[] btInput = pwd.getBytes();

            //信息摘要是安全的单向哈希函数，它接收任意大小的数据，并输出固定长度的哈希值。
            MessageDigest mdInst = MessageDigest.getInstance("MD5");

            //MessageDigest对象通过使用 update方法处理数据， 使用指定的byte数组更新摘要
            mdInst.update(btInput);

            // 摘要更新之后，通过调用digest（）执行哈希计算，获得密文
            byte[] md = mdInst.digest();

            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            //每个字节用 16进制表示的话，使用两个字符
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {  //从第一个字节开始，对 MD5的每一个字节转换成16进制字符的转换
                // Example: byte 0xA5 is -91 as a signed int. -91 >>> 4 & 0xf is 10 and -91 & 0xf
                // is 5, giving "a5". The 16-byte digest becomes 32 lowercase hex characters.
                int i = byte0;
                str[k++] = md5String[i >>> 4 & 0xf]; //取字节中高 4 位的数字转换  >>>为逻辑右移，将符号位一起右移
                str[k++] = md5String[i & 0xf];//取字节中低 4 位的数字转换
            }
            //将换后的结果转换为字符串
            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
