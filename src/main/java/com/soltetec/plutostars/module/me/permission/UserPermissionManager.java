/*
 * Caches the user's function permissions both in memory and in SharedPreferences as JSON.
 * fetchPermissions requests the list for the logged-in user. When the result reports success,
 * savePermissions replaces the memory copy, writes it to preferences and posts an ExchangeMarker
 * event on the default EventBus. loadPermissions reads preferences only while the memory copy is
 * null and otherwise falls back to an empty list. hasPermission scans that list for the requested
 * function key.
 */
package com.soltetec.plutostars.module.me.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.me.permission.AuthorizationStatus;
import com.soltetec.newstar.module.me.permission.StockScreenType;
import com.soltetec.newstar.provider.event.ExchangeMarker;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.user.UserPermissionBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserPermissionManager {
    private static volatile UserPermissionManager instance;
    /**
     * A null value means the list has not been loaded yet. After loadPermissions runs, it stays
     * non-null until savePermissions receives null.
     */
    private List<UserPermissionBean> permissions;

    public static UserPermissionManager getInstance() {
        if (instance == null) {
            synchronized (UserPermissionManager.class) {
                if (instance == null) {
                    instance = new UserPermissionManager();
                }
            }
        }
        return instance;
    }

    private void savePermissions(List<UserPermissionBean> userPermissionList) {
        // The memory copy is replaced even by null, but preferences are written only for a
        // non-null list, so after a null save the next load reads the older stored JSON.
        permissions = userPermissionList;
        if (userPermissionList != null) {
            Context context = NBApplication.getInstance();
            SharedPreferences sharedPreferences = context.getSharedPreferences(UserPermissionManager.class.getSimpleName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor localEditor = sharedPreferences.edit();
            localEditor.putString("key_user_permission", new Gson().toJson(userPermissionList));
            localEditor.commit();
        }
        // Posted on every save, including null lists and clear(), so listeners hear about each
        // change.
        EventBus.getDefault().post(new ExchangeMarker());
    }

    private List<UserPermissionBean> loadPermissions() {
        if (permissions == null) {
            Context context = NBApplication.getInstance();
            SharedPreferences sp = context.getSharedPreferences(UserPermissionManager.class.getSimpleName(), Context.MODE_PRIVATE);
            String info = sp.getString("key_user_permission", "");
            if (!TextUtils.isEmpty(info)) {
                permissions = new Gson().fromJson(info, new TypeToken<List<UserPermissionBean>>() {
                }.getType());
            }
        }
        // Covers both an absent key and stored JSON that Gson parsed to null, so callers can
        // iterate without a null check.
        if (permissions==null){
            permissions=new ArrayList<>();
        }
        return permissions;
    }

    /**
     * 检测权限
     */
    public boolean hasPermission(StockScreenType id) {
        // When logged out, the result is always false. Only the first entry whose trimmed func
        // equals the key decides: it grants access when permission equals the authorized or trial
        // value. For key "K", the entries (" K ", other) then ("K", authorized) give false. A null
        // func compares as "".
        if (UserHelper.getInstance().isLogin()) {
            List<UserPermissionBean> permissions = loadPermissions();
            for (int ix = 0; ix < permissions.size(); ix++) {
                if (id.getKey().equals(permissions.get(ix).func==null?"":permissions.get(ix).func.trim())) {
                        return  ((AuthorizationStatus.ANTHORIZED.getValue() == permissions.get(ix).permission) ||
                        (AuthorizationStatus.TRIAL_AUTHORIZATION.getValue() == permissions.get(ix).permission));
                }
            }
        }
        return false;
    }

    public void fetchPermissions() {
        if (UserHelper.getInstance().isLogin()) {
            HttpApiFactory.getNewStockApi().fetchUserPermission(UserHelper.getInstance().getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<Result<List<UserPermissionBean>>>() {
                        @Override
                        public void onNext(Result<List<UserPermissionBean>> result) {
                            // Only a successful result is saved; any other result leaves the
                            // memory and stored lists untouched.
                            if (result.isNewSuccess()) {
                                UserPermissionManager.getInstance().savePermissions(result.data);
                            }
                        }
                    });
        }
    }

    public void clear() {
        // The memory copy and the preferences both become an empty list, so hasPermission returns
        // false until the next successful fetch.
        permissions=new ArrayList<>();
        savePermissions(permissions);
    }
}
