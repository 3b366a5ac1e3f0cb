package com.nortevio.websocket.core;

import com.nortevio.socket.message.Message2;

/**
 * Turns the text of a received frame into the manager's message type.
 */
public interface MessageParser {
    Message2 parse(String text);
}
