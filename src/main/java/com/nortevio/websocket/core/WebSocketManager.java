/*
 * Owns one WebSocket connection and its lifecycle, tracked as an int state, and routes traffic
 * through a MessageCenter. connect and reconnect build a new WebSocketConnection, hand it to the
 * dispatcher as sender and notify status listeners. The connection's callbacks come back into
 * handleMessage, handleError, onConnected and onRemoteClose, which update state and fan out to
 * listeners. The ConnectionWatcher is registered as a status listener in the constructor.
 */
package com.nortevio.websocket.core;

import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArraySet;

import com.nortevio.socket.message.HeartbeatStrategy;
import com.nortevio.socket.message.Message2;
import com.nortevio.socket.message.MessageCenter;
import com.nortevio.socket.message.MessageHandler;

public class WebSocketManager<T extends Message2> implements MessageHandler<T> {
    private static final int STATE_DEFAULT = 0;//初始化

    private static final int STATE_CONNECTING = 1;//连接中
    private static final int STATE_CONNECTED = 2;//连接上
    private static final int STATE_RECONNECTING = 3;//重连中
    private static final int STATE_DISCONNECTED = 4;//连接断开
    private static final int STATE_FAILED = 5;//连接失败
    private static final int STATE_CLOSED = 6;//连接关闭

    private MessageCenter dispatcher;
    private MessageParser parser = new DefaultMessageParser();
    private CopyOnWriteArraySet<StatusListener> statusListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<MessageListener2> messageListeners = new CopyOnWriteArraySet<>();
    private ReconnectConfig reconnectConfig = new ReconnectConfig();
    private ConnectionWatcher connectionWatcher;
    private WebSocketConnection socket;
    /**
     * Holds one of the STATE_ constants and is written only through setState.
     */
    private int state = STATE_DEFAULT;
    /**
     * Set by disconnect and passed to onClosed so listeners can tell a user close from a drop.
     */
    private boolean closedByUser;
    private int reconnectCount;//重连次数
    private String url; //避免多次建立相同的请求

    public WebSocketManager(String url) {
        this.url = url;
        //消息分发中心
        dispatcher = new MessageCenter();
        dispatcher.setHandler(this);
        //网络监听
        connectionWatcher = new ConnectionWatcher(this);
        addStatusListener(connectionWatcher);
    }

    /**
     * Refuses an empty url, or a socket for the same url in any state other than DEFAULT or
     * DISCONNECTED; for example, CONNECTING with an equal socket url returns false.
     */
    private boolean canConnect() {
        if (TextUtils.isEmpty(url)) {
            Logger.log("-----url is empty");
            return false;
        }
        //已经连接上不处理
        if (state != STATE_DEFAULT && state != STATE_DISCONNECTED && socket != null) {
            String socketUrl = socket.getUrl();
            if (socketUrl != null && socketUrl.equals(url)) {
                Logger.log("-----url is same, and websocket is enabled ");
                return false;
            }
        }
        return true;
    }

    /**
     * From DISCONNECTED or FAILED, a retry is allowed only while enabled and reconnectCount is
     * below maxCount, so maxCount 3 permits attempts at counts 0, 1 and 2. CLOSED never
     * reconnects, and any other state returns true.
     */
    private boolean canReconnect() {
        if (TextUtils.isEmpty(url)) {
            Logger.log("-----reconnect url is empty");
            return false;
        }
        if (state == STATE_DISCONNECTED || state == STATE_FAILED) {
            return reconnectConfig.enabled && reconnectCount < reconnectConfig.maxCount;
        }
        if (state == STATE_CLOSED) {
            return false;
        }
        return true;
    }

    /**
     * true means a user close, so the state becomes CLOSED and the dispatcher is cleared. notify
     * is computed before the state changes, so onClosed fires only when leaving a state that is
     * not already CLOSED or DISCONNECTED.
     */
    private void disconnect(boolean setDefault) {
        Logger.log("-----disconnect");
        this.closedByUser = setDefault;
        boolean notify = state != STATE_CLOSED && state != STATE_DISCONNECTED;
        dispatcher.stop();
        if (closedByUser) {
            setState(STATE_CLOSED);
            dispatcher.clear();
        } else {
            setState(STATE_DISCONNECTED);
        }
        if (socket != null) {
            socket.close();
            socket = null;
        }
        if (notify) {
            notifyClosed(closedByUser);
        }
    }

    public void setMaxReconnectCount(int maxReconnectCount) {
        reconnectConfig.maxCount = maxReconnectCount;
    }

    //心跳
    public void setHeartbeatStrategy(HeartbeatStrategy strategy) {
        dispatcher.setHeartbeatStrategy(strategy);
    }

