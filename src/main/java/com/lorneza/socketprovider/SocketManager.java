/*
 * A process-wide singleton that coordinates socket traffic. It holds the endpoint, the connection
 * state and the current SocketClient, and it keeps pending requests and their MainThreadCallbacks
 * keyed by int reqId. Outgoing messages go through a MessageCenter, and incoming ones fan out to
 * response listeners on a callback pool. Callers set the endpoint, then connect; SocketClient
 * reports back through onConnected, notifyConnectFailed and closeConnection. Each lifecycle event
 * is passed to send listeners, including the ReconnectHandler registered in the constructor. The
 * built-in dispatcher passes each reply to its request's callback and drops non-subscription
 * requests once answered.
 */
package com.lorneza.socketprovider;

import android.text.TextUtils;
import android.util.SparseArray;

import com.nortevio.socket.core.MessageCenter;
import com.nortevio.socket.core.MessageHandler;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.socketprovider.config.ReconnectPolicy;
import com.lorneza.socketprovider.handler.MessageListener2;
import com.lorneza.socketprovider.handler.Request;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SocketManager {

    /**
     * Source of nextReqId values; never reset.
     */
    protected AtomicInteger reqIdCounter;
    private SocketClient socketClient;
    MessageCenter sender = new MessageCenter();
    private static volatile SocketManager instance = null;
    private CopyOnWriteArraySet<Request> sendListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<MessageListener2> responseListeners = new CopyOnWriteArraySet<>();
    /**
     * SparseArray is not thread-safe, so this map and requestCallbacks are read and changed only
     * under this object's monitor.
     */
    private SparseArray<SocketMessage> pendingRequests = new SparseArray<>();
    private SparseArray<MainThreadCallback> requestCallbacks = new SparseArray<>();
    /**
     * With an unbounded LinkedBlockingQueue, ThreadPoolExecutor never grows past its core size of
     * 1. The maximum of 10 is never reached, so tasks run one at a time in submission order.
     */
    private ExecutorService workExecutor = new ThreadPoolExecutor(1, 10, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    /**
     * Same one-thread behaviour, so response callbacks run in the order messages arrived.
     */
    private ExecutorService callbackExecutor = new ThreadPoolExecutor(1, 5, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    private String host;
    private int port;
    // 1：连接中，2：已连接，3：重连中，4：已断开，6：已关闭
    private int connectionState = 0;
    private ReconnectPolicy reconnectPolicy = new ReconnectPolicy();
    private long reconnectCount = 0;
    /**
     * Once set to true by a requested close, it stays true until connect resets it.
     */
    private boolean disconnectRequested;
    private ReconnectHandler reconnector;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * A failed send is reported to every response listener as unhandled. For the dispatcher, that
     * means the request's callback gets onUnhandled and a non-subscription request is removed.
     */
    private MessageHandler<SocketMessage> sendCallback = new MessageHandler<SocketMessage>() {
        @Override
        public void onSendFailed(SocketMessage message) {
            if (message != null) {
                SocketLog.info("SendFailed----" + message.toBaseMsg());
                SocketMessage socketMessage = getRequest((int) message.toBaseMsg().getHead().getReqID());
                for (MessageListener2 responseListener : responseListeners) {
                    responseListener.onUnhandled(socketMessage, message.toBaseMsg());
                }
            }
        }
    };

    /**
     * 消息回调_规则
     * 1.订阅消息。回调之后不移除请求
     * 2.其他消息，在dispatcher回调之后，移除请求
     */
    private MessageListener2 dispatcher = new MessageListener2() {
        @Override
        public void onMessage(SocketMessage in, BaseProto.BaseMsg body) {
            // The head's reqID is cast to int here as everywhere else, so the keys match those
            // used by registerRequest.
            int reqId = (int) body.getHead().getReqID();
            try {
                // Callback exceptions are swallowed so that the request cleanup below still runs.
                MainThreadCallback callback = getCallback(reqId);
                if (callback != null) {
                    callback.onMessage(in, body);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Subscription requests stay registered so later pushes with the same reqId reach the
            // callback, until removeRequest is called, as RequestHandle.cancel does.
            SocketMessage request = getRequest(reqId);
            if (request != null && !request.isSubscribe()) {
                removeRequest((int) body.getHead().getReqID());
            }
        }

        @Override
        public void onUnhandled(SocketMessage input, BaseProto.BaseMsg body) {
            int reqId = (int) body.getHead().getReqID();

            try {
                MainThreadCallback callback = getCallback(reqId);
                if (callback != null) {
                    callback.onUnhandled(input, body);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            SocketMessage request = getRequest(reqId);
            if (request != null && !request.isSubscribe()) {
                removeRequest((int) body.getHead().getReqID());
            }
        }
    };

    /**
     * Example: disconnect() sets the state to 6 and clears the sender. A socket error sets it to
     * 4, but if a disconnect was already requested it stays at 6. pendingRequests is left
     * untouched here.
     */
    synchronized void closeConnection(boolean requested) {
        SocketLog.info("-----disconnect");
        if (!disconnectRequested) {
            disconnectRequested = requested;
        }
        sender.stop();

        if (disconnectRequested) {
            setConnectionState(6);
            sender.clear();
        } else {
            setConnectionState(4);
        }

        if (socketClient != null) {
            socketClient.close();
            socketClient = null;
        }
        notifyDisconnect(disconnectRequested);
    }

    /**
     * Example: in state 2 with a client on the same host and port it returns false. A new port,
     * state 0 or 4, or no client returns true.
     */
    private boolean canConnect() {
        if (TextUtils.isEmpty(host) || port == 0) {
            SocketLog.info("-----host is empty or port == 0");
            return false;
        }
        if (connectionState == 0 || connectionState == 4 || socketClient == null) {
            return true;
        }
        String clientHost = socketClient.getHost();
        int clientPort = socketClient.getPort();
        if (TextUtils.isEmpty(clientHost) || !clientHost.equals(host) || clientPort != port) {
            return true;
        } else {
            SocketLog.info("-----host and port is same, and socketClient is enabled ");
            return false;
        }
    }

    /**
     * In states 4 and 5 the retry count is capped by the policy: maxRetryTimes 3 allows attempts
     * while reconnectCount is 0, 1 or 2. Any other state except 6 (closed) allows a reconnect.
     */
    private boolean canReconnect() {
        if (TextUtils.isEmpty(host) || port == 0) {
            SocketLog.info("-----reconnect host is empty or port == 0");
            return false;
        }
        if (connectionState == 4
                || connectionState == 5) {
            return reconnectPolicy.reconnectionAllowed && reconnectCount < reconnectPolicy.maxRetryTimes;
        }
        return connectionState != 6;
    }

    /**
     * Ids are offset by one million, so the first call returns 1000001.
     */
    public int nextReqId() {
        return reqIdCounter.incrementAndGet() + 1000 * 1000;
    }

    /**
     * Send failures are routed to sendCallback, and the reconnector and dispatcher are registered
     * before any connection exists.
     */
    public SocketManager() {
        sender.setMessageHandler(sendCallback);
        reqIdCounter = new AtomicInteger();
        reconnector = new ReconnectHandler(this);
        addSendListener(reconnector);
        addResponseListener(dispatcher);

    }

    public void addSendListener(Request listener) {
        if (listener != null) {
            sendListeners.add(listener);
        }
    }

    public void addResponseListener(MessageListener2 listener) {
        if (listener != null) {
            responseListeners.add(listener);
        }
    }

    public void removeResponseListener(MessageListener2 listener) {
        if (listener != null) {
            responseListeners.remove(listener);
        }
    }

    /**
     * Messages are dropped, not queued, unless the state is 2; resendPending can send pending
     * requests again later.
     */
    void sendMessage(SocketMessage msg) {
        if (isConnected()) {
            sender.send(msg);
        } else {
            SocketLog.info("send message no connected");
        }
    }

    /**
     * The MessageCenter sees the message on the calling thread. Listeners run later on the
     * callback pool, where the request lookup may return null if it was removed in between.
     */
    void dispatchReceive(final SocketMessage message) {
        if (message != null) {
            sender.onReceived(message);
            executeCallback(new Runnable() {
                @Override
                public void run() {
                    SocketMessage request = getRequest((int) message.toBaseMsg().getHead().getReqID());
                    for (MessageListener2 responseListener : responseListeners) {
                        responseListener.onMessage(request, message.toBaseMsg());
                    }
                }
            });

        }
    }

    /**
     * The callback learns the reqId before it is stored, so it only takes the answers to its own
     * request. A second registration with the same reqId replaces the first.
     */
    final synchronized void registerRequest(SocketMessage req, MainThreadCallback callback) {
        if (req != null) {
            int reqId = (int) req.toBaseMsg().getHead().getReqID();
            SocketLog.info("---add FdzqPackage  reqId: " + reqId);
            pendingRequests.put(reqId, req);
            if (callback != null) {
                callback.setRequestId(reqId);
                requestCallbacks.put(reqId, callback);
            }
        }
    }

    public synchronized SocketMessage getRequest(int reqId) {
        return pendingRequests.get(reqId);
    }

    public synchronized MainThreadCallback getCallback(int reqId) {
        return requestCallbacks.get(reqId);
    }

    final synchronized void removeRequest(int reqId) {
        SocketLog.info("---remove FdzqPackage  reqId: " + reqId);
        pendingRequests.remove(reqId);
        requestCallbacks.remove(reqId);
    }

    /**
     * Recreates the pool if it has been shut down.
     */
    public void execute(Runnable runnable) {
        if (workExecutor == null || workExecutor.isShutdown()) {
            workExecutor = new ThreadPoolExecutor(1, 10, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        }
        workExecutor.execute(runnable);
    }


    public void executeCallback(Runnable runnable) {
        if (callbackExecutor == null || callbackExecutor.isShutdown()) {
            callbackExecutor = new ThreadPoolExecutor(1, 5, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        }
        callbackExecutor.execute(runnable);
    }

    public void setServer(String host, int port) {
        setEndpoint(host, port);
    }

    /**
     * Only stores the values; they take effect on the next connect or reconnect.
     */
    public void setEndpoint(final String host, final int port) {
        this.host = host;
        this.port = port;
    }

    void notifyConnecting() {
        for (Request sendListener : sendListeners) {
            sendListener.onConnecting();
        }
    }


    void notifyConnectFailed() {
        for (Request sendListener : sendListeners) {
            sendListener.onConnectError();
        }
    }

    void notifyDisconnect(boolean requested) {
        for (Request sendListener : sendListeners) {
            sendListener.onDisconnect(requested);
        }
    }

    void notifyConnectTime(long reconnectCount) {
        for (Request sendListener : sendListeners) {
            sendListener.onReconnect(reconnectCount);
        }
    }
    public ReconnectPolicy getReconnectPolicy() {
        return reconnectPolicy;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    /**
     * An existing client is closed first with requested=false, so listeners see an unrequested
     * disconnect. Counters are then reset and the blocking SocketClient.connect runs on a new
     * thread, so the caller is not held for the connect timeout.
     */
    public synchronized void connect() {
        try {
            if (canConnect()) {
                if (socketClient != null) {
                    closeConnection(false);
                }
                sender.setReconnectPolicy(reconnectPolicy);
                SocketLog.info("-----connect host: " + host + ", port: " + port);
                reconnectCount = 0;
                disconnectRequested = false;
                setConnectionState(1);
                socketClient = new SocketClient(this, host, port);
                sender.setMessageSender(socketClient);
                final SocketClient client = socketClient;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        client.connect();
                    }
                }).start();
            }
        } catch (Throwable e) {
            notifyConnectFailed();
        }
    }

    /**
     * Unlike connect, this blocks the caller while holding the manager lock, so getRequest and
     * registerRequest wait until the attempt ends. The count is incremented after the attempt, so
     * the first reconnect reports 0 to listeners. When no reconnect is allowed, the connection is
     * closed as requested (state 6).
     */
    synchronized void reconnect() {
        if (canReconnect()) {
            setConnectionState(3);
            SocketLog.info("-----reconnecting host: " + host + ", port: " + port);
            socketClient = new SocketClient(this, host, port);
            notifyConnectTime(reconnectCount);
            sender.setMessageSender(socketClient);
            socketClient.connect();
            reconnectCount++;
        } else {
            disconnect();
        }
    }

    public void disconnect() {
        closeConnection(true);
    }

    public boolean isConnected() {
        return connectionState == 2;
    }

    /**
     * The map is cloned under the lock so that network sends happen without holding it; each entry
     * is sent only if the state is connected.
     */
    void resendPending() {
        SparseArray<SocketMessage> snapshot;
        synchronized (this) {
            snapshot = pendingRequests.clone();
        }
        for (int i = 0; i < snapshot.size(); i++) {
            SocketMessage fdzqPacket = snapshot.valueAt(i);
            if (fdzqPacket != null) {
                try {
                    getInstance().sendMessage(fdzqPacket);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Restarts the sender that closeConnection stopped, and resets the retry count so a later drop
     * gets the full retry budget.
     */
    void onConnected() {
        reconnectCount = 0;
        setConnectionState(2);
        sender.start();
        for (Request sendListener : sendListeners) {
            sendListener.onConnected();
        }
    }
    /**
     * The request is registered before the send is queued, so even a fast reply finds its
     * callback. The returned handle is the only way to cancel the request or, for a subscription,
     * unsubscribe it.
     */
    public RequestHandle sendRequest(final SocketMessage msg, MainThreadCallback callback) {
        registerRequest(msg, callback);
        getInstance().execute(new Runnable() {
            @Override
            public void run() {
                sendMessage(msg);
            }
        });
        return new RequestHandle(msg);
    }

}
