/*
 * Process-wide singleton holding the one TCP socket to the push server and its streams. open
 * connects directly, or through a proxy using an HTTP CONNECT request, at least 8000 ms after the
 * last successful open. It then sends the heartbeat init through a lazily created MessageHandler.
 * send and read check isConnected first and close the tunnel when that check fails. read decodes a
 * frame of three ints (label, type, length) plus a body of at most 16384 bytes into a MessageBean.
 */
package com.aldelio.pns;

import android.os.SystemClock;

import com.aldelio.pns.bean.MessageBean;
import com.aldelio.pns.bean.MessageRegistry;
import com.aldelio.pns.bean.MessageRouting;
import com.aldelio.pns.service.RegistrationService;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * 打开TCP连接，并在后台维持这个连接.
 */
public class Tunnel {
    /**
     * Read once from preferences when the class loads; later changes to the stored interval do not
     * update it.
     */
    public static int heartbeatTimeout = PreferenceUtil.getHeartBeatInterval();
    private static Tunnel instance;

    /**
     * Created on the first stream setup and reused for every later open to send the heartbeat
     * init.
     */
    private MessageHandler handler = null;
    private boolean connected = false;
    private Socket socket;
    private OutputStream outputStream;
    private InputStream inputStream;
    private long lastOpenTime = 0;

    private Tunnel() {
    }

    public static synchronized Tunnel getInstance() {
        if (instance == null) {
            instance = new Tunnel();
        }
        return instance;
    }

    /**
     * The socket goes to port 80 of the given host, and a CONNECT for target:serverPort is
     * written. Only the first read of up to 1024 bytes is checked, and its status line must start
     * with HTTP/ and a 2xx code, e.g. "HTTP/1.1 200 Connection established" passes and "HTTP/1.1
     * 407 ..." fails.
     */
    private void connectViaProxy(String proxyName, InetAddress target) throws IOException {
        socket = new Socket(proxyName, 80);
        socket.setKeepAlive(true);

        Logger.i("Tunnel", "now Connection is :" + socket.getRemoteSocketAddress().toString());

        openStreams();

        String req = "CONNECT " + target.getHostAddress() + ":" + PreferenceUtil.getServerPort() + " HTTP/1.1\r\n" +
                "User-Agent: \r\n\r\n";
        outputStream.write(req.getBytes());
        byte[] buf = new byte[1024];
        int len = inputStream.read(buf, 0, buf.length);
        if (len < 0) {
            throw new IOException("proxy closed connection");
        }
        String resp = new String(buf, 0, len);
        Logger.d("Tunnel", "Wap Proxy Http response --> " + resp);
        String[] parts = resp.split(" ", 3);
        if (parts.length < 2 || !parts[0].startsWith("HTTP/") || !parts[1].startsWith("2")) {
            throw new IOException("proxy refused tunnel");
        }
    }

    /**
     * Closing here resets the flags, so later checks agree that the tunnel is down.
     */
    private void ensureConnected() throws IOException {
        if (!isConnected()) {
            close();
            throw new IOException("not connected");
        }
    }

    private void openStreams() throws IOException {
        outputStream = socket.getOutputStream();
        inputStream = socket.getInputStream();
        if (handler == null) {
            handler = new MessageHandler();
        }
    }

