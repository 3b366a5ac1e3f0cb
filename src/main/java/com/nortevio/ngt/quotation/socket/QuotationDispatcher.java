/*
 * Keeps listeners for the whole process and, for each dispatched message, posts one task to the
 * main looper that calls every listener in turn. A listener that throws is logged and skipped, so
 * the listeners after it still get the message.
 */
package com.nortevio.ngt.quotation.socket;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each message of the quotation socket to every listener, on the main thread.
 */
public class QuotationDispatcher {
    private static final QuotationDispatcher INSTANCE = new QuotationDispatcher();
    /**
     * Copy-on-write lets listeners be added or removed from any thread while a posted task is
     * looping. The loop sees the list as it was when its iteration began.
     */
    private final CopyOnWriteArrayList<QuotationListener> listeners = new CopyOnWriteArrayList<>();
    private Handler handler;

    public static QuotationDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(QuotationListener listener) {
        // A listener already in the list is not added again, so it hears each message once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(QuotationListener listener) {
        listeners.remove(listener);
    }

    void dispatch(final QuotationChannel channel, final QuotationMessage message) {
        synchronized (this) {
            // The handler is created on first use under the lock, so concurrent first dispatches
            // share one handler bound to the main looper.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (QuotationListener listener : listeners) {
                    try {
                        listener.onMessage(channel, message);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
