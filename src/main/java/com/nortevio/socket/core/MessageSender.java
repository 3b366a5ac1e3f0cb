package com.nortevio.socket.core;

/**
 * Writes one message to the connection; throws when it can't.
 */
public interface MessageSender {
    void send(Message2 message) throws Exception;
}
