/*
 * Generic receiver that the connection manager calls for every incoming message. It keeps the
 * topics and cmd values it accepts and, for accepted messages, converts the payload to the
 * subclass's type argument T before calling onMessage. Topics and commands must both be set, as
 * LiveSubscriber does, or matches rejects every message.
 */
package com.soltetec.newstar.module.live.support.message;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 直播间消息接收类
 */
public abstract class LiveMessageHandler<T> {

    private String[] topics;
    private String[] commands;

    /**
     * @return 当前类型参数的第一个类型 Type
     */
    protected Type getDataType() {
        // Reads T from the runtime class's generic superclass, so the concrete class must extend
        // LiveMessageHandler directly with a type argument; otherwise the cast throws and dispatch
        // catches it, dropping the message.
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        return parameterizedType.getActualTypeArguments()[0];
    }

    public abstract void onMessage(T message);

    /**
     * 设置需要订阅的房间消息
     *
     * @param topics 房间topic列表
     */
    public final void setTopics(String... topics) {
        this.topics = topics;
    }

    /**
     * 此方法判断收收到的消息要不要发送给订阅此消息的相关接收类
     *
     * @param topic   收到消息对应的主题
     * @param message 收到的消息
     * @return 是否接收此方法
     */
    protected boolean matches(String topic, JSONObject message) {
        try {
            // judge topic as match
            if ((topics != null && topics.length > 0)) {
                boolean isMatch = false;
                for (String pattern : topics) {
                    // Topics are compared by exact string equality.
                    if (pattern.equals(topic)) {
                        isMatch = true;
                        break;
                    }
                }
                if (!isMatch) {
                    return false;
                }
                //如果cmd不在订阅的cmd列表当中，也同样不接收
                String cmd = message.getString("cmd");
                // commands must be non-null here; if it was never set, the exception is caught
                // below and the message is rejected.
                for (String command : commands) {
                    if (command.equals(cmd)) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 处理收到的消息的方法
     *
     * @param topic   收到消息对应的主题
     * @param message 收到的消息
     */
    protected void dispatch(String topic, JSONObject message) {
        Log.d("LML", "onMessageReceived: " + topic + "======" + message.toString());
        if (matches(topic, message)) {
            try {
                Type itemType = getDataType();
                // When T is String, the whole message JSON text is delivered; otherwise only the
                // data field is decoded into T, e.g. the object under data becomes a NewLiveRoom.
                onMessage((T) (itemType == String.class ? message.toString() : new Gson().fromJson(message.get("data").toString(), itemType)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 需要接收消息的cmd列表
     *
     * @param commands 需要接收处理的cmd消息列表
     */
    public final void setCommands(String... commands) {
        this.commands = commands;
    }
}
