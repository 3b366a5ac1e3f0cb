/*
 * Owns one TCP connection for SocketManager. connect opens and configures the socket, creates the
 * data streams, reports success to the manager, and starts a PacketReader built around this
 * client. onReceive handles each incoming message. send writes each SocketMessage as a 4-byte
 * length and then the serialized protobuf, under the message's own monitor so that a RequestHandle
 * cancel cannot interleave with it. Each received heartbeat sends one back and restarts a
 * 40-second watchdog on the main looper. A watchdog timeout, a SocketException or an EOFException
 * leads to manager.closeConnection(false).
 */
package com.lorneza.socketprovider;

import android.os.Handler;
import android.os.Looper;

import com.nortevio.socket.core.Message2;
import com.nortevio.socket.core.MessageSender;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class SocketClient implements MessageSender {
    private Socket socket;
    private DataOutputStream outputStream;
    private DataInputStream inputStream;
    private PacketReader packetReader;
    private Handler handler;
    private SocketManager manager;
    private String host;
    private int port;
    private boolean longConnection = true;

    /**
     * Static, so every client uses the same 40-second limit between heartbeats.
     */
    private static long heartbeatTimeout = 40 * 1000L;
    /**
     * The Handler runs this on the main looper; the new thread moves the close-and-notify work off
     * that thread.
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SocketLog.info("heartbeat Timeout");
                    onSocketError(new SocketException("heartbeat Timeout > " + heartbeatTimeout));
                }
            }).start();
        }
    };

    public SocketClient(SocketManager manager, String host, int port) {
        this.manager = manager;
        this.host = host;
        this.port = port;
        this.packetReader = new PacketReader(this);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public DataInputStream getInputStream() {
        return inputStream;
    }

    /**
     * socket is set to null only when close succeeds. Removing the pending watchdog stops a closed
     * client from raising a later timeout.
     */
    synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
                socket = null;
                if (handler != null) {
                    handler.removeCallbacks(heartbeatTask);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocks the calling thread for up to the 20-second connect timeout. It does nothing when a
     * socket already exists, so repeat calls cannot open a second connection. Any failure ends in
     * notifyConnectFailed.
     */
    public synchronized void connect() {
        try {
            // Bound to the main looper whatever thread calls connect, so heartbeat timeouts always
            // fire there.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            if (socket == null) {
                socket = new Socket();
                socket.setTrafficClass(4);
                socket.setTcpNoDelay(true);// 打开或关闭Nagle算法，true：关闭此算法；false：打开。
                // With longConnection true, the 60-second read timeout is longer than the
                // 40-second heartbeat watchdog.
                socket.setSoTimeout(longConnection ? 60000 : 20000);// 读取超时设置
                socket.setReceiveBufferSize(16384); //16K
                socket.setSendBufferSize(8192); //8k
                socket.setKeepAlive(longConnection);
                socket.setPerformancePreferences(3, 2, 1); // 1. 是短连接 2. 是延迟 3. 是带宽
                socket.setReuseAddress(false); // 不复用地址
                SocketLog.info("socket host: " + host + ", port: " + port + " connecting...");
                manager.notifyConnecting();
                socket.connect(new InetSocketAddress(host, port), 20 * 1000);
                inputStream = new DataInputStream(socket.getInputStream());
                outputStream = new DataOutputStream(socket.getOutputStream());
                // The manager switches to connected (state 2) before the reader starts, so replies
                // can be dispatched from the first packet.
                manager.onConnected();
                packetReader.start();
            }
        } catch (Throwable e) {
            SocketLog.printTrace(e);
            manager.notifyConnectFailed();
        }
    }


    @Override
    public void send(Message2 message) throws Exception {
        // Any message that is not a SocketMessage is ignored without error.
        if (message != null && message instanceof SocketMessage) {
            SocketMessage fdzqPacket = ((SocketMessage) message);
            BaseProto.BaseMsg baseMsg = fdzqPacket.toBaseMsg();
            if (baseMsg == null) {
                return;
            }
            try {
                synchronized (fdzqPacket) {
                    // 2：请求已取消
                    if (fdzqPacket.getSequence() == 2) {
                        SocketLog.info("no send, because of request is canceled, reqId: " + fdzqPacket.getId());
                        throw new RuntimeException("request is canceled; reqId: " + fdzqPacket.getId());
                    }
                    // 1：已发送
                    fdzqPacket.setSequence(1);
                    SocketLog.info("send---" + baseMsg);
                    // DataOutputStream writes the length as a 4-byte big-endian int. For example,
                    // a 25-byte body goes out as 00 00 00 19 followed by the 25 bytes.
                    outputStream.writeInt(baseMsg.getSerializedSize());
                    baseMsg.writeTo(outputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onDisconnectError(e);
                throw e;
            }
        }
    }

    /**
     * Clearing any queued watchdog before posting a new one keeps at most one timeout pending.
     */
    private void scheduleHeartbeat() {
        if (handler != null) {
            handler.removeCallbacks(heartbeatTask);
        }
        // Goes through the manager, which drops the heartbeat when the state is not connected.
        manager.sendMessage(SocketMessage.heartbeat());
        if (handler != null) {
            handler.postDelayed(heartbeatTask, heartbeatTimeout);
        }
    }

    void onReceive(Message2 message) {
        if (message != null && message instanceof SocketMessage) {
            SocketMessage fdzqPacket = ((SocketMessage) message);
            BaseProto.BaseMsg baseMsg = fdzqPacket.toBaseMsg();
            if (baseMsg == null) {
                return;
            }
            SocketLog.info("read----" + baseMsg);

            // Heartbeats are consumed here and never reach the manager's listeners.
            if (baseMsg.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Heartbeat) {//心跳
                scheduleHeartbeat();
            } else {
                manager.dispatchReceive(fdzqPacket);
            }
        }
    }


    /**
     * Used by the heartbeat watchdog. Unlike onDisconnectError it also stops the packet reader;
     * other exception types are ignored.
     */
    void onSocketError(Throwable e) {
        if (e instanceof SocketException
                || e instanceof EOFException) {
            packetReader.stop();
            manager.closeConnection(false);
        }
    }

    void onDisconnectError(Throwable e) {
        if (e instanceof SocketException
                || e instanceof EOFException) {
            // Only closes the connection; the packet reader is left to stop on its own error.
            manager.closeConnection(false);
        }
    }


}
