/*
 * Wraps each received text in a Message2 whose getContent returns the text unchanged, with no
 * parsing.
 */
package com.nortevio.websocket.core;

import com.nortevio.socket.message.Message2;

/**
 * Keeps the text as it came.
 */
public class DefaultMessageParser implements MessageParser {

    @Override
    public Message2 parse(final String text) {
        return new Message2() {
            @Override
            public String getContent() {
                return text;
            }
        };
    }
}
