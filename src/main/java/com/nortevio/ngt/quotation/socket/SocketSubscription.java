/*
 * Keeps one subscriber's topics as a fixed list with no repeats and lets the subscriber be removed
 * once from the shared QuotationSocketManager. hasTopic scans that list in order, and unsubscribe
 * and cancel both set a volatile flag before handing this object to the manager's remove.
 */
package com.nortevio.ngt.quotation.socket;

import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * The topics one screen subscribed to; unsubscribe gives them back (a topic that another
 * subscription still holds stays subscribed).
 */
public class SocketSubscription implements QuotationChannel {
    private final String[] topics;
    private volatile boolean unsubscribed;

    SocketSubscription(String... topics) {
        // A LinkedHashSet drops repeated topics but keeps the order they were first seen in, so
        // ("a", "b", "a") becomes ["a", "b"].
        this.topics = new LinkedHashSet<>(Arrays.asList(topics)).toArray(new String[0]);
    }

    @Override
    public String[] getTopics() {
        return topics;
    }

    @Override
    public boolean hasTopic(String topic) {
        for (String t : topics) {
            if (t.equals(topic)) {
                return true;
            }
        }
        return false;
    }

    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    public void unsubscribe() {
        if (!unsubscribed) {
            // The flag is set before remove, so a later call to unsubscribe or cancel returns at
            // the check without reaching the manager again.
            unsubscribed = true;
            QuotationSocketManager.getInstance().remove(this);
        }
    }

    public void cancel() {
        unsubscribe();
    }
}