    //发送消息
    public void send(final T message) {
        // Before any connect or after a user close, the message is handed straight to the local
        // listeners; in every other state it is queued on the dispatcher.
        if (state == STATE_CLOSED || state == STATE_DEFAULT) {
            dispatchMessage(message);
        } else {
            dispatcher.enqueue(message);
        }
    }

    //状态监听
    public void addStatusListener(StatusListener listener) {
        if (listener != null) {
            statusListeners.add(listener);
        }
    }

    //消息监听
    public void addMessageListener(MessageListener2 listener) {
        if (listener != null) {
            messageListeners.add(listener);
        }
    }

    public void setParser(MessageParser parser) {
        this.parser = parser;
    }

    /**
     * 作用 ： webSocket client 回调 onError 是通知出错
     */
    void handleError(Exception error) {
        // Errors outside a connect or reconnect attempt do not change the state.
        if (state == STATE_CONNECTING || state == STATE_RECONNECTING) {
            Logger.log("-----connect error");
            setState(STATE_FAILED);
            for (StatusListener listener : statusListeners) {
                listener.onError();
            }
        }
    }

    /**
     * 接收到服务器发送过来的消息
     */
    @SuppressWarnings("unchecked")
    void handleMessage(String message) {
        // The cast is unchecked, so the parser has to return instances of T.
        T socketMessage = (T) parser.parse(message);
        // The dispatcher sees the message before the listeners do.
        dispatcher.dispatch(socketMessage);
        for (MessageListener2<T> listener : messageListeners) {
            listener.onMessage(socketMessage);
        }
    }

    /**
     * 设置心跳包
     */
    public void setHeartbeatEnabled(boolean enabled) {
        dispatcher.heartbeatStrategy.setEnabled(enabled);
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void dispatchMessage(T socketMessage) {
        for (MessageListener2<T> listener : messageListeners) {
            listener.onMessage(socketMessage);
        }
    }

    void notifyClosed(boolean closedByUser) {
        dispatcher.stop();
        for (StatusListener listener : statusListeners) {
            listener.onClosed(closedByUser);
        }
    }

    public ReconnectConfig getConfig() {
        return reconnectConfig;
    }

    void notifyReconnecting(int reconnectCount) {
        for (StatusListener listener : statusListeners) {
            listener.onReconnecting(reconnectCount);
        }
    }

    /**
     * Synchronized with reconnect. An existing socket is closed without the user flag, and the
     * counters are reset before a fresh socket starts its handshake and becomes the dispatcher's
     * sender.
     */
    public synchronized void connect() {
        if (canConnect()) {
            if (socket != null) {
                disconnect(false);
            }
            Logger.log("-----connect url: " + this.url);
            this.reconnectCount = 0;
            this.closedByUser = false;
            setState(STATE_CONNECTING);
            socket = new WebSocketConnection(this, this.url);
            socket.connect();
            dispatcher.setSender(socket);
            notifyConnecting();
        }
    }

    //刷新链接
    public synchronized void reconnect() {
        // Each accepted attempt opens a new socket and increments the count. When refused because
        // retries are disabled or exhausted (for example, maxCount 3 with reconnectCount 3), it
        // ends in close().
        if (canReconnect()) {
            setState(STATE_RECONNECTING);
            Logger.log("-----reconnecting url: " + url);
            socket = new WebSocketConnection(this, this.url);
            socket.connect();
            dispatcher.setSender(socket);
            reconnectCount++;
            notifyReconnecting(reconnectCount);
        } else {
            if (!reconnectConfig.enabled || reconnectCount >= reconnectConfig.maxCount) {
                close();
            }
        }
    }

    public void close() {
        disconnect(true);
    }

    /**
     * Ignored after a user close, since disconnect has already notified. Otherwise it marks
     * DISCONNECTED and reports the current closedByUser flag.
     */
    public void onRemoteClose() {
        if (state == STATE_CLOSED) {
            return;
        }
        setState(STATE_DISCONNECTED);
        notifyClosed(closedByUser);
    }

    void notifyConnecting() {
        for (StatusListener listener : statusListeners) {
            listener.onConnecting();
        }
    }

    void onConnected() {
        Logger.log("-----onConnected");
        // A successful open resets the retry count, so a later drop gets the full maxCount again.
        this.reconnectCount = 0;
        setState(STATE_CONNECTED);
        // The dispatcher runs only while connected and is stopped again in disconnect and
        // notifyClosed.
        dispatcher.start();
        for (StatusListener listener : statusListeners) {
            listener.onConnected();
        }
    }
}
