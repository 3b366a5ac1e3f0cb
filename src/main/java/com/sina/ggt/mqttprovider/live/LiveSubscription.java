/*
 * Keeps the listener and topics of one subscription so they can be released together through the
 * manager.
 */
package com.sina.ggt.mqttprovider.live;

/**
 * 直播订阅
 */

public class LiveSubscription {
    private LiveMessageListener listener;
    private String[] topics;

    void add(String... topics) {
        this.topics= topics;
    }

    void setListener(LiveMessageListener listener) {
        this.listener = listener;
    }

    public void unSubscribe() {
        LiveConnectionManager.getInstance().unSubscribe(listener,topics);
        // Clearing both fields makes a second unSubscribe a no-op, because the manager ignores a
        // null listener and null topics.
        this.listener = null;
        this.topics= null;
    }
}
