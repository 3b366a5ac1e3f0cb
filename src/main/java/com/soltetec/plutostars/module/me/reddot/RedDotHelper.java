package com.soltetec.plutostars.module.me.reddot;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorneza.trade.d.AppInfo;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.me.message.PushMessageNotReadResult;
import com.sina.ggt.widget.RedDotEvent;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.plutostars.module.me.UserHelper;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Count of unread push messages, kept in the private RedDotHelper preferences: a push adds one,
 * a click on its notification takes one off, marking all read clears it, and loadUnreadCount takes
 * the count that the push center holds for the logged-in user (posting a RedDotEvent for the screens that show it).
 */
public class RedDotHelper {

    private static final String PREFS = "RedDotHelper";
    private static final String KEY_COUNT = "key_unread_count";

    private static SharedPreferences getPreferences() {
        return NBApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getUnreadCount() {
        return getPreferences().getInt(KEY_COUNT, 0);
    }

    private static void setUnreadCount(int count) {
        getPreferences().edit().putInt(KEY_COUNT, Math.max(0, count)).commit();
    }

    public static boolean hasRedDot() {
        return getUnreadCount() > 0;
    }

    public static void increaseRedDot() {
        setUnreadCount(getUnreadCount() + 1);
    }

    public static void decreaseRedDot() {
        setUnreadCount(getUnreadCount() - 1);
    }

    public static void clearRedDot() {
        setUnreadCount(0);
    }

    public static void loadUnreadCount() {
        if (!UserHelper.getInstance().isLogin()) {
            return;
        }
        HttpApiFactory.getNewStockApi().fetchPushMessageNotReadList(1, UserHelper.getInstance().getToken(), AppInfo.getVersionCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<PushMessageNotReadResult>() {
                    @Override
                    public void onNext(PushMessageNotReadResult result) {
                        if (result != null && result.isSuccess()) {
                            setUnreadCount(result.total);
                            EventBus.getDefault().post(new RedDotEvent(hasRedDot()));
                        }
                    }
                });
    }
}
