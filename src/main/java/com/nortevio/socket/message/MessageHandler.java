package com.nortevio.socket.message;

/**
 * Receives the messages that the MessageCenter hands back to the application: the ones it could
 * not send (so the application still sees what it asked for) and nothing else.
 */
public interface MessageHandler<T extends Message2> {
    void dispatchMessage(T message);
}
