/*
 * Stand-in for the RTMP client (net.butterflytv.rtmp_client.RtmpClient, a native librtmp wrapper),
 * which no registry serves. A plain stand-in: it opens a TCP connection to the stream's host (port
 * 1935 unless the URL names one) and hands back the bytes it reads; it speaks no RTMP. A host that
 * can't be reached gives an RtmpIOException, as the real client does.
 */
package net.butterflytv.rtmp_client;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

public class RtmpClient {

    private Socket socket;
    private InputStream input;

    public static class RtmpIOException extends IOException {

        public static final int OPEN_ALLOC = -1;
        public static final int OPEN_CONNECT = -3;
        public static final int UNKNOWN_RTMP_OPTION = -4;

        public final int errorCode;

        public RtmpIOException(int errorCode) {
            super("RTMP error: " + errorCode);
            this.errorCode = errorCode;
        }
    }

    public void open(String url, boolean isPublishMode) throws RtmpIOException {
        try {
            URI uri = URI.create(url);
            if (uri.getHost() == null) {
                throw new RtmpIOException(RtmpIOException.UNKNOWN_RTMP_OPTION);
            }
            socket = new Socket();
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), 5000);
            socket.setSoTimeout(10000);
            input = socket.getInputStream();
        } catch (RtmpIOException e) {
            close();
            throw e;
        } catch (IOException | IllegalArgumentException e) {
            close();
            throw new RtmpIOException(RtmpIOException.OPEN_CONNECT);
        }
    }

    /** @return the bytes read, or -1 at the end of the stream */
    public int read(byte[] data, int offset, int size) throws IOException {
        if (input == null) {
            throw new RtmpIOException(RtmpIOException.OPEN_ALLOC);
        }
        return input.read(data, offset, size);
    }

    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
        socket = null;
        input = null;
    }
}
