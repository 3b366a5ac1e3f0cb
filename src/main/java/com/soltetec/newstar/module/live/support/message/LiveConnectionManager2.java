/*
 * Process-wide owner of a single MQTT connection, fanning each incoming JSON message out to the
 * registered LiveMessageHandler instances. init must run first, because subscribe and unsubscribe
 * do nothing while the connection is null. Each message is checked for a roominfo cmd and handed
 * to the room listener, then passed to every registered handler, whose own matches check filters
 * it by topic and cmd.
 */
package com.soltetec.newstar.module.live.support.message;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.soltetec.newstar.module.live.support.http.data.NewLiveRoom;
import com.sina.ggt.mqttprovider.mqtt.Connection;
import com.sina.ggt.mqttprovider.mqtt.MessageListener;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * mqtt服务连接管理类
 */
public class LiveConnectionManager2 {


    private Connection connection;

    /**
     * Copy-on-write set: dispatch iterates over a snapshot, so handlers added or removed while a
     * message is being delivered do not disturb the loop, and adding the same handler twice keeps
     * one entry.
     */
    private CopyOnWriteArraySet<LiveMessageHandler> listeners = new CopyOnWriteArraySet<>();

    /**
     * The instance is created lazily on the first call, through the holder class, which the JVM
     * initialises once.
     */
    public static LiveConnectionManager2 getInstance() {
        return LiveConnectionManager2.InstanceHolder.instance;
    }

    private MessageListener<JSONObject> messageListener = new MessageListener<JSONObject>() {
        @Override
        public void onMessageReceived(String topic, JSONObject message) {
            Log.d("LiveConnectionManager", "onMessageReceived: " + message.toString());
            try {
                // A message without a cmd field throws here and is dropped before it reaches any
                // handler, because the catch below swallows the exception.
                String cmd = message.getString("cmd");
                if (cmd.equals(LiveCmd.ROOM_INFO)) {
                    Gson gson = new Gson();
                    // A roominfo message reaches the room listener first and then, like every
                    // other cmd, the registered handlers too.
                    NewLiveRoom roomInfo = gson.fromJson(message.getString("data"), NewLiveRoom.class);
                    roomListener.onRoomInfo(roomInfo);
                }
                Log.d("LiveConnectionManager", "----receiver message topic: " + topic + ", data: " + message.toString());
                //分发消息到订阅相关消息的listener
                dispatch(topic, message);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private RoomListener roomListener;

    public interface RoomListener {
        void onRoomInfo(NewLiveRoom room);
    }


    /**
     * 分发消息
     *
     * @param topic   消息对应的主题
     * @param message 消息
     */
    private void dispatch(String topic, JSONObject message) {
        if (message != null) {
            for (LiveMessageHandler listener : listeners) {
                listener.dispatch(topic, message);
            }
        }
    }

    /**
     * Connects to the live rooms' broker the first time (the live room calls it on opening) and
     * hands roominfo messages to the given listener.
     */
    public void init(Context context, String address, RoomListener listener) {
        // The room listener is replaced on every call, but the connection is built only on the
        // first call; addresses passed in later calls are ignored.
        roomListener = listener;
        if (connection == null) {
            // The application context is stored rather than the caller's context, so the
            // connection's lifetime is not tied to one screen.
            connection = new Connection(context.getApplicationContext(), address);
            connection.addMessageListener(messageListener);
            connection.connect();
        }
    }

    public void addListener(LiveMessageHandler listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * 订阅topic
     *
     * @param listener 监听消息其对象
     * @param topics   订阅的主题列表
     */
    public void subscribe(LiveMessageHandler listener, String... topics) {
        // The handler is registered before the broker subscription is requested, so it is already
        // in place for the first message on those topics.
        if (connection != null) {
            addListener(listener);
            if (topics != null) {
                connection.subscribe(topics);
            }
        }
    }

    public void removeListener(LiveMessageHandler listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void unsubscribe(LiveMessageHandler listener, String... topics) {
        if (connection != null) {
            removeListener(listener);
            // With null or empty topics, only the handler is removed from the set.
            if (topics != null && topics.length > 0) {
                connection.unSubscribe(topics);
            }
        }
    }

    private static final class InstanceHolder {
        private static final LiveConnectionManager2 instance = new LiveConnectionManager2();
    }
}
