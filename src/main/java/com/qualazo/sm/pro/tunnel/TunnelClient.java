/*
 * Keeps one long-lived socket to the tunnel server. open spaces out connects, checks the network
 * and login ticket, then sends a one-line GET setup request in plain text. Everything the server
 * sends back is AES-decrypted with a key derived from the ticket and returned line by line by
 * readLine. Incoming bytes pass from the socket through a pipe into a CipherInputStream, all on
 * the reading thread. A reentrant lock serializes open, reopen, sendHeartbeat and close, while
 * readLine takes no lock and can block on the socket as those run.
 */
package com.qualazo.sm.pro.tunnel;

import android.os.SystemClock;

import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.model.MxmlServer;
import com.qualazo.sm.pro.util.CryptoUtil;
import com.qualazo.sm.pro.util.Logger;
import com.qualazo.sm.pro.util.TrafficStats;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class TunnelClient
{
    /**
     * tunnel server connection
     */
    private Socket socket;
    /**
     * socket input
     */
    private InputStream socketIn;

    private BufferedReader reader;
    /**
     * socket output
     */
    private OutputStream socketOut;


    private CipherInputStream cipherIn;
    private PipedInputStream pipeIn;
    private PipedOutputStream pipeOut;

    public final static String tag = TunnelClient.class.getName();

    /**
     * Read from PrefsStore once, at class initialization, so PrefsStore.init must have run before
     * TunnelClient is first touched.
     */
    public static int heartbeatInterval = PrefsStore.getHeartbeatInterval();
    /**
     * The heartbeat is written unencrypted; only inbound data goes through the cipher.
     */
    private static final byte[] heartbeatMsg = "T\r\n".getBytes();
    /**
     * The ticket is both the sessionid in the setup request and the source of the AES key. When it
     * is null, open calls AccountManager.reloginIfNeeded instead of connecting.
     */
    public static String ticket;
    /**
     * Static, so a cause given to reopen is sent by the next openSocket and then cleared.
     */
    private static String errorCause;
    private TunnelListener listener;

    private ByteArrayOutputStream lineBuffer = new ByteArrayOutputStream();
    private boolean connected = false;
    /**
     * chokeRequested and shortTimeout affect only the next setup request; openSocket resets both
     * after building it.
     */
    private boolean chokeRequested = false;
    private boolean shortTimeout = false;


    private static TunnelClient instance = null;

    private final byte retryCount = 3;

    /**
     * Reentrant, so open can call itself after a relogin, and reopen can call close and open while
     * holding it.
     */
    private Lock lock = new ReentrantLock();

    private final byte newlineByte = (byte) "\n".charAt(0);

    /**
     * pipe buffer size (the platform default) and cipher block size
     */
    private static final int PIPE_SIZE = 1024;
    private static final int BLOCK_SIZE = 16;

    /**
     * number of raw bytes written into the pipe since it was created
     */
    private long pipedBytes;

    /**
     * Elapsed-realtime milliseconds of the last setup write; open uses this to keep connects at
     * least 8 seconds apart.
     */
    private long lastConnectTime;

    public TunnelClient()
    {
    }

    /**
     * params holds the sessionid, the timeout and the e flag, in that order, plus a URL-encoded
     * cause when one is pending. For example, ticket abc, timeout 300, no choke and no cause give
     * "GET /tunnel?sessionid=abc&timeout=300&e=none\r\n".
     */
    private String buildSetupUrl(String[] params)
    {
        String otherParam;
        if (errorCause != null)
            try
            {
                otherParam = "&cause=" + URLEncoder.encode(errorCause, "utf-8") + "\r\n";
            }
            catch (UnsupportedEncodingException ignore)
            {
                otherParam = null;
            }
        else otherParam = null;

        StringBuilder tunnelSetupMsg = new StringBuilder().append("GET /tunnel")
                .append("?").append("sessionid").append("=").append(params[0])
                .append("&").append("timeout").append("=").append(params[1])
                .append("&").append("e").append("=").append(params[2])
                .append(otherParam == null ? "\r\n" : otherParam);

        return tunnelSetupMsg.toString();
    }

    /**
     * With ECB and no padding, the cipher releases plaintext only in whole 16-byte blocks, which
     * is why readLine tracks block boundaries.
     */
    private void initCipher(InputStream in) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
    {
        SecretKey key = CryptoUtil.getSecretKey(ticket);
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        cipherIn = new CipherInputStream(in, cipher);
    }

    /**
     * Connects to the tunnel host and port from AppUtil.getSettings with an infinite read timeout,
     * so reads block until data arrives, the stream ends or the socket closes. The timeout sent is
     * 120 when a short timeout was requested, and heartbeatInterval otherwise. connected is set
     * only after the setup line is written. The pipes and cipher are rebuilt for every connection,
     * so bytes left over from an earlier session never reach the new key.
     */
    private synchronized void openSocket(String user) throws IOException
    {
        try
        {
            lock.lock();
            MxmlServer server = AppUtil.getSettings();
            socket = new Socket(server.host, server.tunnelPort);
            socket.setKeepAlive(true);
            socket.setSoTimeout(0);

            Logger.debug(tag, "Tunnel NodeServer host :" + server.host + " port:" + server.tunnelPort);

            socketIn = socket.getInputStream();
            socketOut = socket.getOutputStream();

            String tunnelSetupMsg = buildSetupUrl(new String[]{user, shortTimeout ?
                    "120" : "" + heartbeatInterval
                    , chokeRequested ? "choke" : "none"});

            Logger.debug(tag, "tunnel setup url:" + tunnelSetupMsg);

            chokeRequested = false;
            shortTimeout = false;
            errorCause = null;

            byte[] setupBytes = tunnelSetupMsg.getBytes();

            socketOut.write(setupBytes);
            socketOut.flush();
            TrafficStats.addSentBytes(setupBytes.length);
            connected = true;
            lastConnectTime = SystemClock.elapsedRealtime();
            initPipes();
            Logger.debug(tag, "Tunnel connect Success!");

            if (listener != null)
            {
                listener.onConnected();
            }
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * A C:error line clears the shared ticket, so the next open logs in again before reconnecting.
     */
    private boolean isNotError(String replyStr)
    {
        boolean isNotError = true;

        if (replyStr.startsWith("C:error"))
        {
            Logger.debug(tag, "C:error occur, just clear the login ticket set it to null.");
            ticket = null;
            isNotError = false;
        }

        return isNotError;
    }


    /**
     * pipedBytes is reset together with the new pipe, so the block-boundary test in readLine
     * counts only this connection's bytes; cipher setup failures surface as IOException.
     */
    private void initPipes() throws IOException
    {
        try
        {
            pipeIn = new PipedInputStream(PIPE_SIZE);
            pipeOut = new PipedOutputStream();
            pipedBytes = 0;
            pipeOut.connect(pipeIn);
            initCipher(pipeIn);
        }
        catch (Exception e)
        {
            Logger.debug(tag, "initStream error", e);
            throw new IOException(e.getMessage());
        }
    }

    private void closeStreams()
    {
        try
        {
            if (reader != null)
            {
                reader.close();
                reader = null;
            }

            if (pipeIn != null)
            {
                pipeIn.close();
                pipeIn = null;
            }

            if (pipeOut != null)
            {
                pipeOut.close();
                pipeOut = null;
            }

            if (socketOut != null)
            {
                socketOut.close();
                socketOut = null;
            }

            if (socketIn != null)
            {
                socketIn.close();
                socketIn = null;
            }


            lineBuffer.reset();// clear buffer for the next use

        }
        catch (Exception ignore)
        {
        }
    }

    /**
     * Closes everything before failing, so the caller can call open again from a closed state.
     */
    private void ensureConnected() throws IOException
    {
        if (!isConnected())
        {
            close();
            throw new IOException("not connected");
        }
    }

    /**
     * Returns one decrypted line, trimmed. It throws EOFException at end of stream or on a C:error
     * line, and returns null once another thread clears the connected state.
     */
    public String readLine() throws IOException
    {
        int readByte, nextByte;

        Logger.debug(tag, "Tunnel begin read message");
        ensureConnected();

        while (isConnected())
        {
            if (socketIn != null)
            {
                readByte = socketIn.read();
            }
            else
            {
                readByte = 0;
            }

            // raw socket bytes are fed through the pipe into the decrypting stream
            if (pipeIn != null && pipeOut != null)
            {
                try
                {
                    pipeOut.write(readByte);
                    pipedBytes++;
                    pipeOut.flush();
                }
                catch (Exception e)
                {
                    Logger.debug(tag, "write message error", e);
                }
            }

            if (-1 == readByte)
            {
                lineBuffer.reset();
                connected = false;
                throw new EOFException("read = -1");
            }

            // The cipher is drained when the socket has nothing more queued, or when the pipe
            // holds PIPE_SIZE bytes. Writing to a full pipe would block this thread, which is also
            // the pipe's only reader, so draining at that point keeps the next write from waiting
            // forever.
            if (socketIn.available() == 0 || pipeIn.available() >= PIPE_SIZE)
            {
                Logger.debug(tag, "Tunnel begin read a line message.");
                // cipherIn.read is called only when it can finish without waiting for bytes this
                // thread has not piped yet: plaintext already buffered, a full block in the pipe,
                // or piped data ending on a block boundary. For example, after 37 piped bytes, two
                // blocks are decryptable and 5 bytes wait, since 37 % 16 = 5, so the loop stops.
                while ((cipherIn.available() > 0 || pipeIn.available() >= BLOCK_SIZE
                        || (pipeIn.available() > 0 && pipedBytes % BLOCK_SIZE == 0))
                        && (nextByte = cipherIn.read()) != -1)
                {

                    // A newline ends the line only when the pipe is empty; a newline read while
                    // bytes still wait in the pipe is kept in lineBuffer.
                    if (pipeIn.available() == 0 && nextByte == newlineByte)
                    {
                        String replyMsg = new String(lineBuffer.toByteArray()).trim();

                        lineBuffer.reset();// clear buffer for the next use

                        if (!isNotError(replyMsg))
                        {
                            lineBuffer.reset();
                            connected = false;
                            throw new EOFException("C:error occur");
                        }

                        Logger.debug(tag, "tunnel message: " + replyMsg);
                        return replyMsg;
                    }
                    else
                    {
                        // Zero bytes are dropped and never reach the returned line.
                        if (0 != nextByte)
                        {
                            lineBuffer.write((byte) nextByte);
                            lineBuffer.flush();
                        }
                    }
                }
            }
        }

        // Reached when isConnected turns false, for example after close on another thread; the
        // partial line is discarded.
        lineBuffer.reset();// clear buffer for the next use
        return null;
    }

    /**
     * Does nothing while connected. Otherwise it stores the cause and timeout choice for the next
     * setup line, closes what is left, and opens with e=choke.
     */
    public void reopen(String cause, boolean shortTimeout) throws IOException
    {
        try
        {
            lock.lock();
            if (!isConnected())
            {
                Logger.debug(tag, "tunnel reopen now....");
                this.shortTimeout = shortTimeout;
                errorCause = cause;
                close();
                open(true);
            }
            else
            {
                Logger.debug(tag, "current Tunnle has Connected Ignore Reopen");
            }
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Returns at once if already connected. Otherwise it waits out the 8-second spacing and then 5
     * more seconds; for example, with the last connect 3000 ms ago, it sleeps 5000 + 5000 ms.
     * Without a ticket it tries a relogin and, if that returns true, calls itself again, repeating
     * the waits. If the relogin returns false, it returns without connecting or reporting an
     * error.
     */
    public void open(boolean reopen) throws IOException
    {
        try
        {
            lock.lock();
            this.chokeRequested = reopen;

            if (isConnected())
            {
                Logger.debug(tag, "Current status is connected don't need open.");
                return;
            }

            // wait until at least 8 seconds have passed since the last connect
            long timeDiff = 8000 - SystemClock.elapsedRealtime() + lastConnectTime;
            if (timeDiff > 0)
            {
                try
                {
                    Thread.sleep(timeDiff);
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException("tunnel open interrupted");
                }
            }

            Logger.debug(tag, "check newWork status");

            try
            {
                Thread.sleep(5000);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("tunnel open interrupted");
            }

            if (!AppUtil.isNetworkConnected())
            {
                if (listener != null)
                {
                    listener.onError();
                }
                throw new IOException("Can't connect to the network.Tunnle open Failed ");
            }

            if (ticket == null)
            {
                try
                {
                    if (AccountManager.reloginIfNeeded())
                    {
                        open(reopen);
                    }
                }
                catch (Exception e)
                {
                    if (listener != null)
                    {
                        listener.onError();
                    }
                    Logger.info(tag, "login failed", e);
                    throw new IOException("login failed");
                }
            }
            else
            {
                Logger.debug(tag, "Before connectAndInit.");
                openSocket(ticket);
                Logger.debug(tag, "After connectAndInit.");
            }
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * A failed write, or not being connected, clears connected before rethrowing, so the next open
     * builds a new socket.
     */
    public void sendHeartbeat() throws IOException
    {
        try
        {
            lock.lock();
            ensureConnected();
            Logger.debug(tag, "send heartbeat msg: " + heartbeatMsg);
            socketOut.write(heartbeatMsg);
            Logger.debug(tag, "After send heartbeat msg");
            TrafficStats.addSentBytes(heartbeatMsg.length);
        }
        catch (IOException e)
        {
            connected = false;
            throw e;
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Closing the socket makes a read blocked in readLine fail, which ends the reader. The null
     * checks let close run more than once.
     */
    public void close()
    {
        try
        {
            lock.lock();
            Logger.info(tag, "Tunnel begin close at " + new Date());
            connected = false;
            if (socket != null)
            {
                try
                {
                    socket.shutdownInput();
                }
                catch (IOException e)
                {
                    Logger.warn(tag, "shutdownInput : " + e.getMessage());
                }

                try
                {
                    socket.shutdownOutput();
                }
                catch (IOException e)
                {
                    Logger.warn(tag, "shutdownOutput : " + e.getMessage());
                }

                socket.close();
                socket = null;
            }

            closeStreams();
            Logger.info(tag, "Tunnel closed at " + new Date());
        }
        catch (IOException ignore)
        {
        }
        finally
        {
            lock.unlock();
        }
    }

    public boolean isConnected()
    {
        // The flag is needed because Socket.isConnected stays true after the socket is closed.
        return connected && socket != null && socket.isConnected();
    }
}
