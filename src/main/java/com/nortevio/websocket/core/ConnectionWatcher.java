/*
 * Listens to the manager's status and schedules manager.reconnect() on a daemon Timer after
 * config.delayMillis whenever the connection errors or closes without the user asking. At most one
 * try is pending at a time: each schedule cancels the one before, and a successful connect cancels
 * it. A user close cancels the pending try and also stops the Timer. The code that touches timer
 * and pending locks on this.
 */
package com.nortevio.websocket.core;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Tries the connection again, after the configured delay, when it drops or fails to open; a close
 * asked for by the user stops it.
 */
class ConnectionWatcher implements StatusListener {
    private final WebSocketManager manager;
    private Timer timer;
    private TimerTask pending;

    ConnectionWatcher(WebSocketManager manager) {
        this.manager = manager;
    }

    private synchronized void scheduleReconnect() {
        ReconnectConfig config = manager.getConfig();
        // With reconnecting off, errors and drops only end the connection.
        if (!config.enabled) {
            return;
        }
        // Cancelling first keeps a burst of errors and closes down to one pending reconnect; with
        // the default 3000 ms, a drop at time t is retried at t + 3 s.
        cancel();
        if (timer == null) {
            // Created lazily and as a daemon, so it does not keep the process alive; it is rebuilt
            // after a user close.
            timer = new Timer("websocket-reconnect", true);
        }
        pending = new TimerTask() {
            @Override
            public void run() {
                manager.reconnect();
            }
        };
        timer.schedule(pending, config.delayMillis);
    }

    private synchronized void cancel() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected() {
        cancel();
    }

    @Override
    public void onReconnecting(int count) {
        Logger.log("-----reconnecting " + count);
    }

    @Override
    public void onClosed(boolean closedByUser) {
        if (closedByUser) {
            synchronized (this) {
                cancel();
                if (timer != null) {
                    timer.cancel();
                    // A cancelled Timer cannot take new tasks, so it is dropped and
                    // scheduleReconnect makes a new one.
                    timer = null;
                }
            }
        } else {
            scheduleReconnect();
        }
    }

    @Override
    public void onError() {
        scheduleReconnect();
    }
}
