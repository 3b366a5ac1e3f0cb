package com.nortevio.socket.message;

/**
 * Writes one message to the connection; throws when it can't.
 */
public interface MessageSender {
    void sendMessage(Message2 message) throws Exception;
}
