package com.soltetec.plutostars.module.me;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorneza.trade.d.AppInfo;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.User;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.event.ActiveHolder;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.permission.TotalPermissionManager;

import org.greenrobot.eventbus.EventBus;

import rx.schedulers.Schedulers;

/**
 * The logged-in user, kept as JSON in the private UserHelper preferences. Logged out, getUser
 * returns an empty user that is not stored and getToken returns null.
 */
public class UserHelper {

    private static final String PREFS = "UserHelper";
    private static final String KEY_USER = "key_user";
    private static final String KEY_URL = "key_open_account_url";
    private static final String KEY_PUSH_TOKEN = "key_push_token";

    private static volatile UserHelper instance;
    private User user;

    /**
     * Answer of an update of the stored user.
     */
    public interface UserCallback {
        void onResult(boolean success);
    }

    public static UserHelper getInstance() {
        if (instance == null) {
            synchronized (UserHelper.class) {
                if (instance == null) {
                    instance = new UserHelper();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences getPreferences() {
        return NBApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private User loadUser() {
        if (user == null) {
            String json = getPreferences().getString(KEY_USER, "");
            if (!TextUtils.isEmpty(json)) {
                user = new Gson().fromJson(json, User.class);
            }
        }
        return user;
    }

    public boolean isLogin() {
        User stored = loadUser();
        return stored != null && !TextUtils.isEmpty(stored.token);
    }

    public boolean isGuestMode() {
        return !isLogin();
    }

    public User getUser() {
        User stored = loadUser();
        return stored != null ? stored : new User();
    }

    public String getToken() {
        return isLogin() ? user.token : null;
    }

    public String getUsername() {
        return isLogin() ? user.username : null;
    }

    public int getUserType() {
        return isLogin() ? user.userType : 0;
    }

    public boolean hasPhone() {
        return isLogin() && !TextUtils.isEmpty(user.phone);
    }

    /**
     * 0 logged out, 2 logged in, 3 logged in with a purchased permission.
     */
    public int getLoginState() {
        if (!isLogin()) {
            return 0;
        }
        return TotalPermissionManager.getInstance().hasPermissions() ? 3 : 2;
    }

    public boolean isSpecialUser() {
        return getLoginState() == 3;
    }

    public boolean isSupported() {
        return isLogin();
    }

    public boolean isRiskAssessPassed() {
        return isLogin() && user.hasRiskAssessment;
    }

    public boolean hasHkPermission() {
        return isLogin();
    }

    public boolean hasHkQuotePermission() {
        return hasHkPermission();
    }

    /**
     * Stores the user; with notify, the login status event goes out as after a login.
     */
    public void updateUser(User newUser, boolean notify) {
        user = newUser;
        SharedPreferences.Editor editor = getPreferences().edit();
        if (newUser == null) {
            editor.remove(KEY_USER);
        } else {
            editor.putString(KEY_USER, new Gson().toJson(newUser));
        }
        editor.commit();
        if (notify) {
            EventBus.getDefault().post(new ActiveHolder(isLogin()));
        }
    }

    public void logout() {
        updateUser(null, false);
        getPreferences().edit().remove(KEY_URL).commit();
    }

    public void setUrl(String url) {
        getPreferences().edit().putString(KEY_URL, url).commit();
    }

    /**
     * The account-opening page that the server named, or null before it has named one.
     */
    public String buildUrl() {
        String url = getPreferences().getString(KEY_URL, null);
        return TextUtils.isEmpty(url) ? null : url;
    }

    /**
     * The push client id last registered, or "" before the push client has given one (the requests send it as a header).
     */
    public static String getPushToken() {
        return getPreferences().getString(KEY_PUSH_TOKEN, "");
    }

    /**
     * Registers the push client id with the push center, under the user's token when logged in.
     */
    public static void uploadPushToken(Context context, String clientId) {
        getPreferences().edit().putString(KEY_PUSH_TOKEN, clientId).commit();
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        HttpApiFactory.getPushApi().savePushToken(deviceId, getInstance().getToken(), "android", clientId,
                AppInfo.getDefaultAppId(), String.valueOf(AppInfo.getVersionCode()), String.valueOf(AppInfo.getVersionCode()))
                .subscribeOn(Schedulers.io())
                .subscribe(new NBSubscriber<Result<String>>() {
                    @Override
                    public void onNext(Result<String> result) {
                    }
                });
    }
}
