package com.qualazo.sm.pro.stub;

import com.aldelio.pns.stub.PushServer;
import com.qualazo.sm.pro.util.CryptoUtil;
import com.qualazo.sm.pro.xml.MxmlNode;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Cipher;

/**
 * A stand-in for the app's mail server, NOT the real one: a small loopback server written from the
 * client's own request builders and reply parsers, so the app can run and be tested on this
 * machine. One object serves:
 * <ul>
 * <li>HTTP port: {@code POST /mxml?sessionid=TICKET} (the mxml operations, also as the center
 * server: Locate answers with this server), {@code GET /preview/TOKEN} (the page the Preview
 * operation hands out), {@code GET /pay} (a payment page where nothing can be paid),
 * {@code GET /hudee/control?clientid=} and {@code GET /hudee/health?clientid=} (the Hudee control
 * and health-check hosts);</li>
 * <li>tunnel port: the one-line {@code GET /tunnel?sessionid=..} push tunnel.</li>
 * </ul>
 * Package: "SM    ", int32 count, int32 xmlLen+10, int16 1,0,0, int32 xmlLen, xml, then per binary
 * part int16 3,0,0, int32 len, bytes; the whole encrypted with CryptoUtil under the sessionid ("" before
 * login). Operation and type names (case-insensitive): Locate, Login, AnonymousRegister, Register,
 * Profile, ErrorReport (no ticket needed); List (Message, Account, Filter, Channel, Configuration,
 * Contact, Capability, order_charge, embed_paypal), Noop (N:message, N:account, N:capabilityconfig,
 * N:configuration, N:filter), Fetch (Message: whole / part body / part attachment), Delete (Message,
 * Account, Filter), Create (Message, Account, Filter), Update (Configuration, Account, Password,
 * Channel), Charge (always refused, 418: the user stays unpaid), Preview, Synced. Errors: 407 unknown
 * ticket, 411 no such mail, 414 account exists, 417 no preview, 420 account limit, 421 settings
 * needed. Users answer as unpaid (capabilities PMMM0401=2, PMOS3001="" ads shown, PMFS0001 and
 * PMOS4001 gated). Given the push server stand-in, it hands its Hudee pushes (N:HealthCheck and
 * server-side changes) to the user's Hudee client id there.
 */
public final class MailServerStandIn {

	private final ServerSocket http;
	private final ServerSocket tunnel;
	private final MailState state = new MailState(this);
	private final Map<String, List<LinkedBlockingQueue<String>>> tunnels = new ConcurrentHashMap<>();
	private final java.util.Set<Socket> tunnelSockets = ConcurrentHashMap.newKeySet();
	private volatile boolean running = true;
	/** Where the Hudee pushes go; null: nowhere. */
	private final PushServer hudee;

	private MailServerStandIn(int httpPort, int tunnelPort, PushServer hudee) throws IOException {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		http = new ServerSocket(httpPort, 50, loopback);
		tunnel = new ServerSocket(tunnelPort, 50, loopback);
		this.hudee = hudee;
	}

	/** Starts both ports on 127.0.0.1; 0 picks a free port. */
	public static MailServerStandIn start(int httpPort, int tunnelPort) throws IOException {
		return start(httpPort, tunnelPort, null);
	}

	/** The same, handing the Hudee pushes to this push server. */
	public static MailServerStandIn start(int httpPort, int tunnelPort, PushServer hudee) throws IOException {
		MailServerStandIn s = new MailServerStandIn(httpPort, tunnelPort, hudee);
		s.acceptLoop(s.http, true);
		s.acceptLoop(s.tunnel, false);
		return s;
	}

