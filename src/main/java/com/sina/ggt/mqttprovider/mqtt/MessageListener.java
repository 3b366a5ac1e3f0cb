/*
 * Base class for typed message subscribers. A subclass fixes T, and receiverMessage reads that
 * type argument by reflection to turn the payload text into a T. JSONObject and String targets are
 * built directly, and any other type is parsed with Gson. Empty payloads never reach
 * onMessageReceived.
 */
package com.sina.ggt.mqttprovider.mqtt;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageListener<T> {

    public abstract void onMessageReceived(String topic, T message);

    protected Type getType() {
        // Requires a subclass that names a concrete type argument, such as new
        // MessageListener<Foo>() {}. A raw subclass has no ParameterizedType superclass, so the
        // cast throws.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    final void receiverMessage(String topic, MqttMessage mqttMessage) {
        // Paho's MqttMessage.toString renders the payload bytes as a string.
        String payload = mqttMessage.toString();
        if (!TextUtils.isEmpty(payload)) {
            Type type = getType();
            if (type == JSONObject.class) {
                try {
                    JSONObject jsonObject = new JSONObject(payload);
                    onMessageReceived(topic, (T) jsonObject);
                } catch (JSONException e) {
                    // Payload text that is not valid JSON is printed and the message is dropped.
                    e.printStackTrace();
                }
            } else if (type == String.class) {
                onMessageReceived(topic, (T) payload);
            } else {
                T t = new Gson().fromJson(payload, type);
                onMessageReceived(topic, t);
            }
        }
    }
}
