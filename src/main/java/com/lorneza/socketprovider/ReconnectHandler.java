/*
 * Reacts to connection lifecycle events to keep the socket reconnecting. An unexpected disconnect
 * or a connect error schedules one reconnect after the policy's delay on a lazily created Timer,
 * or disconnects when auto-reconnect is off. An expected disconnect cancels the pending task and
 * discards the Timer. A successful connect cancels any pending task and asks the manager to resend
 * pending requests.
 */
package com.lorneza.socketprovider;

import com.lorneza.socketprovider.handler.Request;

import java.util.Timer;
import java.util.TimerTask;

public class ReconnectHandler implements Request {

    private ReconnectTask reconnectTask;
    private Timer timer;
    private SocketManager manager;

    public ReconnectHandler(SocketManager manager) {
        this.manager = manager;
    }

    /**
     * The previous task is cancelled first so at most one reconnect is pending. A new task is
     * built each time because a cancelled TimerTask cannot be scheduled again.
     */
    private void scheduleReconnect() {
        if (manager.getReconnectPolicy().autoReconnect) {
            if (reconnectTask != null) {
                reconnectTask.cancel();
            }
            reconnectTask = new ReconnectTask();
            if (timer == null) {
                timer = new Timer("backgroundTimer");
            }
            timer.schedule(reconnectTask, manager.getReconnectPolicy().reconnectDelay);
        } else {
            manager.disconnect();
        }
    }

    @Override
    public void onConnecting() {
        SocketLog.info("-----onConnecting");
    }

    @Override
    public void onReconnect(long count) {
        SocketLog.info("-----onReconnect count: " + count);
    }

    @Override
    public void onDisconnect(boolean isExpected) {
        SocketLog.info("-----onDisconnect isExpected: " + isExpected);
        if (!isExpected) {
            scheduleReconnect();
        } else {
            if (reconnectTask != null) {
                reconnectTask.cancel();
                reconnectTask = null;
            }
            if (timer != null) {
                // A cancelled Timer rejects new tasks, so the field is cleared and the next
                // scheduleReconnect creates a fresh one.
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    public void onConnected() {
        SocketLog.info("-----onConnected");
        if (reconnectTask != null) {
            reconnectTask.cancel();
            reconnectTask = null;
        }
        // Resends through the SocketManager singleton, not the manager passed to the constructor.
        SocketManager.getInstance().resendPending();
    }

    @Override
    public void onConnectError() {
        SocketLog.info("-----onConnectError");
        scheduleReconnect();
    }

    private class ReconnectTask extends TimerTask {
        @Override
        public void run() {
            manager.reconnect();
        }
    }
}
