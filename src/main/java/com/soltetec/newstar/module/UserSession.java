/*
 * login and logout update the stored user and the permissions first and post the events last, so
 * screens that react to ActiveHolder or IndexMarker already see the new state.
 */
package com.soltetec.newstar.module;

import android.content.Context;

import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;
import com.soltetec.newstar.provider.event.ActiveHolder;
import com.soltetec.newstar.provider.event.IndexMarker;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.plutostars.module.me.permission.TotalPermissionManager;
import com.soltetec.plutostars.module.me.permission.UserPermissionManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts and ends the user's session: stores or clears the user, fetches or clears the
 * permissions, and tells the screens that the login status changed.
 */
public class UserSession {

    /**
     * user must be non-null, because its username is read for analytics.
     */
    public static void login(User user, Context context) {
        UserHelper.getInstance().updateUser(user, false);
        OptionalStockStore.syncOptional(true);
        SensorsDataHelper.login(context, user.username);
        UserPermissionManager.getInstance().fetchPermissions();
        TotalPermissionManager.getInstance().fetchPermissions();
        // The two events go in opposite order: here ActiveHolder comes before IndexMarker, and
        // logout posts IndexMarker first.
        EventBus.getDefault().post(new ActiveHolder(true));
        EventBus.getDefault().post(new IndexMarker());
    }

    public static void logout(Context context) {
        // The permissions are cleared here rather than fetched, and nothing here syncs the
        // optional stocks.
        UserHelper.getInstance().logout();
        UserPermissionManager.getInstance().clear();
        TotalPermissionManager.getInstance().clear();
        SensorsDataHelper.logout(context);
        EventBus.getDefault().post(new IndexMarker());
        EventBus.getDefault().post(new ActiveHolder(false));
    }
}
