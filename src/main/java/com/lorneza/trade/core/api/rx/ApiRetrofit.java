/*
 * Holds process-wide networking helpers: a static instance built by createInstance from a context
 * and cache directory, static accessors for two OkHttpClient fields, builders for OkHttp request
 * bodies and multipart image parts, and a persisted per-install id. getInstance and getContext
 * throw until createInstance has run, and each createInstance call replaces the previous instance.
 */
package com.lorneza.trade.core.api.rx;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class ApiRetrofit {

    private static final String TAG = "RxApiRequest";
    private static OkHttpClient httpClient;
    private static OkHttpClient cacheClient;
    public final static String signKey = "YOUR_SIGN_KEY";  //秘钥

    private static ApiRetrofit apiRetrofit = null;
    private Context context;
    private File cacheRootDir;

    private ApiRetrofit() {
        //不允许直接new对象
    }

    /**
     * Both arguments are checked before the shared instance is replaced, so a rejected call leaves
     * any earlier instance in place.
     */
    public static ApiRetrofit createInstance(Context context, File cacheRootDir) {
        if (context == null || cacheRootDir == null) {
            throw new IllegalArgumentException("Arguments context and cacheRootDir must not be null");
        }

        apiRetrofit = new ApiRetrofit();
        apiRetrofit.init(context, cacheRootDir);
        return apiRetrofit;
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static Context getContext() {
        return getInstance().context;
    }


    /**
     * The media type comes from the lowercased path's ending: "photo.PNG" gives image/png, while
     * "a.jpeg" or "a.gif" give image/jpg; the form filename is the file's last path segment.
     */
    public static MultipartBody.Part fromImage(String name, String path) {
        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse(path.toLowerCase().endsWith("png") ? "image/png" : "image/jpg"), file);
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }

    public static RequestBody fromString(String text) {
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    public static RequestBody fromJson(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }
    public static OkHttpClient getCacheClient() {
        return cacheClient;
    }

    /**
     * Throws instead of creating an instance, because the context and cache directory are only
     * supplied through createInstance.
     */
    public static ApiRetrofit getInstance() {
        if (apiRetrofit == null) {
            throw new IllegalArgumentException("Please invoke createInstance first");
        }

        return apiRetrofit;
    }

    private void init(Context context, File cacheRootDir) {
        this.context = context.getApplicationContext();
        this.cacheRootDir = cacheRootDir;
    }


    //-----------------------------------------------------------
    //工具方法

    public static String getUUID(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
        String uuid = sharedPreferences.getString("UUID", null);
        // An id is generated only when none is stored: a random UUID with its dashes removed,
        // followed by the digits of System.nanoTime(), committed synchronously so later calls read
        // back the same value.
        if(uuid==null){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            uuid = java.util.UUID.randomUUID().toString().replace("-", "");
            uuid = uuid + System.nanoTime();
            editor.putString("UUID",uuid);
            editor.commit();
        }
        return uuid;
    }


    private static final String SP_FILE = "UserHelper";
    private static final String KEY_USER_INFO = "user_info";
}
