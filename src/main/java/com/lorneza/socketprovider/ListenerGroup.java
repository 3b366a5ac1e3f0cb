/*
 * Collects RequestHandle objects so they can all be disposed together. The first stop call
 * disposes each collected handle once, and later stop calls do nothing. After stop, add drops new
 * handles without disposing them, so the caller must cancel those itself. The unsubscribe methods
 * just forward to stop and isStopped.
 */
package com.lorneza.socketprovider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerGroup {

    private List<RequestHandle> listeners = new CopyOnWriteArrayList<RequestHandle>();

    private volatile boolean stopped;

    public synchronized void add(RequestHandle listener) {
        if (stopped) {
            return;
        }
        listeners.add(listener);
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Synchronized with add, so a handle is either added before the disposal loop runs or rejected
     * afterwards.
     */
    public synchronized void stop() {
        if (!stopped) {
            stopped = true;
            for (RequestHandle listener : listeners) {
                listener.dispose();
            }
        }
    }

    public boolean isUnsubscribed() {
        return isStopped();
    }

    public void unsubscribe() {
        stop();
    }
}