	/** Arguments: http port, tunnel port, push server port (0 or none: a free port); runs until killed. */
	public static void main(String[] args) throws Exception {
		PushServer push = new PushServer(args.length > 2 ? Integer.parseInt(args[2]) : 0);
		MailServerStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				args.length > 1 ? Integer.parseInt(args[1]) : 0, push);
		System.out.println("mail server stand-in: http " + s.httpPort() + ", tunnel " + s.tunnelPort()
				+ "; push server " + push.getPort());
		Thread.currentThread().join();
	}

	public int httpPort() {
		return http.getLocalPort();
	}

	public int tunnelPort() {
		return tunnel.getLocalPort();
	}

	public void stop() {
		running = false;
		try {
			http.close();
			tunnel.close();
		} catch (IOException ignore) {
		}
		for (Socket s : tunnelSockets) {
			try {
				s.close();
			} catch (IOException ignore) {
			}
		}
	}

	/** The whole server state (users, mail, channels, domains, Hudee settings, ...). */
	public MailState state() {
		return state;
	}

	public MailState.User addUser(String name, String password) {
		return state.addUser(name, password, false);
	}

	public MailState.User user(String name) {
		return state.user(name);
	}

	/** Mail arriving from outside to the users owning an address in to; returns how many got it. */
	public int receive(String from, String to, String subject, String body) {
		return state.receive(from, to, subject, body);
	}

	String baseUrl() {
		return "http://127.0.0.1:" + httpPort();
	}

	/** Pushes a line to a Hudee client id; dropped without a push server or a binding of that id. */
	void hudeePush(String clientId, String line) {
		try {
			if (hudee != null) {
				hudee.push(clientId, "mail", line.getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException | IllegalArgumentException e) {
			// the device is gone or no longer bound
		}
	}

	/** Queues a line on the tunnels open for this ticket; false when none is open. */
	boolean push(String ticket, String line) {
		List<LinkedBlockingQueue<String>> qs = tunnels.get(ticket);
		if (qs == null || qs.isEmpty()) {
			return false;
		}
		for (LinkedBlockingQueue<String> q : qs) {
			q.offer(line);
		}
		return true;
	}

	private void acceptLoop(final ServerSocket server, final boolean isHttp) {
		Thread t = new Thread(() -> {
			while (running) {
				try {
					final Socket s = server.accept();
					Thread w = new Thread(() -> {
						if (isHttp) {
							serveHttp(s);
						} else {
							serveTunnel(s);
						}
					}, "stand-in connection");
					w.setDaemon(true);
					w.start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "stand-in " + (isHttp ? "http" : "tunnel"));
		t.setDaemon(true);
		t.start();
	}

	// ---- HTTP ----

	private void serveHttp(Socket s) {
		try (Socket socket = s) {
			InputStream in = socket.getInputStream();
			String[] requestLine = readLine(in).split(" ");
			Map<String, String> headers = new HashMap<>();
			for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
				int colon = h.indexOf(':');
				if (colon > 0) {
					headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
				}
			}
			OutputStream out = socket.getOutputStream();
			if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			}
			byte[] body = readBody(in, headers);
			String target = requestLine.length > 1 ? requestLine[1] : "/";
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			Map<String, String> query = parseQuery(q < 0 ? "" : target.substring(q + 1));
			if (path.equals("/mxml")) {
				byte[] reply = mxml(body, query.containsKey("sessionid") ? query.get("sessionid") : "");
				respond(out, reply == null ? 400 : 200, "application/octet-stream",
						reply == null ? "bad package".getBytes(StandardCharsets.UTF_8) : reply);
			} else if (path.startsWith("/preview/")) {
				preview(out, path.substring("/preview/".length()));
			} else if (path.equals("/pay")) {
				page(out, 200, "Payment", "No payment can be completed here: this is a stand-in server.");
			} else if (path.equals("/hudee/control")) {
				respond(out, 200, "text/plain", ("available=" + (state.hudeeAvailable ? 1 : 0) + "\nwait=" + state.hudeeWait
						+ "\ncontrolTimerInterval=" + state.controlTimerInterval + "\nhealthCheckerInterval="
						+ state.healthCheckerInterval + "\nhealthMsgTimeout=" + state.healthMsgTimeout + "\n")
						.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/hudee/health") && query.get("clientid") != null) {
				String clientId = query.get("clientid");
				byte[] reply = state.healthTicket(clientId).getBytes(StandardCharsets.UTF_8);
				hudeePush(clientId, "N:HealthCheck");
				respond(out, 200, "text/plain", reply);
			} else {
				respond(out, path.startsWith("/hudee/health") ? 400 : 404, "text/plain", new byte[0]);
			}
		} catch (IOException | RuntimeException e) {
			// the connection is dropped
		}
	}

	/** Decrypts and runs one mxml package; null when it is not one. */
	private byte[] mxml(byte[] body, String validation) {
		MxmlNode req;
		List<byte[]> in = new ArrayList<>();
		try {
			byte[] xml = unpack(CryptoUtil.decryptBytes(body, validation), in);
			req = MxmlNode.parse(xml).getElement(null, "request");
		} catch (Exception e) {
			return null;
		}
		if (req == null || req.getAttributeValue(null, "operation") == null) {
			return null;
		}
		String op = req.getAttributeValue(null, "operation");
		MxmlNode root = new MxmlNode().createElement(null, "mxml");
		root.setAttribute(null, "version", "3.0");
		MxmlNode resp = root.createElement(null, "response");
		List<byte[]> out = new ArrayList<>();
		try {
			state.handle(op, req, in, validation, resp, out);
		} catch (MailState.Fail f) {
			resp = root.createElement(null, "response");
			resp.setAttribute(null, "errorcode", String.valueOf(f.code));
			resp.setAttribute(null, "description", f.getMessage());
			out.clear();
		}
		resp.setAttribute(null, "operation", op);
		root.addChild(MxmlNode.ELEMENT, resp);
		return CryptoUtil.encryptBytes(pack(root.toBytes(), out), validation);
	}

	static byte[] unpack(byte[] pkg, List<byte[]> parts) throws IOException {
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(pkg));
		byte[] magic = new byte[6];
		in.readFully(magic);
		if (!"SM    ".equals(new String(magic, StandardCharsets.US_ASCII))) {
			throw new IOException("not an SM package");
		}
		in.readInt(); // the part count: not trusted, parts are read to the end
		in.readInt(); // xml length + 10
		in.readShort();
		in.readShort();
		in.readShort();
		byte[] xml = new byte[in.readInt()];
		in.readFully(xml);
		while (in.available() >= 10) {
			in.readShort();
			in.readShort();
			in.readShort();
			byte[] part = new byte[in.readInt()];
			in.readFully(part);
			parts.add(part);
		}
		return xml;
	}

	static byte[] pack(byte[] xml, List<byte[]> parts) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			out.write("SM    ".getBytes(StandardCharsets.US_ASCII));
			out.writeInt(parts.size() + 1);
			out.writeInt(xml.length + 10);
			out.writeShort(1);
			out.writeShort(0);
			out.writeShort(0);
			out.writeInt(xml.length);
			out.write(xml);
			for (byte[] p : parts) {
				out.writeShort(3);
				out.writeShort(0);
				out.writeShort(0);
				out.writeInt(p.length);
				out.write(p);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	private void preview(OutputStream out, String rest) throws IOException {
		boolean raw = rest.endsWith("/raw");
		MailState.Attachment a = state.preview(raw ? rest.substring(0, rest.length() - 4) : rest);
		if (a == null) {
			page(out, 404, "Preview", "No such preview.");
			return;
		}
		String ext = MailState.extension(a.filename);
		boolean image = ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("gif");
		if (raw) {
			respond(out, 200, image ? "image/" + (ext.equals("jpg") ? "jpeg" : ext) : "text/plain", a.data);
		} else if (image) {
			page(out, 200, a.filename, "<img src=\"" + escape(rest) + "/raw\">");
		} else {
			page(out, 200, a.filename, "<pre>" + escape(new String(a.data, StandardCharsets.UTF_8)) + "</pre>");
		}
	}

	private static void page(OutputStream out, int code, String title, String html) throws IOException {
		respond(out, code, "text/html; charset=utf-8", ("<html><head><title>" + escape(title) + "</title></head><body>"
				+ html + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static void respond(OutputStream out, int code, String type, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : code == 404 ? " Not Found" : " Bad Request")
				+ "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataInputStream data = new DataInputStream(in);
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0;
					n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
				byte[] chunk = new byte[n];
				data.readFully(chunk);
				body.write(chunk);
				readLine(in);
			}
		} else if (headers.containsKey("content-length")) {
			byte[] all = new byte[Integer.parseInt(headers.get("content-length"))];
			data.readFully(all);
			body.write(all);
		}
		return body.toByteArray();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != '\n'; b = in.read()) {
			if (b == -1) {
				if (line.size() == 0) {
					throw new IOException("closed");
				}
				break;
			}
			line.write(b);
		}
		return line.toString("UTF-8").replace("\r", "");
	}

	private static Map<String, String> parseQuery(String query) throws IOException {
		Map<String, String> q = new HashMap<>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- tunnel ----

	private void serveTunnel(Socket s) {
		LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
		String ticket = null;
		tunnelSockets.add(s);
		try (Socket socket = s) {
			InputStream in = socket.getInputStream();
			String target = readLine(in).trim().replaceFirst("^GET\\s+", "");
			ticket = parseQuery(target.substring(target.indexOf('?') + 1)).get("sessionid");
			ticket = ticket == null ? "" : ticket;
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, CryptoUtil.getSecretKey(ticket));
			OutputStream out = socket.getOutputStream();
			if (state.userOfTicket(ticket) == null) {
				writeLine(out, cipher, "C:error");
				return;
			}
			tunnels.computeIfAbsent(ticket, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(queue);
			for (String line : state.takePending(ticket)) {
				queue.offer(line);
			}
			Thread writer = new Thread(() -> {
				try {
					for (String line = queue.take(); running && !line.isEmpty(); line = queue.take()) {
						writeLine(out, cipher, line);
						// One line per TCP segment: the client decrypts up to the first newline of a burst.
						Thread.sleep(200);
					}
				} catch (Exception e) {
					// the tunnel is gone
				}
			}, "stand-in tunnel writer");
			writer.setDaemon(true);
			writer.start();
			while (running) {
				readLine(in); // "T" heartbeats: nothing to answer
			}
		} catch (Exception e) {
			// closed by the client
		} finally {
			tunnelSockets.remove(s);
			queue.offer("");
			List<LinkedBlockingQueue<String>> qs = ticket == null ? null : tunnels.get(ticket);
			if (qs != null) {
				qs.remove(queue);
			}
		}
	}

	/** NULs first, then the line and "\n" last, a multiple of 16 bytes, in one write (at most 512). */
	private static void writeLine(OutputStream out, Cipher cipher, String line) throws IOException {
		byte[] text = (line + "\n").getBytes(StandardCharsets.UTF_8);
		byte[] padded = new byte[(text.length + 15) / 16 * 16];
		System.arraycopy(text, 0, padded, padded.length - text.length, text.length);
		synchronized (out) {
			out.write(cipher.update(padded));
			out.flush();
		}
	}
}
