/*
 * Adapts the WebSocketClient base class to a WebSocketManager. Each socket lifecycle callback
 * (open, message, error, close) is logged and then forwarded to the manager, which drives state
 * and listeners. Outgoing Message2 objects are sent as their text content through the overridden
 * send, so every outbound frame is logged first. The URL string is kept so the manager can compare
 * it and avoid opening a duplicate connection.
 */
package com.nortevio.websocket.core;

import java.net.URI;
import java.nio.channels.NotYetConnectedException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import com.nortevio.socket.message.Message2;
import com.nortevio.socket.message.MessageSender;

public class WebSocketConnection extends WebSocketClient implements MessageSender {
    private WebSocketManager listener;
    /**
     * Kept as the raw string so canConnect in the manager can compare it with its own url.
     */
    private String url;//记住请求地址，避免多次建立相同请求的链接

    public WebSocketConnection(WebSocketManager listener, String url) {
        super(URI.create(url));

        this.listener = listener;
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public void sendMessage(Message2 message) throws Exception {
        send(message.getContent());
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.log("onClose: " + reason);
        listener.onRemoteClose();
    }

    @Override
    public void onError(Exception ex) {
        // A null exception is logged as an empty message and still forwarded, so the manager must
        // accept null.
        Logger.log("onError: " + (ex != null ? ex.getMessage() : ""));
        if (ex != null) {
            ex.printStackTrace();
        }
        listener.handleError(ex);
    }

    @Override
    public void onMessage(String message) {
        Logger.log("onReceiveMessage: " + message);
        listener.handleMessage(message);
    }

    @Override
    public void onOpen(final ServerHandshake handshakedata) {
        Logger.log("onOpen: " + (handshakedata != null ? handshakedata.getHttpStatus() + "_" + handshakedata.getHttpStatusMessage() : ""));
        listener.onConnected();
    }

    @Override
    public void send(String text) throws NotYetConnectedException {
        Logger.log("sendMessage: " + text);
        super.send(text);
    }
}
