/*
 * Stand-in for the Sensors analytics SDK (not served by any registry): a plain stand-in that keeps the state the
 * app gives it (login id, anonymous id, super and profile properties, timers) and writes each tracked event to
 * the log under the tag "SensorsDataAPI" instead of sending it. Only the members that the app calls.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile calls only change a local object that nothing reads out, and the flush policy and cache
 * size are stored without effect, where the SDK sends profiles to its server and obeys both
 * settings.
 */
public class SensorsDataAPI {

    private static final String TAG = "SensorsDataAPI";
    private static SensorsDataAPI instance;

    public enum DebugMode {
        DEBUG_OFF,
        DEBUG_ONLY,
        DEBUG_AND_TRACK
    }

    public enum AutoTrackEventType {
        APP_START,
        APP_END,
        APP_CLICK,
        APP_VIEW_SCREEN
    }

    final String serverUrl;
    /**
     * A new UUID each process, unlike the SDK, which keeps its anonymous id across launches.
     */
    private final String anonymousId = UUID.randomUUID().toString();
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject profile = new JSONObject();
    private final Map<String, Long> timers = new HashMap<>();
    private final List<Class<?>> ignoredActivities = new ArrayList<>();
    private final List<AutoTrackEventType> autoTrackTypes = new ArrayList<>();
    private String loginId;
    private boolean logEnabled = true;
    int flushNetworkPolicy;
    long maxCacheSize;

    private SensorsDataAPI(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl, DebugMode debugMode) {
        if (instance == null) {
            instance = new SensorsDataAPI(serverUrl);
        }
        return instance;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, SAConfigOptions options) {
        if (instance == null) {
            instance = new SensorsDataAPI(options.serverUrl);
        }
        return instance;
    }

    /**
     * Before the SDK is set up this is an instance that sends nowhere, as the SDK's own is.
     */
    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        return sharedInstance();
    }

    public static synchronized SensorsDataAPI sharedInstance() {
        if (instance == null) {
            instance = new SensorsDataAPI(null);
        }
        return instance;
    }

    public void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        autoTrackTypes.clear();
        autoTrackTypes.addAll(eventTypeList);
    }

    /**
     * The list is stored but never read here, so no activity is left out of auto-tracking, unlike
     * the SDK.
     */
    public void ignoreAutoTrackActivities(List<Class<?>> activitiesList) {
        ignoredActivities.addAll(activitiesList);
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            JSONObject all = merge(superProperties, properties);
            event.put("event", eventName);
            event.put("distinct_id", loginId != null ? loginId : anonymousId);
            event.put("properties", all);
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        if (logEnabled) {
            Log.i(TAG, "track " + event);
        }
    }

    /**
     * Tracks on every call, unlike the SDK, which sends its install event once per install.
     */
    public void trackInstallation(String eventName, JSONObject properties) {
        track(eventName, properties);
    }

    public void login(String loginId) {
        this.loginId = loginId;
    }

    public void logout() {
        loginId = null;
    }

    /**
     * Sets the login id here, unlike the SDK, where identify replaces the anonymous id.
     */
    public void identify(String distinctId) {
        login(distinctId);
    }

    public String getAnonymousId() {
        return anonymousId;
    }

    public void registerSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    public void unregisterSuperProperty(String key) {
        superProperties.remove(key);
    }

    public void clearSuperProperties() {
        Iterator<String> keys = superProperties.keys();
        List<String> names = new ArrayList<>();
        while (keys.hasNext()) {
            names.add(keys.next());
        }
        for (String name : names) {
            superProperties.remove(name);
        }
    }

    public JSONObject getSuperProperties() {
        return superProperties;
    }

    public void profileSet(JSONObject properties) {
        copy(properties, profile);
    }

    public void profileSetOnce(JSONObject properties) {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!profile.has(key)) {
                put(profile, key, properties.opt(key));
            }
        }
    }

    public void profileAppend(String property, String value) {
        JSONArray values = profile.optJSONArray(property);
        if (values == null) {
            values = new JSONArray();
            put(profile, property, values);
        }
        values.put(value);
    }

    public void profileAppend(String property, Set<String> values) {
        for (String value : values) {
            profileAppend(property, value);
        }
    }

    public void profileUnset(String property) {
        profile.remove(property);
    }

    public void profileIncrement(String property, Number value) {
        put(profile, property, profile.optDouble(property, 0) + value.doubleValue());
    }

    public void profileIncrement(Map<String, ? extends Number> properties) {
        for (Map.Entry<String, ? extends Number> entry : properties.entrySet()) {
            profileIncrement(entry.getKey(), entry.getValue());
        }
    }

    public void trackTimerBegin(String eventName) {
        timers.put(eventName, System.currentTimeMillis());
    }

    public void trackTimerEnd(String eventName) {
        trackTimerEnd(eventName, null);
    }

    /**
     * Tracks the event with "event_duration" in seconds since trackTimerBegin, when one was begun.
     */
    public void trackTimerEnd(String eventName, JSONObject properties) {
        Long begin = timers.remove(eventName);
        JSONObject all = merge(properties, null);
        if (begin != null) {
            put(all, "event_duration", (System.currentTimeMillis() - begin) / 1000.0);
        }
        track(eventName, all);
    }

    public void setFlushNetworkPolicy(int networkType) {
        flushNetworkPolicy = networkType;
    }

    public void setMaxCacheSize(long maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    boolean autoTracks(AutoTrackEventType type) {
        return autoTrackTypes.contains(type);
    }

    private static JSONObject merge(JSONObject first, JSONObject second) {
        JSONObject all = new JSONObject();
        if (first != null) {
            copy(first, all);
        }
        if (second != null) {
            copy(second, all);
        }
        return all;
    }

    private static void copy(JSONObject from, JSONObject to) {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(to, key, from.opt(key));
        }
    }

    private static void put(JSONObject to, String key, Object value) {
        try {
            to.put(key, value);
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
    }
}
