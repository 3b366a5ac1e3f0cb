/*
 * Static facade over the analytics SDK's shared instance. init must run first. It creates the
 * instance in debug mode or with a remote-config address, depending on the static debug flag, then
 * applies the activity exclusions. It then registers the channel id, and the device id when
 * permitted, as super properties and tracks an install event. The other methods forward to
 * sharedInstance(context). SensorsDataBuilder collects an event name and JSON properties and
 * passes them to track(SensorsData).
 */
package com.sina.ggt.sensorsdata;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataHelper {

    /**
     * Read by init and by both address getters, so setDebug has to be called before init to take
     * effect.
     */
    private static boolean debug = false;

    /**
     * 神策数据统计SDK初始化
     *
     * @param context
     */
    public static void init(Context context, String channelId, List<Class<?>> ignoreAutoTrackActivities) {
        if (debug) {
            // Debug mode uses DEBUG_AND_TRACK and sets no remote-config address.
            SensorsDataAPI.sharedInstance(context, getServerUrl(context), SensorsDataAPI.DebugMode.DEBUG_AND_TRACK);
        } else {
            SAConfigOptions options = new SAConfigOptions(getServerUrl(context)).setRemoteConfigUrl(getConfigureUrl(context));
            SensorsDataAPI.sharedInstance(context, options);
        }

        // A null or empty list leaves auto-tracking on for all activities.
        if (ignoreAutoTrackActivities != null && !ignoreAutoTrackActivities.isEmpty()) {
            SensorsDataAPI.sharedInstance(context).ignoreAutoTrackActivities(ignoreAutoTrackActivities);
        }

        // 注册公共属性
        try {
            JSONObject properties = new JSONObject();
            properties.put("channelId", channelId);
            // The device id is added only when READ_PHONE_STATE is granted; otherwise only
            // channelId is registered.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    properties.put("imei", telephonyManager.getDeviceId());
                }
            }
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(properties);
            // The same object serves as the super properties and as the install event's
            // properties.
            SensorsDataAPI.sharedInstance(context).trackInstallation("AppInstall", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 神策数据统计上报链接
     *
     * @param context
     * @return
     */
    private static String getServerUrl(Context context) {
        String serviceUrl = "https://sensors-prod.analytics.example/sa?project=prod_project&token=TOKEN_PLACEHOLDER";
        // The debug flag swaps the production endpoint for the test data center.
        if (debug) {
            serviceUrl = "https://sensors-test.analytics.example:4106/sa?project=test_project";//测试数据中心
        }
        return serviceUrl;
    }

    /**
     * 神策可视化埋点配置地址
     *
     * @param context
     * @return
     */
    private static String getConfigureUrl(Context context) {
        // Follows the same debug switch as getServerUrl, for the visual tracking configuration
        // endpoint.
        String serviceUrl = "https://sensors-prod.analytics.example/config?project=prod_project&token=TOKEN_PLACEHOLDER";
        if (debug) {
            serviceUrl = "https://sensors-test.analytics.example:4106/config?project=test_project";//测试数据中心
        }
        return serviceUrl;
    }


    /**
     * 可视化埋点启动，发送点击事件
     *
     * @param context
     */
    public static void enableAutoTrack(Context context) {
        // Turns on auto-tracking for app start, app end, screen views and clicks.
        List<SensorsDataAPI.AutoTrackEventType> eventTypes = new ArrayList<>();
        eventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        eventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypes.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
        SensorsDataAPI.sharedInstance(context).enableAutoTrack(eventTypes);
    }

    /**
     * 切换debug模式
     *
     * @param debug
     */
    public static void setDebug(boolean debug) {
        SensorsDataHelper.debug = debug;
    }

    /**
     * 神策数据统计登录id
     *
     * @param context
     * @param userId
     */
    public static void login(Context context, String userId) {
        SensorsDataAPI.sharedInstance(context).login(userId);
    }

    /**
     * 神策数据上传
     *
     * @param sensorsData
     */
    public static void track(SensorsData sensorsData) {
        // A null event is ignored. This uses the context-free shared instance, so init must
        // already have run.
        if (sensorsData != null) {
            SensorsDataAPI.sharedInstance().track(sensorsData.eventName, sensorsData.jsonObject);
        }
    }

    /**
     * 神策数据统计登出
     *
     * @param context
     */
    public static void logout(Context context) {
        SensorsDataAPI.sharedInstance(context).logout();
    }

    /**
     * 页面打开开始计时
     *
     * @param context
     * @param activityName
     */
    public static void pageStart(Context context, String activityName) {
        SensorsDataAPI.sharedInstance(context).trackTimerBegin(activityName);
    }

    /**
     * 页面打开结束计时
     *
     * @param context
     * @param activityName
     */
    public static void pageEnd(Context context, String activityName) {
        SensorsDataAPI.sharedInstance(context).trackTimerEnd(activityName);
    }

    public static void profileSet(Context context, String property) {
        try {
            // The string is parsed into a JSONObject first. Invalid JSON is printed and nothing is
            // sent.
            profileSet(context, new JSONObject(property));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void profileSet(Context context, JSONObject property) {
        SensorsDataAPI.sharedInstance(context).profileSet(property);
    }

    public static void profileSetOnce(Context context, JSONObject property) {
        SensorsDataAPI.sharedInstance(context).profileSetOnce(property);
    }

    public static void profileAppend(Context context, String key, String value) {
        SensorsDataAPI.sharedInstance(context).profileAppend(key, value);
    }

    public static void profileAppend(Context context, String key, Set<String> values) {
        SensorsDataAPI.sharedInstance(context).profileAppend(key, values);
    }

    public static void profileUnset(Context context, String property) {
        SensorsDataAPI.sharedInstance(context).profileUnset(property);
    }

    public static void profileIncrement(Context context, HashMap<String, Number> property) {
        SensorsDataAPI.sharedInstance(context).profileIncrement(property);
    }

    public static void profileIncrement(Context context, String key, Number value) {
        SensorsDataAPI.sharedInstance(context).profileIncrement(key, value);
    }

    public static void identify(Context context, String key) {
        SensorsDataAPI.sharedInstance(context).identify(key);
    }

    public static void clearSuperProperties(Context context) {
        SensorsDataAPI.sharedInstance(context).clearSuperProperties();
    }

    public static void unRegisterSuperProperties(Context context, String key) {
        SensorsDataAPI.sharedInstance(context).unregisterSuperProperty(key);
    }

    public static void setFlushNetworkPolicy(Context context, int networkType) {
        SensorsDataAPI.sharedInstance(context).setFlushNetworkPolicy(networkType);
    }

    public static void setMaxCacheSize(Context context, long maxCacheSize) {
        SensorsDataAPI.sharedInstance(context).setMaxCacheSize(maxCacheSize);
    }

    public static void withSuperProperties(Context context, String key, Object value) {
        // The key is written into the JSONObject that getSuperProperties returns. A JSONException
        // from put is printed and swallowed.
        JSONObject properties = SensorsDataAPI.sharedInstance(context).getSuperProperties();
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getAnonymousId(Context context) {
        return SensorsDataAPI.sharedInstance(context).getAnonymousId();
    }

    public static void trackTimerBegin(Context context, String eventName) {
        SensorsDataAPI.sharedInstance(context).trackTimerBegin(eventName);
    }

    public static void trackTimerEnd(Context context, String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance(context).trackTimerEnd(eventName, properties);
    }

    /**
     * build() returns the builder's own SensorsData, not a copy, so with* calls made after build
     * still change it.
     */
    public static class SensorsDataBuilder {

        private SensorsData sensorsData;

        public SensorsDataBuilder() {
            sensorsData = new SensorsData();
        }

        /**
         * 扩写构造方法
         */
        public SensorsDataBuilder(String sensorsName) {
            sensorsData = new SensorsData();
            // A null or empty name is stored as "", which track() treats as having no event.
            sensorsData.eventName = TextUtils.isEmpty(sensorsName) ? "" : sensorsName;
        }

        /**
         * 生成sensorsData对象，供神策数据做统计
         *
         * @return
         */
        public SensorsData build() {
            return sensorsData;
        }

        public void track() {
            // Sends only when an event name is set, and creates an empty property object first so
            // the event never goes out with null properties.
            if (!TextUtils.isEmpty(sensorsData.eventName)) {
                if (sensorsData.jsonObject == null) {
                    sensorsData.jsonObject = new JSONObject();
                }
                SensorsDataHelper.track(sensorsData);
            }
        }

        /**
         * 构造统计类型的名称
         *
         * @param eventName
         * @return
         */
        public SensorsDataBuilder withEventName(String eventName) {
            sensorsData.eventName = TextUtils.isEmpty(eventName) ? "" : eventName;
            return this;
        }

        /**
         * 设置标题
         *
         * @param title
         * @return
         */
        public SensorsDataBuilder withTitle(String title) {
            // Needs the event name set first, or the title is dropped. A name starting with "$"
            // gets the page-title key with a "$" prefix; any other name gets the plain key.
            if (!TextUtils.isEmpty(sensorsData.eventName)) {
                String key = sensorsData.eventName.startsWith("$") ? "$" + SensorsDataConstant.KEY_PAGE_TITLE : SensorsDataConstant.KEY_PAGE_TITLE;
                withParam(key, title);
            }
            return this;
        }

        public SensorsDataBuilder withMap(Map<String, Object> params) {
            // Keys that already exist are overwritten. An exception stops the loop, and the keys
            // put before it stay.
            if (params != null && params.size() > 0) {
                try {
                    if (sensorsData.jsonObject == null) {
                        sensorsData.jsonObject = new JSONObject();
                    }
                    for (String key : params.keySet()) {
                        sensorsData.jsonObject.put(key, params.get(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        /**
         * 添加属性
         *
         * @param key
         * @param value
         * @return
         */
        public SensorsDataBuilder withParam(String key, Object value) {
            try {
                if (sensorsData.jsonObject == null) {
                    sensorsData.jsonObject = new JSONObject();
                }
                // With the org.json JSONObject, a null value removes the key instead of storing
                // it.
                sensorsData.jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

    }
}
