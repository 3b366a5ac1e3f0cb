/*
 * Stores the logged-in user's course permissions in SharedPreferences as JSON and answers checks
 * against that stored list. fetchPermissions requests the list on an IO thread and, back on the
 * main thread, saves it only when the response code is 1 and data is present. hasCoursePermission
 * and hasPermissions parse the stored JSON again on every call, since no copy is kept in memory.
 * Before any successful fetch, or after clear, both checks return false.
 */
package com.soltetec.plutostars.module.me.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.home.CoursePermissionBean;
import com.sina.ggt.httpprovider.data.home.TotalPermissionResult;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TotalPermissionManager {
    private static volatile TotalPermissionManager instance;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static TotalPermissionManager getInstance() {
        if (instance == null) {
            synchronized (TotalPermissionManager.class) {
                if (instance == null) {
                    instance = new TotalPermissionManager();
                }
            }
        }
        return instance;
    }

    private void savePermissions(List<CoursePermissionBean> totalPermissionList) {
        if (totalPermissionList == null) {
            return;
        }
        Context context = NBApplication.getInstance();
        // The preferences file is named after the class's simple name; loadPermissions must use
        // the same file name and key to read this back.
        SharedPreferences sharedPreferences = context.getSharedPreferences(TotalPermissionManager.class.getSimpleName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = sharedPreferences.edit();
        localEditor.putString("key_total_permission", new Gson().toJson(totalPermissionList));
        // commit writes synchronously, so a check made right after saving sees the new list.
        localEditor.commit();
    }

    private List<CoursePermissionBean> loadPermissions() {
        Context context = NBApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(TotalPermissionManager.class.getSimpleName(), Context.MODE_PRIVATE);
        String info = sp.getString("key_total_permission", "");
        if (!TextUtils.isEmpty(info)) {
            // Gson rebuilds the typed list from the stored JSON; the "[]" written by clear gives
            // an empty list.
            List<CoursePermissionBean> data = new Gson().fromJson(info, new TypeToken<List<CoursePermissionBean>>() {
            }.getType());
            return data;
        }
        return new ArrayList<>();
    }

    /**
     * Each entry's course number is compared with courseNo by exact equality. An empty courseNo,
     * no stored data or an empty list returns false.
     */
    public boolean hasCoursePermission(String courseNo) {
        List<CoursePermissionBean> list = loadPermissions();
        if (TextUtils.isEmpty(courseNo)
                || list == null
                || list.size() == 0) {
            return false;
        }
        for (int ix = 0; ix < list.size(); ix++) {
            if (courseNo.equals(list.get(ix).getCourseNo())) {
                return true;
            }
        }
        return false;
    }

    public void fetchPermissions() {
        // When logged out, no request is made and the stored list stays as it was.
        if (UserHelper.getInstance().isLogin()) {
            HttpApiFactory.getNewStockApi().fetchTotalPermission(UserHelper.getInstance().getToken(), "com.soltetec.plutostars")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<TotalPermissionResult>() {
                        @Override
                        public void onNext(TotalPermissionResult result) {
                            if (result != null) {
                                if (result.getCode() == 1) {
                                    if (result.getData() != null) {
                                        // A response whose code is not 1, or whose data is null,
                                        // leaves the previously stored list in place.
                                        TotalPermissionManager.getInstance().savePermissions(result.getData());
                                    }
                                }
                            }
                        }
                    });
        }
    }

    public boolean hasPermissions() {
        List<CoursePermissionBean> list = loadPermissions();
        if (list == null || list.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Writes an empty JSON list, so both checks return false until the next successful fetch.
     */
    public void clear() {
        savePermissions(new ArrayList<CoursePermissionBean>());
    }
}
