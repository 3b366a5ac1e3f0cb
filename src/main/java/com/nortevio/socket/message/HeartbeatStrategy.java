package com.nortevio.socket.message;

/**
 * What a heartbeat looks like on a connection: the message to send every interval, and how to
 * tell its answer among the received messages. While enabled, the MessageCenter sends it every
 * interval once started.
 */
public abstract class HeartbeatStrategy {
    private volatile boolean enabled = true;
    private final long intervalMillis;

    public HeartbeatStrategy(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public abstract Message2 createHeartbeat();

    /**
     * Whether a received message is the answer to a heartbeat.
     */
    public abstract boolean isHeartbeatAnswer(Message2 message);

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