    /**
     * 打开TCP长连接
     *
     * @param choke whether the heartbeat init cause is "choke".
     * @throws IOException if failed to open tunnel.
     */
    public void open(boolean choke) throws IOException {
        // Callers such as start and wakeUp may call open on a live link; it then does nothing.
        if (isConnected()) {
            Logger.i("Tunnel", "Current status is connected don't need open.");
            return;
        }

        // avoid problem that may close/open socket continuously
        final int MIN_OPEN_INTERVAL = 8000;
        final long now = SystemClock.elapsedRealtime();
        // Waits out the rest of the window, e.g. last open at 100000 ms and now 103000 ms gives
        // 8000 - 103000 + 100000 = 5000 ms.
        long waitTime = MIN_OPEN_INTERVAL - now + lastOpenTime;
        if (waitTime > 0) {
            try {
                Thread.sleep(waitTime);
            } catch (InterruptedException e) {
                // The interrupt status is restored, and the interrupt is reported as an
                // IOException subtype so callers handle it as a failed open.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("interrupted before open");
            }
        }
        // Auth must succeed again on the new link before binds go out.
        RegistrationService.subscribePending = false;

        InetAddress target = NetworkUtil.resolveServerAddress();
        final ApnProxyDetector proxyDetector = new ApnProxyDetector();
        final WapType wapType = proxyDetector.detectWapType();
        if (wapType == WapType.UNIWAP_CMWAP) {
            connectViaProxy("10.0.0.172", target);
        } else if (wapType == WapType.CTWAP) {
            connectViaProxy("10.0.0.200", target);
        } else {
            socket = new Socket(target, PreferenceUtil.getServerPort());
            socket.setKeepAlive(true);
            openStreams();
        }

        Logger.i("Tunnel", "now Connection is :" + socket.getRemoteSocketAddress().toString());

        // connected must be true before the heartbeat init because send checks isConnected;
        // lastOpenTime is updated only after the init write succeeds.
        connected = true;
        handler.sendHeartbeatInit(MessageRouting.HeartbeatInit.HeartbeatException.none, choke ? "choke" : "none");

        lastOpenTime = SystemClock.elapsedRealtime();
        Logger.d("Tunnel", "Tunnel opened...");
    }

    public void send(byte[] b) throws IOException {
        ensureConnected();
        outputStream.write(b);
        outputStream.flush();
    }

    /**
     * close tunnel.
     */
    public void close() {
        Logger.v("Tunnel", "Closing tunnel...");
        // Flags are cleared first so the tunnel reads as down even if closing throws; any close
        // error is ignored.
        connected = false;
        RegistrationService.subscribePending = false;
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            Logger.v("Tunnel", "Socket closed.");
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            Logger.v("Tunnel", "input stream closed.");
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            Logger.v("Tunnel", "out stream closed.& Tunnel closed.");
        } catch (Exception ignore) {
        }
    }

    /**
     * 关闭并重新打开连接.
     */
    public synchronized void reopen(boolean choke) throws IOException {
        // Closing first means open never takes its already-connected shortcut here.
        close();
        open(choke);
    }

    /**
     * read message from server.blocking
     *
     * @return message.
     * @throws IOException if IO exception occurred.
     */
    public MessageBean read() throws IOException {

        ensureConnected();

        int label = ByteUtil.readInt(inputStream);
        int type = ByteUtil.readInt(inputStream);
        int length = ByteUtil.readInt(inputStream);
        // A negative length or one above 16384 is rejected before allocation.
        if (length < 0 || length > 1024 * 16) {
            throw new IOException("Error read buffer size!");
        }

        byte[] buf;
        try {
            buf = new byte[length];
        } catch (OutOfMemoryError e) {
            Logger.i("Tunnel", "Catch the 'array size too large' error! [" + length + "]", e);
            buf = new byte[length];
        }
        int offset = 0;
        int numRead = 0;
        try {
            // A single read may return fewer bytes, so it loops; a -1 end of stream exits early
            // and is caught by the check below.
            while (offset < buf.length && (numRead = inputStream.read(buf, offset, buf.length - offset)) >= 0) {
                offset += numRead;
            }
        } catch (SocketTimeoutException e) {
            Logger.i("Tunnel", "Time Out ! offset:[" + offset + "] -- numRead :[" + numRead + "] lable,type,length [" + label + "," + type + "," + length + "]");
            throw e;
        }
        if (offset < buf.length) {
            throw new IOException("end of stream before full message");
        }

        return MessageRegistry.getInstance().parse(label, type, buf);
    }

    /**
     * Needs the local flag, a socket and Socket.isConnected; the last stays true after the peer
     * disconnects, so a dead link is usually noticed only when a read or write fails.
     */
    public boolean isConnected() {
        return connected && (socket != null) && socket.isConnected();
    }
}
