/*
 * Process-wide singleton that asks a market URL whether a newer app version exists and then drives
 * the download. init stores the context and query values; checkUpdate builds the request URL, and
 * requestUpdate starts an AsyncTask only when no download is running and no check is in flight.
 * The fetched JSON is parsed into an UpdateAppResult, filtered by the ignored version and a
 * per-version show count, and handed to UpdateActivity in an intent. The activity then calls
 * downloadWithNotification or downloadWithListener, which choose a new APK path on external
 * storage that the install intents later read through getApkFile.
 */
package com.nortevio.updateapp;

import com.soltetec.plutostars.R;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

public class UpdateManager {
    private static final String TAG = "com.nortevio.updateapp.c";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UpdateManager instance;

    /**
     * Set by init and used for preferences, toasts, the activity launch and the package name, so
     * init must be called before any check or download.
     */
    private Context context;

    private CheckUpdateTask checkTask;
    private UpdateDownloader downloader = new UpdateDownloader();
    private UpdateNotifier notifier;
    private File apkFile;
    private Toast toast;

    private String marketUrl;
    private int marketId;
    private long versionCode;
    private String versionId;

    private Integer maxUpdateCount;

    //当为true时，表示手动触发一次检查更新，发现需要更新时直接提示，否则toast提示没有更新
    private boolean manualCheck = false;

    /**
     * Set before the AsyncTask starts and cleared on every exit from parseUpdateResult, so a
     * request made while a check is pending only shows a toast.
     */
    private boolean checking = false;

    /**
     * The ignored version lives in a preferences file named after the package, apart from the
     * per-version show counts kept in cached_data.
     */
    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * -1 means no version has been ignored.
     */
    private long getIgnoredVersion(Context context) {
        return getPreferences(context).getLong("ignoreUpdate", -1);
    }

    private SharedPreferences getCachedPreferences() {
        return context.getSharedPreferences("cached_data", Context.MODE_PRIVATE);
    }

    /**
     * Counts are keyed by the versionId string, so each version has its own tally.
     */
    private void putDownloadCount(String versionId, long count) {
        SharedPreferences sp = getCachedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(versionId, count);
        editor.apply();
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }

