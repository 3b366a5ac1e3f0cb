package com.nortevio.notification;

/**
 * Handles the messages of one kind that the {@link NotificationCenter} dispatches.
 */
public interface NotificationHandler<T extends NotificationMessage> {

    boolean canHandle(T message);

    void handle(T message);

    /**
     * Whether the message is to be shown at all; a sender shows it only then.
     */
    default boolean canSend(T message) {
        return true;
    }
}
