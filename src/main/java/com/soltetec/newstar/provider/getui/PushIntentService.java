/*
 * Handles callbacks from the Getui push SDK. For each pushed message, it first sends a feedback
 * receipt. It then parses the payload JSON into a GetuiMessage, turns that into a notification
 * with an optional navigation target, and dispatches it through NotificationCenter. Every received
 * message then bumps the red-dot count and records a tracking event. When a client id arrives, it
 * is uploaded as the user's push token. Tag-setting and feedback command results are only logged.
 */
package com.soltetec.newstar.provider.getui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.logutil.LogUtil2;
import com.nortevio.notification.NotificationCenter;
import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.soltetec.newstar.provider.navigation.NavigationRoute;
import com.soltetec.newstar.provider.navigation.NavigationRouter;
import com.soltetec.newstar.provider.navigation.NuggetNavigationMessage;
import com.soltetec.newstar.provider.notification.NuggetNotificationMessage;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.plutostars.module.me.reddot.RedDotHelper;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.widget.RedDotEvent;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

/**
 * 负责处理通知推送以及反馈报告
 */
public class PushIntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtil2.d("GetuiPushIntentService", "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg)
            throws UnsupportedEncodingException {

        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // An empty placeholder is kept so the tracking code after the branch has a non-null object
        // when the payload is null. In that case the title is null and both id and type fall back
        // to an empty string.
        GetuiMessage message = new GetuiMessage();

        // The receipt is sent before the payload is examined, so it goes out even when the payload
        // is null.
        boolean sendFeedbackMessageResponse = PushManager.getInstance()
                .sendFeedbackMessage(context, taskid, messageid, 90001);

        LogUtil2.d("GetuiPushIntentService", "call sendFeedbackMessage = " +
                ((sendFeedbackMessageResponse) ? "success" : "failed"));

        LogUtil2.d("GetuiPushIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);

        if (payload == null) {
            LogUtil2.e("GetuiPushIntentService", "receiver payload = null");
        } else {
            // The event is posted sticky, so subscribers that register later still receive the
            // latest red-dot state.
            EventBus.getDefault().postSticky(new RedDotEvent(true));
            // Decodes with the platform default charset.
            String data = new String(payload);
            LogUtil2.d("GetuiPushIntentService", "receiver payload = " + data);

            message = new Gson().fromJson(data, GetuiMessage.class);
            // The conversion runs only on a parsed payload. Any exception it or Gson throws leaves
            // the method before the red-dot and tracking steps.
            NotificationCenter.getInstance().dispatch(toNotificationMessage(message));
        }
        // Runs whether or not a payload was present.
        RedDotHelper.increaseRedDot();
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("receive_push_message")
                .withParam("push_massage_id", message.customFields != null ? message.customFields.id : "")
                .withParam("push_massage_title", message.title)
                .withParam("push_massage_type", message.customFields != null ? message.customFields.dataType : "")
                .withParam("push_massage_time", System.currentTimeMillis())
                .track();
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtil2.e("GetuiPushIntentService", "onReceiveClientId -> " + "clientid = " + clientId);
        // Null or empty ids are not uploaded.
        if (!TextUtils.isEmpty(clientId)) {
            UserHelper.uploadPushToken(context, clientId);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtil2.d("GetuiPushIntentService", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMsg) {
        LogUtil2.d("GetuiPushIntentService", "onReceiveCommandResult -> " + gtCmdMsg);

        // The two actions are checked independently. Each branch casts to the command subclass
        // that carries that result's fields.
        int action = gtCmdMsg.getAction();
        // 10009: 设置标签结果
        if (action == 10009) {
            logSetTagResult((SetTagCmdMessage) gtCmdMsg);
        }

        // 10006: 回执结果
        if (action == 10006) {
            logFeedbackResult((FeedbackCmdMessage) gtCmdMsg);
        }
    }

    private void logFeedbackResult(FeedbackCmdMessage cmdMsg) {
        String appid = cmdMsg.getAppid();
        String taskid = cmdMsg.getTaskId();
        String actionid = cmdMsg.getActionId();
        String result = cmdMsg.getResult();
        long timestamp = cmdMsg.getTimeStamp();
        String cid = cmdMsg.getClientId();
        LogUtil2.d("GetuiPushIntentService",       "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    private void logSetTagResult(SetTagCmdMessage cmdMsg) {
        String sn = cmdMsg.getSn();
        String code = cmdMsg.getCode();

        // Default text, kept for any code not listed below.
        String text = "设置标签失败, 未知异常";
        // The code must be a decimal integer string; otherwise Integer.valueOf throws and nothing
        // is logged.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                // With no break, this falls into default, which only breaks, so this text is kept.
                text = "已存 tag 超过限制";

            default:
                break;
        }

        LogUtil2.d("GetuiPushIntentService", "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * Returns null when NavigationRouter cannot build a Uri from the path. Otherwise the route is
     * looked up from the Uri path alone, and the query string becomes the params map.
     */
    public static NuggetNavigationMessage buildNavigationMessage(String routerPath){
        Uri uri = NavigationRouter.toUri(routerPath);
        if (uri == null) {
            return null;
        }
        String path = uri.getPath();
        NavigationRoute route = NavigationRoute.fromPath(path);
        NuggetNavigationMessage message = new NuggetNavigationMessage();
        message.route = route;
        message.params = NavigationRouter.parseQueryParams(uri);
        return message;
    }

    /**
     * Title and body are copied unconditionally. The navigation target and extra are set only when
     * custom fields exist, and both stay null otherwise.
     */
    private static NuggetNotificationMessage toNotificationMessage(GetuiMessage getuiMessage) throws UnsupportedEncodingException {
        NuggetNotificationMessage noticeMessage = new NuggetNotificationMessage();
        noticeMessage.title = getuiMessage.title;
        noticeMessage.content = getuiMessage.body;
        if(getuiMessage.customFields!=null){
            // Runs before the url is read, so the navigation message and extra both see whatever
            // url the conversion leaves in customFields.
            GetuiMessageRouter.convert(getuiMessage);
            noticeMessage.navigationMessage = buildNavigationMessage(getuiMessage.customFields.url);
            noticeMessage.extra = getuiMessage.customFields.url;
        }
        return noticeMessage;
    }


}
