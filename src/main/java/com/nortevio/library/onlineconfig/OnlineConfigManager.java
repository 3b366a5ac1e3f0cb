package com.nortevio.library.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.nortevio.domain.DomainManager;
import com.sina.ggt.domain.config.ServerType;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The switches and texts that the app management server hands out (config?appId=...): a JSON
 * object of keys and string values. They are kept in the preferences, so the last values known
 * stay until {@link #update} brings new ones; a key never fetched reads as null.
 */
public final class OnlineConfigManager {

    private static final String TAG = "OnlineConfigManager";
    private static final String PREFS = "online_config";
    private static final OnlineConfigManager INSTANCE = new OnlineConfigManager();

    private final OkHttpClient client = new OkHttpClient();

    private OnlineConfigManager() {
    }

    public static OnlineConfigManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getConfig(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /**
     * Fetches the config in the background and keeps what comes back.
     */
    public void update(final Context context) {
        final Context app = context.getApplicationContext();
        final String url = Uri.parse(DomainManager.getDomain(ServerType.APP_MANAGER) + "config").buildUpon()
                .appendQueryParameter("appId", app.getPackageName())
                .build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(app, url);
            }
        }, TAG).start();
    }

    boolean fetch(Context context, String url) {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Log.w(TAG, "update: " + response.code());
                return false;
            }
            JSONObject json = new JSONObject(response.body().string());
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                data = json;
            }
            SharedPreferences.Editor editor = prefs(context).edit();
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                editor.putString(key, data.isNull(key) ? null : String.valueOf(data.get(key)));
            }
            editor.apply();
            return true;
        } catch (IOException | org.json.JSONException e) {
            Log.w(TAG, "update failed", e);
            return false;
        }
    }
}
