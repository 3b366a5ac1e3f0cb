package com.nortevio.socket.message;

/**
 * A text message of a message socket.
 */
public interface Message2 {
    /**
     * The text that goes over the wire.
     */
    String getContent();
}
