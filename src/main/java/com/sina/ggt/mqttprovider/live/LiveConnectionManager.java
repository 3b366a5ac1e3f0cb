/*
 * Process-wide owner of the one Connection used for live messages. init must run first: it stores
 * the context and AppBridger and creates the Connection with an internal message listener. Each
 * incoming message is logged, and a ROOMINFO message goes first to the AppBridger. The raw JSON is
 * then offered to every registered LiveMessageListener, each filtering by its own topics and
 * events. subscribe and unSubscribe keep that listener set and the connection's topics in step.
 */
package com.sina.ggt.mqttprovider.live;

import android.content.Context;

import com.nortevio.logutil.LogUtil2;
import com.google.gson.Gson;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.mqttprovider.mqtt.Connection;
import com.sina.ggt.mqttprovider.mqtt.ConnectionListener;
import com.sina.ggt.mqttprovider.mqtt.MessageListener;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class LiveConnectionManager {

    private static final String TAG = "LiveConnectionManager";

    private Connection connection;

    private Context context;

    /**
     * A copy-on-write set lets listeners be added or removed while a message is being delivered.
     * Adding the same listener twice keeps one entry.
     */
    private CopyOnWriteArraySet<LiveMessageListener> messageListeners = new CopyOnWriteArraySet<>();
    private AppBridger appBridger;

    boolean debug;

    /**
     * Holder-class idiom: the instance is created on the first call, and class initialization
     * makes that happen exactly once.
     */
    public static LiveConnectionManager getInstance() {
        return LiveConnectionManager.SingleInstanceHolder.INSTANCE;
    }

    private static final class SingleInstanceHolder {
        private static final LiveConnectionManager INSTANCE = new LiveConnectionManager();
    }

    /*------------------------------------------------调试工具--------------------------------------------------*/


    /**
     * 设置调试
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /*------------------------------------------------调试工具--------------------------------------------------*/

    public AppBridger getAppBridger() {
        return appBridger;
    }

    public void init(Context context, String address, AppBridger appBridger) {
        // A repeat call is ignored only when both context and appBridger were stored as non-null;
        // otherwise a new Connection replaces the current one.
        if (this.context != null && this.appBridger != null) return;
        this.context = context;
        this.appBridger = appBridger;
        newConnection(address);
    }


    /*======================================私有方法============================================*/
    private void newConnection(String address) {
        connection = new Connection(context, address);
        initListener();

    }

    private void initListener() {
        connection.addMessageListener(messageListener);
    }

    private void onMessageReceived(String topic, JSONObject data) {
        if (data == null) return;

        // Every listener sees every message, so filtering is each listener's job. An exception
        // from one listener reaches the catch in messageListener and skips any listeners left in
        // this pass.
        for (LiveMessageListener listener : messageListeners) {
            listener.onMessageReceived(topic, data);
        }
    }
    /*======================================内部方法============================================*/


    /**
     * 连接服务器
     */
    public void connect() {
        if (connection != null) connection.connect();
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Unlike connect, this method and the connection-listener methods below use the connection
        // directly, so they need init to have run.
        connection.disconnect();
    }

    /*======================================服务器回调============================================*/


    /**
     * 添加链接监听
     */
    public void addConnectionListener(ConnectionListener listener) {
        connection.addConnectionListener(listener);
    }

    public void addMessageListener(LiveMessageListener listener) {
        if (listener != null) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(LiveMessageListener listener) {

        if (listener != null) {
            messageListeners.remove(listener);
        }
    }

    /**
     * 移除链接监听
     */
    public void removeConnectionListener(ConnectionListener listener) {
        connection.removeConnectionListener(listener);
    }

    private MessageListener<JSONObject> messageListener = new MessageListener<JSONObject>() {

        @Override
        public void onMessageReceived(String topic, JSONObject data) {
            LogUtil2.log(TAG, "onMessageReceived: " + data.toString());
            try {
                String cmd = data.getString("cmd");
                //TODO 分发command
                if (cmd.equals(Event.ROOMINFO)) {
                    // For ROOMINFO the message's "data" field is parsed into
                    // NewLiveRoom. This runs before the per-listener dispatch.
                    appBridger.onLiveRoomInfo( new Gson().fromJson(data.get("data").toString(), NewLiveRoom.class));
                }
                LogUtil2.log(TAG, "----receiver message topic: " + topic + ", data: " + data.toString());
                LiveConnectionManager.this.onMessageReceived(topic, data);
            } catch (Exception e) {
                LogUtil2.logException(e);
            }
        }
    };
    /*======================================服务器回调============================================*/

    public void publish(String topic, byte[] data) {
        if (connection != null) connection.publish(topic, data);
    }

    /**
     * Until init has created the connection this does nothing, not even registering the listener.
     * A null topic array registers the listener without subscribing to any topic.
     */
    public void subscribe(LiveMessageListener listener, String... topic) {
        if (connection != null) {
            addMessageListener(listener);
            if (topic != null) {
                connection.subscribe(topic);
            }
        }
    }

    /**
     * The listener is removed and the given topics are unsubscribed on the connection, with no
     * count kept of other listeners on the same topics. Null or empty topics only remove the
     * listener.
     */
    public void unSubscribe(LiveMessageListener listener, String... topic) {
        if (connection != null) {
            removeMessageListener(listener);
            if (topic != null && topic.length > 0) {
                connection.unSubscribe(topic);
            }
        }
    }


    public boolean isConnect() {
        return connection != null && connection.isConnected();
    }



    /**
     * Callback into the host app. onLiveRoomInfo receives every ROOMINFO message from any
     * subscribed topic, before the listeners do.
     */
    public interface AppBridger {
        String getUId();
        void onLiveRoomInfo(NewLiveRoom newLiveRoom);
    }
}
