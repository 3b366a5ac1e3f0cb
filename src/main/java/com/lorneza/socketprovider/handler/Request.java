package com.lorneza.socketprovider.handler;

/**
 * Hears the connection events of the quote socket (SocketManager's send listeners).
 */
public interface Request {
    void onConnecting();

    void onConnected();

    void onReconnect(long count);

    /**
     * @param isExpected true when disconnect() asked for it
     */
    void onDisconnect(boolean isExpected);

    void onConnectError();
}
