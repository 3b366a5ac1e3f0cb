/*
 * Owns the one socket connection and the topic bookkeeping for the whole process. connect builds
 * the WebSocketManager on demand with the JSON parser and a ping/pong heartbeat. The status
 * listener tracks whether the socket is up and, on each connect, resubscribes every held topic.
 * The message listener finds a subscription holding the topic, caches the last message per topic
 * and type, and hands the message to QuotationDispatcher. add and remove change the reference
 * counts under the manager's lock and send sub or unsub, outside the lock, only for topics gaining
 * their first holder or losing their last.
 */
package com.nortevio.ngt.quotation.socket;

import android.text.TextUtils;

import com.nortevio.socket.message.HeartbeatStrategy;
import com.nortevio.socket.message.Message2;
import com.nortevio.websocket.core.MessageListener2;
import com.nortevio.websocket.core.StatusListener;
import com.nortevio.websocket.core.WebSocketManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The quotation socket: one web socket (WebSocketManager) to the quotation server, the topics
 * that the subscriptions hold (each subscribed once, however many subscriptions hold it) and the
 * messages it receives, which go to QuotationDispatcher. The last message of each type on a held topic
 * is kept: a subscription that takes a topic already held gets it at once (the server sends a topic's
 * data when it is subscribed and when it changes). After a reconnect every held topic is subscribed again.
 */
public class QuotationSocketManager {
    /**
     * A ping is sent every 20 s (20 * 1000 ms), and a pong frame counts as its answer.
     */
    private static final long HEARTBEAT_INTERVAL = 20 * 1000L;
    private static final QuotationSocketManager INSTANCE = new QuotationSocketManager();

    /**
     * Copy-on-write lets findChannel loop over subscriptions on the socket's thread without the
     * lock while add and remove change the list.
     */
    private final CopyOnWriteArrayList<SocketSubscription> subscriptions = new CopyOnWriteArrayList<>();
    /**
     * Maps each topic to the number of subscriptions holding it. A key exists only while its count
     * is at least 1, and the map is guarded by the manager's lock.
     */
    private final Map<String, Integer> topicCounts = new HashMap<>();
    /**
     * Maps topic to message type to the last message received. Entries exist only for topics in
     * topicCounts and are dropped when the last holder leaves.
     */
    private final Map<String, Map<String, QuotationMessage>> lastMessages = new HashMap<>();
    private WebSocketManager<QuotationMessage> socket;
    private String url;
    /**
     * Volatile because socket callbacks write it while send and isConnected read it from other
     * threads.
     */
    private volatile boolean connected;

    public static QuotationSocketManager getInstance() {
        return INSTANCE;
    }

