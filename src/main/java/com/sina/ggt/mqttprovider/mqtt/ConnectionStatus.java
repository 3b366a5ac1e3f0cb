package com.sina.ggt.mqttprovider.mqtt;

/**
 * State of a Connection, reported to its ConnectionListeners. NONE until the first connect.
 */
public enum ConnectionStatus {
    NONE,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED
}
