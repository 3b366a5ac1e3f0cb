/*
 * Drives WeChat login through ShareSDK and reports the outcome to a ShareResultListener.
 * loginWithWechat clears any stored account, registers this object as the platform listener and
 * requests the user profile. ShareSDK then calls onComplete, onCancel or onError; each reacts only
 * to the user-info action and posts a numbered message to UIHandler. handleMessage processes those
 * messages: code 2 hands the parsed WechatUserInfo to the listener, while codes 1, 3 and 4 build a
 * text shown as a system notification. setListener belongs before login, because authorize
 * notifies the listener at once.
 */
package com.soltetec.newstar.provider.sharesdk;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.nortevio.logutil.LogUtil2;
import com.mob.tools.utils.UIHandler;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.ToastUtil;

import java.util.HashMap;

public final class ShareSdkHandler implements Handler.Callback, PlatformActionListener {

    private WechatUserInfo userInfo;
    private ShareResultListener listener;
    private Context context;

    private ShareSdkHandler() {

    }

    /**
     * The only way to get an instance; the context supplies strings, notifications and toasts.
     */
    public static ShareSdkHandler create(Context context) {
        ShareSdkHandler handler = new ShareSdkHandler();
        handler.context = context;
        return handler;
    }

    /**
     * Cancels and then re-posts under one fixed id, so at most one of these notifications is
     * visible; any failure is logged, not thrown.
     */
    private void showNotification(long cutTime, String text) {
        try {
            Context appContext = context.getApplicationContext();
            NotificationManager nm = (NotificationManager)
                    appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            final int id = 165191050;
            nm.cancel(id);
            Intent intent = new Intent();
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0,
                    intent, 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(context.getString(R.string.sso_login_4_notification))
                    .setContentText(text)
                    .setTicker(text).setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            nm.notify(id, builder.build());
        } catch (Exception e) {
            LogUtil2.error("ShareSDKHandler", e.toString());
        }

    }


    /**
     * Order matters: the listener hears first, the old account and cookies are cleared so
     * authorization starts fresh, and this object is registered before showUser starts the
     * request.
     */
    private void authorize(Platform plat) {
        if (listener != null) {
            listener.onAuthorized(plat);
        }
        plat.getDb().removeAccount();
        ShareSDK.removeCookieOnAuthorize(true);
        plat.setPlatformActionListener(this);
        // 关闭SSO授权
        plat.SSOSetting(true);
        // 获取用户资料
        plat.showUser(null);
    }

    private void notifyUserInfo(WechatUserInfo userInfo) {
        if (listener != null) {
            listener.onUserInfo(userInfo);
        }
    }

    /**
     * String.valueOf turns a missing key into the text "null" rather than a null field, so a map
     * with no "city" key gives city = "null". A null map leaves the previous userInfo untouched.
     */
    private void parseUserInfo(HashMap<String, Object> hashMap, Platform platform) {
        if (hashMap != null) {
            userInfo = new WechatUserInfo();
            if (platform != null) {
                userInfo.token = platform.getDb().getToken();
            }
            userInfo.city = String.valueOf(hashMap.get("city"));
            userInfo.country = String.valueOf(hashMap.get("country"));
            userInfo.avatar = String.valueOf(hashMap.get("headimgurl"));
            userInfo.nickName = String.valueOf(hashMap.get("nickname"));
            userInfo.province = String.valueOf(hashMap.get("province"));
            userInfo.sex = String.valueOf(hashMap.get("sex"));
            userInfo.unionId = String.valueOf(hashMap.get("unionid"));
            userInfo.openId = String.valueOf(hashMap.get("openid"));
        }
    }


    public void loginWithWechat() {
        Platform plat = new Wechat();
        authorize(plat);
    }

    public void setListener(ShareResultListener listener) {
        this.listener = listener;
    }

    /**
     * Code 2 returns early without a notification, and code 4 picks its text from the error
     * object's simple class name. Every path returns false.
     */
    @Override
    public boolean handleMessage(Message message) {
        String text;
        switch (message.what) {
            case 1: {//登录成功
                text = context.getString(R.string.auth_success);
            }
            break;
            case 2: {// 获取信息成功
                // userInfo stays null if no non-null map has ever been parsed, and then the
                // listener hears nothing.
                if (userInfo != null) {
                    notifyUserInfo(userInfo);
                }
                return false;
            }
            case 3: {//登陆取消
                if (listener != null) {
                    listener.onMessage(context.getString(R.string.auth_failed));
                }
                text = context.getString(R.string.cancel_auth);
            }
            break;
            case 4: {// 登陆错误
                if (listener != null) {
                    listener.onMessage(context.getString(R.string.not_install_wechat));
                }
                Object obj = message.obj;
                // obj is the throwable when onError had one, otherwise the platform; a platform's
                // class name matches no branch, so it yields the generic failure text.
                String className = obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(className)
                        || "WechatTimelineNotSupportedException".equals(className)) {
                    text = context.getString(R.string.fail_reason_4_wechat);
                } else if ("QQClientNotExistException".equals(className)) {
                    text = context.getString(R.string.fail_reason_4_qq);
                } else {
                    text = context.getString(R.string.auth_failed);
                }
            }
            break;
            default: {
                return false;
            }
        }
        showNotification(2000, text);
        return false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Only cancels of the profile request are forwarded; other actions are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = platform;
            UIHandler.sendMessage(msg, this);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Parsing happens before posting, so code 2 in handleMessage sees the new userInfo.
        if (action == Platform.ACTION_USER_INFOR) {
            parseUserInfo(hashMap, platform);
            Message msg = new Message();
            msg.what = 2;
            msg.obj = platform;
            UIHandler.sendMessage(msg, this);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 4;
            // 错误原因按异常类名区分
            msg.obj = throwable != null ? throwable : platform;
            UIHandler.sendMessage(msg, this);
            // This toast appears for any profile error whenever a context exists, alongside the
            // notification.
            if (context != null) {
                ToastUtil.show("您还未安装微信");
            }
        }
        // Logged for every action, including ones that are not forwarded.
        LogUtil2.error("ShareSDKHandler", String.valueOf(throwable));
    }

    /**
     * onAuthorized fires as login starts, onUserInfo on profile success, and onMessage with a
     * failure text on cancel or error.
     */
    public interface ShareResultListener {

        void onAuthorized(Platform plat);

        void onUserInfo(WechatUserInfo info);

        void onMessage(String msg);
    }
}
