package com.sina.ggt.mqttprovider.mqtt;

/**
 * Told each time a Connection's status changes.
 */
public interface ConnectionListener {

    void onConnectChanged(ConnectionStatus status);
}
