/*
 * Remembers the handler and topics of one subscription so that unsubscribe can remove both from
 * LiveConnectionManager2, then clears them.
 */
package com.soltetec.newstar.module.live.support.message;

public class LiveSubscription {

    private String[] topics;

    private LiveMessageHandler handler;

    public void unsubscribe() {
        LiveConnectionManager2.getInstance().unsubscribe(handler, topics);
        handler = null;
        topics = null;
    }

    void setHandler(LiveMessageHandler handler) {
        this.handler = handler;
    }

    void setTopics(String... topics) {
        this.topics = topics;
    }
}
