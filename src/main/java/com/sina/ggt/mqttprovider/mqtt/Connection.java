/*
 * Wraps one lazily created MqttAndroidClient together with listener sets, a status value and a
 * cache of topic subscriptions counted per topic. connect() builds options with automatic
 * reconnect and a persistent session, registers the callback and reports CONNECTING. The CONNECT
 * ActionListener or the connectComplete callback then moves the status to CONNECTED, which
 * resubscribes every cached topic before listeners are told. Arriving messages go to every
 * MessageListener. subscribe and unSubscribe adjust the per-topic counts, so a topic is
 * unsubscribed on the broker only when its count reaches zero. disconnect drops the client, so the
 * next connect creates a new one with the same client id.
 */
package com.sina.ggt.mqttprovider.mqtt;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class Connection {

    private static final String TAG = "Connection";
    /**
     * Generated once per Connection and reused when the client is recreated, so with clean session
     * off the broker can resume this client's session.
     */
    private String clientId = UUID.randomUUID().toString();
    private MqttAndroidClient client = null;
    private Context context;
    private String url;
    /**
     * Copy-on-write sets let listeners be added or removed while a notification loop is running,
     * and adding the same listener twice has no effect.
     */
    private CopyOnWriteArraySet<MessageListener> messageListeners = new CopyOnWriteArraySet<MessageListener>();
    private CopyOnWriteArraySet<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<ConnectionListener>();
    /**
     * Stays NONE until the first change, and while it is NONE a newly added connection listener
     * gets no immediate callback.
     */
    private ConnectionStatus currentStatus = ConnectionStatus.NONE;
    /**
     * Every subscription uses this QoS, while publish passes its own QoS of 0.
     */
    private int qos = 1;

    /**
     * 缓存订阅主题 当断开时重连在订阅缓存中的主题
     */
    private HashMap<String, Integer> subscribedTopics = new HashMap<>();

    /**
     * Registered in connect(). connectComplete also fires after an automatic reconnect, and that
     * is what drives the resubscription of cached topics.
     */
    private MqttCallbackExtended mqttCallbackExtended = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            Log.i(TAG, "===connectComplete");
            changeConnectionStatus(ConnectionStatus.CONNECTED);
        }

        @Override
        public void connectionLost(Throwable cause) {
            if (cause != null) {
                Log.i(TAG, "===connectionLost: " + cause.getMessage());
            }
            changeConnectionStatus(ConnectionStatus.DISCONNECTED);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            //收到retain消息的提示
            if (message != null) {
                Log.i(TAG, "===messageArrived: retain: " + message.isRetained());
            }
            messageReceived(topic, message);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            Log.i(TAG, "===deliveryComplete");
        }
    };

    public Connection(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * Counts subscribe calls per topic: subscribing to "a" twice stores a→2, so one later
     * unSubscribe("a") leaves a→1 and sends nothing to the broker.
     */
    private void cacheSubscribeTopics(String... topics) {
        for (String t : topics) {
            Integer count = subscribedTopics.get(t);
            if (count == null) {
                subscribedTopics.put(t, 1);
            } else {
                subscribedTopics.put(t, count + 1);
            }
        }
    }

    /**
     * 检查mqttClient
     */
    private void checkClient() {
        if (client == null) {
            // AUTO_ACK makes the client acknowledge arriving messages itself once the callback
            // returns.
            client = new MqttAndroidClient(context, url, clientId, MqttAndroidClient.Ack.AUTO_ACK);
        }
    }

    /**
     * Builds a QoS array that matches the topics one to one, as client.subscribe requires: a count
     * of 3 with qos 1 gives {1, 1, 1}.
     */
    private int[] getQosArray(int count) {
        int[] qosArray = new int[count];
        for (int i = 0; i < count; i++) {
            qosArray[i] = qos;
        }
        return qosArray;
    }

    private void logTopic(String... topics) {
        if (topics != null && topics.length > 0) {
            for (String tp : topics) {
                Log.i(TAG, "=====subscribe topic: " + tp);
            }
        }
    }

    private void messageReceived(String topic, MqttMessage message) {
        Log.d(TAG, "messageReceived: " + message.toString());
        if (message != null) {
            for (MessageListener l : messageListeners) {
                l.receiverMessage(topic, message);
            }
        }
    }

    /**
     * 断开重连时重新订阅
     *
     */
    private synchronized void subscribeCache() {
        // Each cached topic is sent once, whatever its count. Nothing is sent unless the client
        // exists and reports itself connected.
        try {
            if (!subscribedTopics.isEmpty()) {
                String[] array = new String[subscribedTopics.size()];
                subscribedTopics.keySet().toArray(array);
                if (this.isConnected()) {
                    Log.i(TAG, "=====subscribe cache topic: " + array);
                    client.subscribe(array, getQosArray(array.length), null, new ActionListener(this, ActionListener.Action.SUBSCRIBE));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addConnectionListener(ConnectionListener connectionListener) {
        connectionListeners.add(connectionListener);
        // Replays the current status to the new listener, so it does not have to wait for the next
        // change.
        if (currentStatus != ConnectionStatus.NONE) {
            connectionListener.onConnectChanged(currentStatus);
        }
    }

    public void addMessageListener(MessageListener messageListener) {
        messageListeners.add(messageListener);
    }

    void changeConnectionStatus(ConnectionStatus connectionStatus) {
        // Only real transitions are handled. If the ActionListener and connectComplete both report
        // CONNECTED, the second report is dropped, so resubscription happens once per connect.
        // Topics are resubscribed before listeners are notified.
        if (connectionStatus != currentStatus) {
            Log.i(TAG, "=====connection status: " + connectionStatus);
            currentStatus = connectionStatus;
            if (connectionStatus == ConnectionStatus.CONNECTED) {
                subscribeCache();
            }
            for (ConnectionListener l : connectionListeners) {
                l.onConnectChanged(connectionStatus);
            }
        }
    }

    public synchronized void connect() {
        checkClient();
        // Calling connect while already connected does nothing.
        if (!client.isConnected()) {
            MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
            mqttConnectOptions.setAutomaticReconnect(true);
            mqttConnectOptions.setCleanSession(false);
            // Keep-alive interval is 30 seconds.
            mqttConnectOptions.setKeepAliveInterval(30);
            mqttConnectOptions.setUserName(MqttConfig.getMqttUsername());
            mqttConnectOptions.setPassword(MqttConfig.getMqttPassword().toCharArray());
            try {
                client.setCallback(mqttCallbackExtended);
                changeConnectionStatus(ConnectionStatus.CONNECTING);
                client.connect(mqttConnectOptions, null, new ActionListener(this, ActionListener.Action.CONNECT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void disconnect() {
        if (client == null) {
            return;
        }
        try {
            // Runs in order: DISCONNECTING, disconnect, release the service resources, drop the
            // client, then DISCONNECTED. If the disconnect throws, the client is kept and the
            // status stays DISCONNECTING.
            changeConnectionStatus(ConnectionStatus.DISCONNECTING);
            client.disconnect();
            client.unregisterResources();
            client = null;
            changeConnectionStatus(ConnectionStatus.DISCONNECTED);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    /**
     * 发送消息
     *
     * @param topic
     * @param payload
     */
    public void publish(String topic, byte[] payload) {
        // Does nothing until connect has created a client.
        if (client == null) {
            return;
        }
        try {
            Log.d(TAG, "publish: " + new String(payload));
            // Sends with QoS 0 and without the retained flag.
            client.publish(topic, payload, 0, false);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }


    public void removeConnectionListener(ConnectionListener connectionListener) {
        connectionListeners.remove(connectionListener);
    }

    public void removeMessageListener(MessageListener messageListener) {
        messageListeners.remove(messageListener);
    }

    /**
     * 订阅消息
     *
     * @param topics
     */
    public synchronized void subscribe(String... topics) {
        try {
            // Topics are cached even while offline. They reach the broker through subscribeCache
            // on the next transition to CONNECTED.
            cacheSubscribeTopics(topics);
            if (this.isConnected()) {
                logTopic(topics);
                client.subscribe(topics, getQosArray(topics.length), null, new ActionListener(this, ActionListener.Action.SUBSCRIBE));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消订阅
     *
     * @param topics
     */
    public synchronized void unSubscribe(String... topics) {
        try {
            List<String> unSubscribeTopics = new ArrayList<>();
            // Decrements each topic's count. For example a→2 becomes a→1 and is kept, while a→1
            // reaches zero, is removed and is added to the list. A topic that was never cached has
            // a null count and also goes into the broker unsubscribe list.
            for (String t : topics) {
                Integer count = subscribedTopics.get(t);
                if (count != null) {
                    count--;
                }
                if (count != null && count > 0) {
                    subscribedTopics.put(t, count);
                    Log.i(TAG, "=====not unSubscribe topic, count = " + count);
                } else {
                    Log.i(TAG, "=====unSubscribe topic : " + t);
                    subscribedTopics.remove(t);
                    unSubscribeTopics.add(t);
                }
            }
            // The broker call needs only a non-null client, not a connected one.
            if (client != null && !unSubscribeTopics.isEmpty()) {
                String[] array = new String[unSubscribeTopics.size()];
                unSubscribeTopics.toArray(array);
                client.unsubscribe(array);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