        return instance;
    }

    private void startUpdateActivity(UpdateAppResult result) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("update_result", result);
        context.startActivity(intent);
    }

    /**
     * A running download takes precedence over a pending check. Toasts appear only for manual
     * checks; automatic checks stay silent.
     */
    private void requestUpdate(String url) {
        if (downloader.isRunning()) {
            if (manualCheck) {
                showToast(context.getString(R.string.downloading));
            }
        } else if (checking) {
            if (manualCheck) {
                showToast(context.getString(R.string.checking_up_tip));
            }
        } else {
            if (manualCheck) {
                showToast(context.getString(R.string.check_up_tip));
            }
            checkTask = new CheckUpdateTask();
            checking = true;
            checkTask.execute(url);
        }
    }

    /**
     * The fetch runs on a background thread and parsing runs in onPostExecute on the main thread,
     * which is why parseUpdateResult can show toasts and start the activity.
     */
    private class CheckUpdateTask extends AsyncTask<String, Integer, String> {

        protected String fetchInfo(String[] urls) {
            Log.i("tag", urls[0]);
            return fetchUpdateJson(urls[0]);
        }

        protected void onInfoLoaded(String result) {
            super.onPostExecute(result);
            parseUpdateResult(result);
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchInfo(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onInfoLoaded(result);
        }
    }

    /**
     * Returns the body with its lines joined without separators, or null on any non-200 status or
     * exception; parseUpdateResult treats null as a connection error.
     */
    private String fetchUpdateJson(String url) {
        checking = true;

        String content = null;
        HttpURLConnection conn = null;
        try {
            URL murl = new URL(url);
            conn = (HttpURLConnection) murl.openConnection();

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }

            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            String line;
            StringBuffer sb = new StringBuffer();

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            content = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return content;
    }

    /**
     * The file name is a random UUID followed by "_" and the versionId when there is one, e.g. a
     * UUID then _2.1.0.apk, placed in the Download folder. If external storage is not mounted,
     * apkFile keeps its previous value.
     */
    private void prepareApkFile(UpdateAppResult result) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File downPath = new File(Environment.getExternalStorageDirectory(), "/Download/");
            String versionIdSuffix = TextUtils.isEmpty(result.versionId) ? "" : "_" + result.versionId;
            String fileName = UUID.randomUUID().toString() + versionIdSuffix + ".apk";
            apkFile = new File(downPath.getPath(), fileName);
        }
    }

    /**
     * Missing keys keep the result's defaults. versionName fills versionId first and a versionId
     * key overrides it; appUrl replaces url only when canUpdate is present and true.
     */
    private void parseUpdateResult(String content) {
        UpdateAppResult result = new UpdateAppResult();
        if (null == content) {
            if (manualCheck) {
                showToast(context.getString(R.string.connect_error));
            }
            checking = false;
            return;
        }

        try {
            JSONObject json = new JSONObject(content);

            if (json.has("appId")) {
                result.appId = json.getString("appId");
            }

            if (json.has("versionName")) {
                result.versionId = json.getString("versionName");
            }

            if (json.has("versionId")) {
                result.versionId = json.getString("versionId");
            }

            if (json.has("description")) {
                result.description = json.getString("description");
            }

            if (json.has("versionCode")) {
                result.versionCode = json.getLong("versionCode");
            }

            if (json.has("forceUpdate")) {
                result.forceUpdate = json.getBoolean("forceUpdate");
            }

            if (json.has("url")) {
                result.url = json.getString("url");
            }

            if (json.has("canUpdate") && json.getBoolean("canUpdate") && json.has("appUrl")) {
                result.url = json.getString("appUrl");
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (manualCheck) {
                showToast(context.getString(R.string.connect_error));
            }
            checking = false;
            return;
        }

        if (!manualCheck) {
            //非用户手动检查更新，判断更新结果
            //自动更新，强制更新不受忽略某个版本限制
            if ((result.forceUpdate || getIgnoredVersion(context) != result.versionCode) && result.hasUpdate()
                    && (shouldShowUpdate(result.versionId) || result.forceUpdate)) {
                // Example: ignored version 12 and a result with versionCode 12 that is not forced
                // are skipped; the same result with forceUpdate true is shown even past its show
                // limit. Manual checks skip both filters.
                startUpdateActivity(result);
                // Counts the showing so shouldShowUpdate can stop offering this version once the
                // limit is reached.
                recordVersionShown(result.versionId);
            }
        } else {
            //手动更新，提示有没有更新的结果
            if (result.hasUpdate()) {
                startUpdateActivity(result);
            } else {
                showToast(context.getString(R.string.no_need_update));
            }
        }

        checking = false;
    }

    /**
     * The notifier becomes the listener, so progress and the install prompt appear in the status
     * bar. prepareApkFile must run first because the downloader only keeps the File reference it
     * is given.
     */
    void downloadWithNotification(UpdateAppResult result) {
        if (downloader != null) {
            prepareApkFile(result);

            notifier = new UpdateNotifier(context);

            downloader.setListener(notifier);
            downloader.setUrl(result.getUrl());
            downloader.setFile(apkFile);
            downloader.start();
        }
    }

    /**
     * Used for forced updates, where the activity's progress dialog receives the callbacks
     * directly.
     */
    void downloadWithListener(UpdateAppResult result, UpdateDownloader.DownloadListener listener) {
        if (downloader != null) {
            prepareApkFile(result);

            downloader.setUrl(result.getUrl());
            downloader.setFile(apkFile);
            downloader.setListener(listener);
            downloader.start();
        }
    }

    public void init(Context context, String marketUrl, int marketId, long versionCode, String versionId) {
        this.context = context;
        this.marketUrl = marketUrl;
        this.marketId = marketId;
        this.versionCode = versionCode;
        this.versionId = versionId;
    }

    /**
     * With no limit configured nothing is recorded.
     */
    private void recordVersionShown(String versionId) {
        if (maxUpdateCount == null) {
            return;
        }
        long count = getDownloadCount(versionId);
        putDownloadCount(versionId, count + 1);
    }

    /**
     * Example: with a limit of 3 and a stored count of 3 for the version it returns false; with no
     * limit it returns true.
     */
    private boolean shouldShowUpdate(String versionId) {
        if (maxUpdateCount == null) {
            return true;
        }

        long count = getDownloadCount(versionId);
        if (count >= maxUpdateCount) {
            return false;
        }

        return true;
    }

    private long getDownloadCount(String versionId) {
        SharedPreferences preferences = getCachedPreferences();
        return preferences.getLong(versionId, 0);
    }

    /**
     * One Toast is reused and its text replaced, so quick successive messages replace each other
     * instead of queuing.
     */
    void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }

        toast.show();
    }

    File getApkFile() {
        return apkFile;
    }

    public void checkUpdateSilently(int marketId, long flagId, String versionId) {
        checkUpdate(false, marketId, flagId, versionId);
    }

    /**
     * manualCheck is recorded before the empty-URL return, so it changes even when no request is
     * made. flagId is sent as versionCode, and marketId is sent twice, also as marketType.
     */
    public void checkUpdate(boolean manualCheck, int marketId, long flagId, String versionId) {
        this.manualCheck = manualCheck;
        if (TextUtils.isEmpty(marketUrl)) {
            return;
        }
        Uri uri = Uri.parse(marketUrl);
        String url = uri.buildUpon()
                .appendQueryParameter("marketId", String.valueOf(marketId))
                .appendQueryParameter("versionCode", String.valueOf(flagId))
                .appendQueryParameter("appId", context.getPackageName())
                .appendQueryParameter("versionId", versionId)
                .appendQueryParameter("marketType", String.valueOf(marketId))
                .build().toString();
        requestUpdate(url);
    }

    /**
     * Automatic check with the values stored by init.
     */
    public void checkUpdateNow() {
        checkUpdateSilently(marketId, versionCode, versionId);
    }

    void saveIgnoredVersion(Context context, long versionCode) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("ignoreUpdate", versionCode);
        // commit writes synchronously, unlike the apply used for show counts, so the ignored
        // version is saved before the dialog closes.
        editor.commit();
    }
}
