/*
 * Runs one daemon thread that sends the heartbeat when it is due, then waits for the next queued
 * message, so heartbeats and application messages share one sender and go out one at a time. The
 * queue is not emptied by stop, so messages enqueued while stopped go out after the next start
 * unless clear runs first.
 */
package com.nortevio.socket.message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Queues outgoing messages and writes them, one at a time in order, through the sender on its own
 * thread while started; sends the heartbeat of the strategy every interval. A message that the
 * sender refuses goes to the handler. Received messages pass through dispatch, which keeps track
 * of heartbeat answers.
 */
public class MessageCenter<T extends Message2> {
    public HeartbeatStrategy heartbeatStrategy;
    private final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<>();
    private MessageHandler<T> handler;
    private volatile MessageSender sender;
    private volatile Thread worker;
    /**
     * Stays zero until the first heartbeat answer is dispatched.
     */
    private volatile long lastHeartbeatAnswer;

    public void setHandler(MessageHandler<T> handler) {
        this.handler = handler;
    }

    public void setSender(MessageSender sender) {
        this.sender = sender;
    }

    public void setHeartbeatStrategy(HeartbeatStrategy strategy) {
        this.heartbeatStrategy = strategy;
    }

    public void enqueue(T message) {
        if (message != null) {
            queue.offer(message);
        }
    }

    /**
     * Called with every received message.
     */
    public void dispatch(T message) {
        if (message != null && heartbeatStrategy != null && heartbeatStrategy.isHeartbeatAnswer(message)) {
            lastHeartbeatAnswer = System.currentTimeMillis();
        }
    }

    public long getLastHeartbeatAnswer() {
        return lastHeartbeatAnswer;
    }

    /**
     * A second call while the worker lives does nothing; after stop the field is null, so a fresh
     * thread is made.
     */
    public synchronized void start() {
        if (worker != null && worker.isAlive()) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop(Thread.currentThread());
            }
        }, "message-center");
        thread.setDaemon(true);
        worker = thread;
        thread.start();
    }

    /**
     * Clearing the field first makes the old thread leave at its next loop check, even when the
     * interrupt lands inside write and its exception is caught there.
     */
    public synchronized void stop() {
        Thread thread = worker;
        worker = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    public void clear() {
        queue.clear();
    }

    private void loop(Thread self) {
        // Starting at now makes the first heartbeat go out as soon as the loop runs.
        long nextHeartbeat = System.currentTimeMillis();
        while (worker == self) {
            try {
                HeartbeatStrategy strategy = heartbeatStrategy;
                if (strategy != null && strategy.isEnabled() && System.currentTimeMillis() >= nextHeartbeat) {
                    nextHeartbeat = System.currentTimeMillis() + strategy.getIntervalMillis();
                    write(strategy.createHeartbeat(), null);
                }
                // With heartbeats on, the poll waits only until the next one is due, at least 1 ms
                // (e.g. an interval of 30000 ms with 5000 ms passed waits 25000); otherwise it
                // wakes each second to notice stop or a newly enabled strategy.
                long wait = strategy != null && strategy.isEnabled()
                        ? Math.max(1, nextHeartbeat - System.currentTimeMillis()) : 1000;
                T message = queue.poll(wait, TimeUnit.MILLISECONDS);
                if (message != null) {
                    write(message, message);
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Heartbeats pass null as own, so a failed heartbeat is dropped, while a queued message goes
     * back to the handler, also when no sender is set.
     */
    private void write(Message2 message, T own) {
        MessageSender current = sender;
        try {
            if (current == null) {
                throw new IllegalStateException("no sender");
            }
            current.sendMessage(message);
        } catch (Exception e) {
            if (own != null && handler != null) {
                handler.dispatchMessage(own);
            }
        }
    }
}
