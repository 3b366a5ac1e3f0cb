package com.nortevio.notification;

/**
 * Hears each message that a handler of the {@link NotificationCenter} took.
 */
public interface NotificationListener {

    void onNotify(NotificationMessage message);
}
