package com.nortevio.websocket.core;

/**
 * Whether and how often a dropped connection is tried again.
 */
public class ReconnectConfig {
    public boolean enabled = true;
    public int maxCount = 10;
    /**
     * wait before each try, in milliseconds
     */
    public long delayMillis = 3000;
}
