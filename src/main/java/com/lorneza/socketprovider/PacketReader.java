/*
 * Runs a background daemon thread that reads length-prefixed protobuf frames from the connection's
 * stream. Each frame is a 4-byte size followed by that many bytes, parsed as BaseMsg and passed to
 * the connection's onReceive. Any throwable is reported to the connection's onSocketError, then
 * the thread sleeps one second and tries again. stop() only sets a flag checked at the top of each
 * iteration, so a read already in progress finishes first.
 */
package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.BaseProto;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

class PacketReader {
    // 每次读取的包(数据)
    private byte[] buffer;
    /**
     * Volatile because stop() and start() run on other threads while readLoop polls it.
     */
    private volatile boolean stopped;
    private Thread readerThread;
    private SocketClient connection;

    public PacketReader(SocketClient connection) {
        this.connection = connection;
    }

    /**
     * DataInputStream.readInt reads the size big-endian. A size of 0 gives an empty array and so a
     * default BaseMsg. An OutOfMemoryError, from allocation or rethrown by readBytes after the
     * frame is consumed, becomes a null return that the loop logs and skips.
     */
    private BaseProto.BaseMsg readMessage(DataInputStream dis) throws IOException, OutOfMemoryError {
        try {
            int packageSize = dis.readInt();
            if (packageSize < 0) {
                throw new IOException("Invalid packet size: " + packageSize);
            }
            buffer = readBytes(dis, packageSize);
            return BaseProto.BaseMsg.parseFrom(buffer);
        } catch (OutOfMemoryError error) {
            SocketLog.printTrace(error);
        }
        return null;
    }

    private static byte[] readBytes(DataInputStream dis, int size) throws IOException {
        // Reads in chunks of at most 8192 bytes, using the actual count returned. For example,
        // size 20000 takes reads of up to 8192, 8192 and 3616 bytes, or more reads if the stream
        // returns fewer. With size 0 the chunk is empty and the loop never runs.
        byte[] chunk = new byte[Math.min(size, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = size;
        OutOfMemoryError overflow = null;
        while (remaining > 0) {
            int n = dis.read(chunk, 0, Math.min(remaining, chunk.length));
            // read returns -1 at end of stream; the EOFException reaches readLoop's catch and
            // onSocketError.
            if (n < 0) {
                throw new EOFException();
            }
            if (out != null) {
                try {
                    out.write(chunk, 0, n);
                } catch (OutOfMemoryError error) {
                    // Drop what was buffered and keep consuming the frame so the stream stays aligned.
                    out = null;
                    overflow = error;
                }
            }
            remaining -= n;
        }
        // Thrown only after the whole frame has been consumed, so the next readInt starts at a
        // frame boundary.
        if (overflow != null) {
            throw overflow;
        }
        return out.toByteArray();
    }

    private void readLoop() {
        BaseProto.BaseMsg msg;
        while (!stopped && true) {
            try {
                // A null stream means no open connection. The thread then ends, and start() must
                // create a new one.
                if (connection.getInputStream() == null) {
                    return;
                }
                DataInputStream dis = connection.getInputStream();
                msg = readMessage(dis);
                if (msg == null) {
                    SocketLog.info("read----receivedMsg is null");
                    continue;
                }
                connection.onReceive(SocketMessage.wrap(msg, null));
            } catch (Throwable e) {
                try {
                    connection.onSocketError(e);
                    SocketLog.printTrace(e);
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    void stop() {
        stopped = true;
    }

    /**
     * stopped is cleared before the liveness check, so a thread that was told to stop but is still
     * alive keeps running instead of a second thread being created.
     */
    void start() {
        stopped = false;
        if (readerThread != null && readerThread.isAlive()) {
            SocketLog.info("ReaderThread: " + readerThread.getName() + " is alive");
            return;
        }
        readerThread = new Thread(new Runnable() {
            public void run() {
                readLoop();
            }
        });
        readerThread.setPriority(Thread.MAX_PRIORITY);
        readerThread.setName("Packet write thread_" + threadCounter.incrementAndGet());
        // Daemon, so this thread does not keep the JVM alive.
        readerThread.setDaemon(true);
        readerThread.start();
        SocketLog.info("start readerThread: " + readerThread.getName());
    }


    /**
     * Shared by all readers, so each new thread gets a distinct name suffix.
     */
    private static AtomicInteger threadCounter = new AtomicInteger();

}
