package com.aldelio.pns.stub;

import com.aldelio.pns.bean.MessageBean;
import com.aldelio.pns.bean.MessageRegistry;
import com.aldelio.pns.bean.MessageRouting;
import com.aldelio.pns.bean.MessageRouting.MessageCMD;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A stand-in for the push server of com.aldelio.pns, which can't be had. Written from the client's
 * framing (int32 label, int32 MessageCMD number, int32 length, protobuf-lite body, as MessageBean
 * writes and Tunnel reads) and its message flow. It listens on 127.0.0.1 and answers:
 * HEARTBEAT_INIT: nothing; DEVICE_REGISTER: CREDENTIAL{new id, new key}; AUTH: RESPONSE SUCCESS (the
 * connection now serves that device, and its unacknowledged pushes are sent again) or UNAUTHORIZED;
 * SERVICE_BIND: SERVICE_BIND_UPDATE{app, client id} (the device's binding of that app, or a new one);
 * SERVICE_UNBIND: SERVICE_BIND_UPDATE{app} after removing the binding, or NOT_BOUND; HEARTBEAT:
 * HEARTBEAT_RESPONSE{heartbeatDelay}; ACKNOWLEDGEMENT: RESPONSE SUCCESS, the push is done; upstream
 * MESSAGE: kept, RESPONSE SUCCESS. Replies echo the request's label, one reply per request. A push
 * goes out with label 0 to "clientId.appId@dev" on the device's current connection. Ids hold no dots.
 */
public class PushServer implements Closeable {

    /** Seconds the client is told to wait before its next heartbeat. */
    public volatile int heartbeatDelay = 187;

    private final ServerSocket serverSocket;
    private final Map<String, String> deviceKeys = new HashMap<>();           // device id -> key
    private final Map<String, String[]> bindings = new HashMap<>();           // client id -> {device, app}
    private final Map<String, MessageRouting.Message> pending = new LinkedHashMap<>(); // uid -> unacked push
    private final Set<String> acknowledged = new HashSet<>();
    private final Map<String, Connection> online = new HashMap<>();           // device id -> connection
    private final List<MessageRouting.Message> upstream = new ArrayList<>();
    private final Map<MessageCMD, Integer> received = new HashMap<>();
    private final List<Connection> connections = new ArrayList<>();
    private int nextId = 0;

    public PushServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "push-server");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    private void acceptLoop() {
        try {
            while (true) {
                Connection c = new Connection(serverSocket.accept());
                synchronized (this) {
                    connections.add(c);
                }
                Thread t = new Thread(c, "push-server-conn");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) {
        }
    }

    /** Queues a push for the app bound under clientId and sends it now if its device is online. */
    public synchronized String push(String clientId, String from, byte[] content) throws IOException {
        String[] bound = bindings.get(clientId);
        if (bound == null) {
            throw new IllegalArgumentException("no binding " + clientId);
        }
        MessageRouting.Message m = MessageRouting.Message.newBuilder()
                .setUid(UUID.randomUUID().toString().replace("-", ""))
                .setTo(clientId + "." + bound[1] + "@dev").setFrom(from)
                .setContent(ByteString.copyFrom(content)).setDate(System.currentTimeMillis()).build();
        pending.put(m.getUid(), m);
        Connection c = online.get(bound[0]);
        if (c != null) {
            c.send(0, MessageCMD.MESSAGE, m);
        }
        return m.getUid();
    }

    /** The client id the device's app is bound under, or null. */
    public synchronized String clientIdOf(String deviceId, String appId) {
        for (Map.Entry<String, String[]> e : bindings.entrySet()) {
            if (e.getValue()[0].equals(deviceId) && e.getValue()[1].equals(appId)) {
                return e.getKey();
            }
        }
        return null;
    }

    public synchronized boolean isAcknowledged(String uid) {
        return acknowledged.contains(uid);
    }

    public synchronized int count(MessageCMD type) {
        Integer n = received.get(type);
        return n == null ? 0 : n;
    }

    public synchronized int connectionCount() {
        return connections.size();
    }

    public synchronized List<MessageRouting.Message> upstreamMessages() {
        return new ArrayList<>(upstream);
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        synchronized (this) {
            for (Connection c : connections) {
                c.socket.close();
            }
        }
    }

    private synchronized void handle(Connection c, MessageBean in) throws IOException {
        Integer n = received.get(in.type);
        received.put(in.type, n == null ? 1 : n + 1);
        switch (in.type) {
            case DEVICE_REGISTER: {
                String id = "d" + (++nextId);
                String key = UUID.randomUUID().toString().replace("-", "");
                deviceKeys.put(id, key);
                c.send(in.label, MessageCMD.CREDENTIAL,
                        MessageRouting.Credential.newBuilder().setId(id).setSecureKey(key).build());
                break;
            }
            case AUTH: {
                MessageRouting.Credential cred = (MessageRouting.Credential) in.body;
                if (!cred.getSecureKey().equals(deviceKeys.get(cred.getId()))) {
                    c.reply(in.label, "UNAUTHORIZED");
                    break;
                }
                c.device = cred.getId();
                online.put(c.device, c);
                c.reply(in.label, "SUCCESS");
                for (MessageRouting.Message m : pending.values()) {
                    String[] bound = bindings.get(m.getTo().substring(0, m.getTo().indexOf('.')));
                    if (bound != null && bound[0].equals(c.device)) {
                        c.send(0, MessageCMD.MESSAGE, m);
                    }
                }
                break;
            }
            case SERVICE_BIND: {
                MessageRouting.ServiceBind bind = (MessageRouting.ServiceBind) in.body;
                if (c.device == null) {
                    c.reply(in.label, "UNAUTHORIZED");
                    break;
                }
                String client = clientIdOf(c.device, bind.getApplicationId());
                if (client == null) {
                    client = "c" + (++nextId);
                    bindings.put(client, new String[]{c.device, bind.getApplicationId()});
                }
                c.send(in.label, MessageCMD.SERVICE_BIND_UPDATE, MessageRouting.ServiceBind.newBuilder()
                        .setApplicationId(bind.getApplicationId()).setClientId(client).build());
                break;
            }
            case SERVICE_UNBIND: {
                MessageRouting.ServiceBind bind = (MessageRouting.ServiceBind) in.body;
                String client = c.device == null ? null : clientIdOf(c.device, bind.getApplicationId());
                if (client == null) {
                    c.reply(in.label, "NOT_BOUND");
                    break;
                }
                bindings.remove(client);
                for (Iterator<MessageRouting.Message> it = pending.values().iterator(); it.hasNext(); ) {
                    if (it.next().getTo().startsWith(client + ".")) {
                        it.remove();
                    }
                }
                c.send(in.label, MessageCMD.SERVICE_BIND_UPDATE, MessageRouting.ServiceBind.newBuilder()
                        .setApplicationId(bind.getApplicationId()).build());
                break;
            }
            case HEARTBEAT:
                c.send(in.label, MessageCMD.HEARTBEAT_RESPONSE,
                        MessageRouting.HeartbeatResponse.newBuilder().setDelay(heartbeatDelay).build());
                break;
            case ACKNOWLEDGEMENT: {
                String uid = ((MessageRouting.Acknowledgement) in.body).getUid();
                if (pending.remove(uid) == null) {
                    c.reply(in.label, "UNKNOWN_MESSAGE");
                    break;
                }
                acknowledged.add(uid);
                c.reply(in.label, "SUCCESS");
                break;
            }
            case MESSAGE:
                upstream.add((MessageRouting.Message) in.body);
                c.reply(in.label, "SUCCESS");
                break;
            default: // HEARTBEAT_INIT and anything else: no reply
        }
    }

    private class Connection implements Runnable {
        final Socket socket;
        String device;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void reply(int label, String status) throws IOException {
            send(label, MessageCMD.RESPONSE, MessageRouting.Response.newBuilder().setStatus(status).build());
        }

        /** One write per frame, header and body together. */
        synchronized void send(int label, MessageCMD type, MessageLite body) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(new MessageBean(label, type, body).toBytes());
            out.flush();
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int label = in.readInt();
                    int type = in.readInt();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    handle(this, MessageRegistry.getInstance().parse(label, type, body));
                }
            } catch (Exception closed) {
                synchronized (PushServer.this) {
                    if (device != null && online.get(device) == this) {
                        online.remove(device);
                    }
                }
                try {
                    socket.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
