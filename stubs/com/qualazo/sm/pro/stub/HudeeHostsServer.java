package com.qualazo.sm.pro.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the Hudee control host and the Hudee health-check host (R.string.TunnelControlHost,
 * R.string.HealthCheckerHost), which can't be had. One HTTP server on 127.0.0.1 serves both, with a
 * protocol chosen from HudeeManager's needs; each request carries the query "appId=..&clientId=..":
 * GET /hudee/config: the health config as "key=value" lines (hudeeAvailable, hudeeWait,
 * controlTimerInterval, healthCheckerInterval, healthMsgTimeout), taken from this server's fields.
 * GET /hudee/health: a health ticket. It is kept, and when a pusher is set the client is sent the
 * push "N:HealthCheck" through it (the push server); the reply is "tickets=<count>". A ticket without
 * client id gets 400, unknown paths 404.
 */
public class HudeeHostsServer implements Closeable {

    /** Sends a push to the app bound under a client id (the push server's job). */
    public interface Pusher {
        void push(String clientId, byte[] message) throws IOException;
    }

    public volatile boolean hudeeAvailable = true;
    public volatile int hudeeWait = 0;
    public volatile int controlTimerInterval = 600;
    public volatile int healthCheckerInterval = 300;
    public volatile int healthMsgTimeout = 600;
    public volatile Pusher pusher;

    private final HttpServer http;
    private final List<String> tickets = new ArrayList<>();
    private int configRequests;

    public HudeeHostsServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Client ids of the health tickets received, in order. */
    public synchronized List<String> tickets() {
        return new ArrayList<>(tickets);
    }

    public synchronized int configRequests() {
        return configRequests;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String body;
        if ("/hudee/config".equals(path)) {
            synchronized (this) {
                configRequests++;
            }
            body = "hudeeAvailable=" + hudeeAvailable + "\nhudeeWait=" + hudeeWait
                    + "\ncontrolTimerInterval=" + controlTimerInterval + "\nhealthCheckerInterval="
                    + healthCheckerInterval + "\nhealthMsgTimeout=" + healthMsgTimeout + "\n";
        } else if ("/hudee/health".equals(path)) {
            String clientId = query.get("clientId");
            if (clientId == null || clientId.isEmpty()) {
                code = 400;
                body = "error=no client id\n";
            } else {
                int n;
                synchronized (this) {
                    tickets.add(clientId);
                    n = tickets.size();
                }
                Pusher p = pusher;
                if (p != null) {
                    p.push(clientId, "N:HealthCheck".getBytes("UTF-8"));
                }
                body = "tickets=" + n + "\n";
            }
        } else {
            code = 404;
            body = "error=unknown path\n";
        }
        byte[] bytes = body.getBytes("ISO-8859-1");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
