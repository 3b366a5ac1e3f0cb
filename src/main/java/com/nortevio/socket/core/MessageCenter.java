package com.nortevio.socket.core;

import com.lorneza.socketprovider.config.ReconnectPolicy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The send queue of a socket: messages wait in order of priority (then of arrival) and one thread
 * writes them through the sender while the center is started. A message the sender refuses goes
 * to the handler. Messages sent and not yet answered are kept by id until onReceived sees the
 * answer; when the connection stops they are handed to the handler as failed unless the policy
 * lets the connection come back (then the caller sends them again).
 */
public class MessageCenter {
    private final PriorityBlockingQueue<Entry> queue = new PriorityBlockingQueue<>();
    private final AtomicLong order = new AtomicLong();
    private final Map<String, Message2> inFlight = new HashMap<>();
    private MessageHandler handler;
    private volatile MessageSender sender;
    private volatile Thread worker;
    private ReconnectPolicy reconnectPolicy;

    private class Entry implements Comparable<Entry> {
        final Message2 message;
        final long seq = order.incrementAndGet();

        Entry(Message2 message) {
            this.message = message;
        }

        @Override
        public int compareTo(Entry o) {
            int c = Integer.compare(message.getPriority(), o.message.getPriority());
            return c != 0 ? c : Long.compare(seq, o.seq);
        }
    }

    public void setMessageHandler(MessageHandler handler) {
        this.handler = handler;
    }

    public void setMessageSender(MessageSender sender) {
        this.sender = sender;
    }

    public void setReconnectPolicy(ReconnectPolicy reconnectPolicy) {
        this.reconnectPolicy = reconnectPolicy;
    }

    public void send(Message2 message) {
        if (message != null) {
            queue.offer(new Entry(message));
        }
    }

    /**
     * An answer arrived: its request is no longer waiting.
     */
    public void onReceived(Message2 message) {
        if (message != null && message.getId() != null) {
            synchronized (inFlight) {
                inFlight.remove(message.getId());
            }
        }
    }

    public synchronized void start() {
        if (worker != null && worker.isAlive()) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop(Thread.currentThread());
            }
        }, "socket-sender");
        thread.setDaemon(true);
        worker = thread;
        thread.start();
    }

    @SuppressWarnings("unchecked")
    public synchronized void stop() {
        Thread thread = worker;
        worker = null;
        if (thread != null) {
            thread.interrupt();
        }
        boolean comesBack = reconnectPolicy != null && reconnectPolicy.reconnectionAllowed;
        Message2[] waiting;
        synchronized (inFlight) {
            waiting = inFlight.values().toArray(new Message2[0]);
            inFlight.clear();
        }
        if (!comesBack && handler != null) {
            for (Message2 message : waiting) {
                handler.onSendFailed(message);
            }
        }
    }

    public void clear() {
        queue.clear();
        synchronized (inFlight) {
            inFlight.clear();
        }
    }

    @SuppressWarnings("unchecked")
    private void loop(Thread self) {
        while (worker == self) {
            Entry entry;
            try {
                entry = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            Message2 message = entry.message;
            try {
                MessageSender current = sender;
                if (current == null) {
                    throw new IllegalStateException("no sender");
                }
                if (message.getId() != null) {
                    synchronized (inFlight) {
                        inFlight.put(message.getId(), message);
                    }
                }
                current.send(message);
            } catch (Exception e) {
                if (message.getId() != null) {
                    synchronized (inFlight) {
                        inFlight.remove(message.getId());
                    }
                }
                if (handler != null) {
                    handler.onSendFailed(message);
                }
            }
        }
    }
}
