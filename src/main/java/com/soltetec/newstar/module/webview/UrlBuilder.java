/*
 * Rebuilds a web page URL with extra query parameters. The constructor reads the existing query
 * into params, the with and put methods add or replace entries, and build writes params back as
 * the real query. Entries in fixedParams are instead appended as text after a hash route.
 */
package com.soltetec.newstar.module.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.skin.SkinTheme;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlBuilder {
    private Context context;
    private Uri uri;
    private HashMap<String, String> params = new HashMap<>();
    private HashMap<String, String> fixedParams = new HashMap<>();

    public UrlBuilder(Context context, String url) {
        this.context = context.getApplicationContext();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://"+url;
        }
        uri = Uri.parse(url);
        Set<String> parameterNames = uri.getQueryParameterNames();
        if (parameterNames != null && !parameterNames.isEmpty()) {
            for (String key : parameterNames) {
                // A key repeated in the query keeps a single value here, so repeats collapse to
                // one entry.
                params.put(key, uri.getQueryParameter(key));
            }
        }
    }

    public UrlBuilder withUserToken() {
        return put("userToken", UserHelper.getInstance().getToken());
    }

    /**
     * 深色或浅色模式
     */
    public UrlBuilder withTheme(SkinTheme theme) {
        return putFixed("type", theme != null && theme.name.equals("dark") ? "dark" : "light",
                false);
    }

    public UrlBuilder put(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * With onlyIfPresent true, the value only replaces a key the url already had; otherwise it is
     * always set.
     */
    public UrlBuilder putOptional(String key, String value, boolean onlyIfPresent) {
        if (onlyIfPresent && !params.containsKey(key)) {
            return this;
        }
        params.put(key, value);
        return this;
    }

    public UrlBuilder withAppVersion(boolean onlyIfPresent) {
        return putOptional("appVersion", "0.9.0", onlyIfPresent);
    }

    public UrlBuilder withUid() {
        params.put("uid", UserHelper.getInstance().getUsername());
        return this;
    }

    public UrlBuilder putFixed(String key, String value, boolean override) {
        if (override || !fixedParams.containsKey(key)) {
            fixedParams.put(key, value);
        }
        return this;
    }

    public UrlBuilder withEnv() {
        return put("env", "production");
    }

    public String build() {
        if (uri == null) {
            return null;
        }
        // The old query is cleared because every original entry is already in params; HashMap
        // order means parameters may come out in any order.
        Uri.Builder uriBuilder = uri.buildUpon().clearQuery();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        StringBuffer url = new StringBuffer(uriBuilder.build().toString());
        int hash = url.lastIndexOf("#");
        // Without a hash, the fixed parameters are never added.
        if (hash == -1) {
            return url.toString();
        }
        int question = url.lastIndexOf("?");
        if (hash > question) {
            // no question mark inside hash route
            url.append("?");
        }
        if (fixedParams.isEmpty()) {
            return url.toString();
        }
        for (Map.Entry<String, String> entry : fixedParams.entrySet()) {
            // A key already written after the hash is left as it is; fixed values are appended
            // without encoding.
            if (url.indexOf(entry.getKey() + "=", hash) == -1) {
                url.append("&"+entry.getKey()+"="+entry.getValue());
            }
        }
        return url.toString();
    }
}
