/*
 * Turns the results of asynchronous MQTT client actions into Connection status changes or log
 * lines. Each instance is bound to one Connection and one Action when it is built. The client then
 * calls onSuccess or onFailure with the action's token, and a switch on the stored action picks
 * the private handler. Connect and disconnect results update the connection status, and a failed
 * connect counts as DISCONNECTED. Subscribe and publish results are only logged, with either the
 * token's topics or the error message.
 */
package com.sina.ggt.mqttprovider.mqtt;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

class ActionListener implements IMqttActionListener {

    private static final String TAG = "ActionListener";

    private Connection connection;
    private Action action;

    /**
     * Names the client operation this listener reports on, which decides the handler branch in
     * both callbacks.
     */
    enum Action {
        CONNECT,
        DISCONNECT,
        SUBSCRIBE,
        PUBLISH
    }

    public ActionListener(Connection connection, Action action) {
        this.connection = connection;
        this.action = action;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        switch (action) {
            case CONNECT:
                connect();
                break;
            case DISCONNECT:
                disconnect();
                break;
            case SUBSCRIBE:
                subscribe(asyncActionToken);
                break;
            case PUBLISH:
                publish(asyncActionToken);
                break;
            default:
                break;
        }
    }

    private void connect() {
        // Moving to CONNECTED makes Connection resubscribe its cached topics before it notifies
        // its listeners.
        connection.changeConnectionStatus(ConnectionStatus.CONNECTED);
    }

    private void disconnect() {
        connection.changeConnectionStatus(ConnectionStatus.DISCONNECTED);
    }

    private void subscribe(IMqttToken asyncActionToken) {
        // The token may report no topics, so the loop is guarded and the log then shows an empty
        // topic list.
        String[] topics = asyncActionToken.getTopics();
        StringBuffer result = new StringBuffer();
        if (topics != null) {
            for (String t : topics) {
                result.append(t);
                result.append(" ");
            }
        }
        Log.i(TAG, "subscribe success: topic is " + result);
    }

    private void publish(IMqttToken asyncActionToken) {
        String[] topics = asyncActionToken.getTopics();
        StringBuffer result = new StringBuffer();
        if (topics != null) {
            for (String t : topics) {
                result.append(t);
                result.append(" ");
            }
        }
        Log.i(TAG, "publish success: topic is " + result.toString());
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        // The stack trace is printed for every failed action before the action-specific handling
        // runs.
        exception.printStackTrace();
        switch (action) {
            case CONNECT:
                connect(exception);
                break;
            case DISCONNECT:
                disconnect(exception);
                break;
            case SUBSCRIBE:
                subscribe(exception);
                break;
            case PUBLISH:
                publish(exception);
                break;
            default:
                break;
        }

    }

    private void connect(Throwable exception) {
        // Connection sets CONNECTING before it calls connect, so a failed connect moves the status
        // from CONNECTING to DISCONNECTED and its listeners see the change.
        connection.changeConnectionStatus(ConnectionStatus.DISCONNECTED);
    }

    private void disconnect(Throwable exception) {
        connection.changeConnectionStatus(ConnectionStatus.DISCONNECTED);
    }

    private void subscribe(Throwable exception) {
        Log.i(TAG, "subscribe error: " + exception.getMessage());
    }

    private void publish(Throwable exception) {
        Log.i(TAG, "publish error: " + exception.getMessage());
    }
}
