/*
 * Generic base for live-message consumers. It matches each message's topic and "cmd" value against
 * the arrays set through addTopics and addEvents, then converts the message to T and calls
 * onMessage.
 */
package com.sina.ggt.mqttprovider.live;

import com.nortevio.logutil.LogUtil2;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class LiveMessageListener<T> {
    private String[] topics;
    private String[] events;

    public final void addTopics(String... topics) {

        this.topics = topics;
    }

    public final void addEvents(String... events) {
        this.events = events;
    }



    public abstract void onMessage(T message);


    protected void onMessageReceived(String topic, JSONObject data) {
        LogUtil2.log("LML","onMessageReceived: "+topic+"======"+data.toString());
        if (shouldProcess(topic, data)) {
            try {
                Type type = getType();
                // When T is String the whole message JSON is passed; otherwise only the "data"
                // field is parsed into T. Any failure is logged and the message dropped.
                onMessage(( T ) (( type == String.class ) ? data.toString() : new Gson().fromJson(data.get("data").toString(),type)));
            } catch (Exception e) {
                LogUtil2.logException(e);
            }

        }
    }

    protected Type getType() {
        // Reads T from the direct superclass's generic signature, so a subclass must extend
        // LiveMessageListener<Concrete> itself. A raw extension makes the cast fail.
        return (( ParameterizedType ) (getClass().getGenericSuperclass())).getActualTypeArguments()[0];

    }


    protected boolean shouldProcess(String topic, JSONObject data) {
        try {
            boolean flag = false;

            // Both checks must pass. A null events array or a message without "cmd" throws here
            // and counts as false.
            if (topics == null || topics.length == 0) return false;

            for (String t : topics) {
                if (t.equals(topic)) flag = true;
            }
            if (!flag) return false;

            flag = false;
            String cmd = data.getString("cmd");
            for (String e : events) {
                if (e.equals(cmd)) flag = true;
            }
            return flag;
        } catch (Exception e) {
            LogUtil2.logException(e);
            return false;
        }
    }
}
