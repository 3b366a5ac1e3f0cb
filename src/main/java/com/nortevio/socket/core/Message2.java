package com.nortevio.socket.core;

/**
 * A message of a binary socket, as the MessageCenter queues it.
 */
public interface Message2 {
    /**
     * Lower goes first.
     */
    int getPriority();

    String getId();

    String getTag();
}
