/*
 * Callback pair that receives a socket response along with the request it answers, plus a fallback
 * for responses that were not processed.
 */
package com.lorneza.socketprovider.handler;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.socketprovider.SocketMessage;

public interface MessageListener2 {
    void onMessage(SocketMessage request, BaseProto.BaseMsg message);
    void onUnhandled(SocketMessage request, BaseProto.BaseMsg message);
}
