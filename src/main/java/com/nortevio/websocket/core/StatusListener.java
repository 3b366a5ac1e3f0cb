package com.nortevio.websocket.core;

/**
 * Hears the connection state of a WebSocketManager.
 */
public interface StatusListener {
    void onConnecting();

    void onConnected();

    void onReconnecting(int count);

    /**
     * @param closedByUser true when close() asked for it, false when the connection dropped
     */
    void onClosed(boolean closedByUser);

    void onError();
}
