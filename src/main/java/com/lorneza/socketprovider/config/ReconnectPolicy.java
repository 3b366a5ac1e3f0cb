package com.lorneza.socketprovider.config;

/**
 * Whether a dropped quote socket connects again, how often and after how long.
 */
public class ReconnectPolicy {
    /**
     * reconnect by itself after an unexpected drop
     */
    public boolean autoReconnect = true;
    /**
     * whether a dropped connection may be tried again at all
     */
    public boolean reconnectionAllowed = true;
    /**
     * tries after a drop before giving up
     */
    public long maxRetryTimes = 10;
    /**
     * wait before each try, in milliseconds
     */
    public long reconnectDelay = 3000;
}