    /**
     * The web socket address of the quotation server ("ws://host:port/path"); takes effect on the
     * next connect.
     */
    public synchronized void setUrl(String url) {
        // Only a different address closes and drops the current socket, and the next connect
        // builds a new one for it. Passing the same address does nothing.
        if (!TextUtils.equals(this.url, url)) {
            this.url = url;
            if (socket != null) {
                socket.close();
                socket = null;
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void connect() {
        // Without an address, connect does nothing, so setUrl must come first.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The socket and its listeners are set up once per socket instance, and later calls only
        // reconnect it.
        if (socket == null) {
            socket = new WebSocketManager<>(url);
            socket.setParser(new QuotationMessage.Parser());
            socket.setHeartbeatStrategy(new HeartbeatStrategy(HEARTBEAT_INTERVAL) {
                @Override
                public Message2 createHeartbeat() {
                    return QuotationMessage.action("ping");
                }

                @Override
                public boolean isHeartbeatAnswer(Message2 message) {
                    return message instanceof QuotationMessage && ((QuotationMessage) message).isPong();
                }
            });
            socket.addStatusListener(statusListener);
            socket.addMessageListener(messageListener);
        }
        socket.connect();
    }

    public synchronized void disconnect() {
        if (socket != null) {
            socket.close();
        }
        // Cleared at once, so send stops writing even before the socket reports it has closed.
        connected = false;
    }

    private final StatusListener statusListener = new StatusListener() {
        @Override
        public void onConnecting() {
        }

        @Override
        public void onConnected() {
            // Set before the resubscribe because send writes only while connected. One sub frame
            // carries every held topic, and since the server sends a topic's data on subscribe,
            // screens get fresh data after each reconnect.
            connected = true;
            String[] topics;
            synchronized (QuotationSocketManager.this) {
                // Topics are snapshotted under the lock and sent outside it, so a slow send cannot
                // block add or remove.
                topics = topicCounts.keySet().toArray(new String[0]);
            }
            if (topics.length > 0) {
                send(QuotationMessage.action("sub", topics));
            }
        }

        @Override
        public void onReconnecting(int count) {
        }

        @Override
        public void onClosed(boolean closedByUser) {
            connected = false;
        }

        @Override
        public void onError() {
            connected = false;
        }
    };

    private final MessageListener2<QuotationMessage> messageListener = new MessageListener2<QuotationMessage>() {
        @Override
        public void onMessage(QuotationMessage message) {
            // what this manager sent comes back here when it could not go out: not data
            if (message == null || TextUtils.isEmpty(message.type) || message.isPong()) {
                return;
            }
            // When several subscriptions hold the topic, the first in the list is passed on, so
            // listeners' accept sees that one.
            QuotationChannel channel = findChannel(message.topic);
            // A message on a topic nobody holds that is not a broadcast type is dropped, for
            // example one arriving just after its last unsubscribe.
            if (channel == null && !message.isForEveryone()) {
                return;
            }
            synchronized (QuotationSocketManager.this) {
                // The containsKey check keeps a remove that ran after findChannel from leaving a
                // stale cache entry. Broadcast messages with no holding subscription are never
                // cached, so they are not replayed to new subscribers.
                if (channel != null && topicCounts.containsKey(message.topic)) {
                    Map<String, QuotationMessage> byType = lastMessages.get(message.topic);
                    if (byType == null) {
                        lastMessages.put(message.topic, byType = new HashMap<>());
                    }
                    // Keyed by type, so a topic that carries several kinds of message keeps the
                    // latest of each.
                    byType.put(message.type, message);
                }
            }
            // Dispatched outside the lock, and the listeners run later on the main thread.
            QuotationDispatcher.getInstance().dispatch(channel, message);
        }
    };

    private QuotationChannel findChannel(String topic) {
        for (SocketSubscription subscription : subscriptions) {
            if (subscription.hasTopic(topic)) {
                return subscription;
            }
        }
        return null;
    }

    private void send(QuotationMessage message) {
        // The field is read once so the null check and the send use the same socket. While not
        // connected the frame is dropped, and held topics are sent again by onConnected from
        // topicCounts.
        WebSocketManager<QuotationMessage> current = socket;
        if (current != null && connected) {
            current.send(message);
        }
    }

    /**
     * Example: two screens take "sh600000". The first raises the count to 1 and a sub frame goes
     * out. The second raises it to 2, sends nothing, and the cached messages for that topic are
     * dispatched with the new subscription as channel.
     */
    SocketSubscription add(String... topics) {
        SocketSubscription subscription = new SocketSubscription(topics);
        List<String> fresh = new ArrayList<>();
        List<QuotationMessage> known = new ArrayList<>();
        synchronized (this) {
            subscriptions.add(subscription);
            for (String topic : subscription.getTopics()) {
                Integer count = topicCounts.get(topic);
                topicCounts.put(topic, count == null ? 1 : count + 1);
                if (count == null) {
                    fresh.add(topic);
                } else if (lastMessages.containsKey(topic)) {
                    known.addAll(lastMessages.get(topic).values());
                }
            }
        }
        if (!fresh.isEmpty()) {
            // The sub frame is sent outside the lock and only for topics that had no holder.
            send(QuotationMessage.action("sub", fresh.toArray(new String[0])));
        }
        // Replayed messages go to every listener, not only the new subscriber's, because the
        // dispatcher serves them all.
        for (QuotationMessage message : known) {
            QuotationDispatcher.getInstance().dispatch(subscription, message);
        }
        return subscription;
    }

    /**
     * A subscription that is unknown or already removed returns at once with no change, so calling
     * remove twice does nothing.
     */
    void remove(SocketSubscription subscription) {
        List<String> released = new ArrayList<>();
        synchronized (this) {
            if (!subscriptions.remove(subscription)) {
                return;
            }
            for (String topic : subscription.getTopics()) {
                Integer count = topicCounts.get(topic);
                // A count of 1 or less releases the topic and its cache, and the topic goes into
                // one unsub frame. For example, a count of 2 drops to 1 with no frame sent, and a
                // count of 1 removes the topic and sends unsub.
                if (count == null || count <= 1) {
                    topicCounts.remove(topic);
                    lastMessages.remove(topic);
                    released.add(topic);
                } else {
                    topicCounts.put(topic, count - 1);
                }
            }
        }
        if (!released.isEmpty()) {
            send(QuotationMessage.action("unsub", released.toArray(new String[0])));
        }
    }
}
