/*
 * Callback that receives each parsed server message as a Message2 subtype.
 */
package com.nortevio.websocket.core;

import com.nortevio.socket.message.Message2;

public interface MessageListener2<T extends Message2> {
    //收到服务器的消息
    void onMessage(T message);
}
