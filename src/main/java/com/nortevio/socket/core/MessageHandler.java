package com.nortevio.socket.core;

/**
 * Told about each message that the MessageCenter could not send.
 */
public interface MessageHandler<T extends Message2> {
    void onSendFailed(T message);
}
