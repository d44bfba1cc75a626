/*
 * Keeps users, login tickets and mail in memory, and runs each mxml operation that handle
 * receives. Locate, login, anonymousregister, register, profile and errorreport run without a
 * ticket; every other known operation first looks up the ticket's user and otherwise throws Fail
 * with code 407, and any error reaches the caller as a thrown Fail carrying an errorcode. Sent
 * mail is stored in sent and then copied into the mailbox of each user who owns a recipient
 * address and whose filters accept the sender. Each change to a user's mail, accounts, filters or
 * configuration goes through changed, which pushes an N: line to the user's other tunnels through
 * the server, or else queues a pending flag that noop or takePending later drains. The entry
 * methods are synchronized on this object, and ids for users, accounts, filters, mails and
 * attachments all come from one counter that starts at 1000.
 */
package com.qualazo.sm.pro.stub;

import com.qualazo.sm.pro.xml.MxmlNode;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The state and the mxml operations of the stand-in for the app's mail server (see
 * MailServerStandIn for the wire and the names). Not the real server:
 * users, tickets, mail accounts, mailboxes, filters, channels, configuration, capabilities of an
 * unpaid user and pending change flags, all kept in memory.
 */
public final class MailState {

	public static final String OWN_DOMAIN = "corp.example";
	static final String CAPTION = "Free";
	static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	static final List<String> ACCOUNT_KEYS = Arrays.asList("identity", "type", "name", "displayname",
			"address", "login", "password", "receive", "rport", "rssl", "send", "sport", "sssl", "default",
			"status", "mailboxid", "mailboxtype", "url", "domain", "mode");
	static final List<String> NUMERIC = Arrays.asList("type", "rport", "rssl", "sport", "sssl", "default",
			"status", "mailboxtype");
	static final List<String> CONFIG_KEYS = Arrays.asList("allday", "starttime", "endtime", "weekday",
			"download", "html", "filtertype", "autoreply", "selfbcc", "cleantime");
	static final List<String> PREVIEWABLE = Arrays.asList("txt", "html", "htm", "csv", "log", "xml", "json",
			"png", "jpg", "jpeg", "gif");

	/** An error reply: errorcode and description. */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String description) {
			super(description);
			this.code = code;
		}
	}

	public static final class Attachment {
		public String key, filename;
		public byte[] data;
	}

	public static final class Mail {
		public String id, from, to, cc, bcc, subject, account, threadId, inReplyTo, sender;
		public long time;
		public int status;
		public byte[] body = new byte[0];
		public boolean html, deleted;
		public final List<Attachment> attachments = new ArrayList<>();
	}

	public static final class User {
		public String name, password, imei, hudeeClientId, accountId;
		public boolean anonymous;
		public final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
		public final Map<String, Map<String, String>> filters = new LinkedHashMap<>();
		public final Map<String, String> config = new LinkedHashMap<>();
		public String signature = "";
		public final Map<String, String> capabilities = new LinkedHashMap<>();
		public final Set<String> subscribed = new LinkedHashSet<>();
		public final Map<String, Mail> mails = new LinkedHashMap<>();
		public final Set<String> pending = new LinkedHashSet<>();
		public final Map<String, String> contacts = new LinkedHashMap<>();
		public final Map<String, String> profile = new LinkedHashMap<>();
		public final Map<String, String> synced = new LinkedHashMap<>();
		public final List<String> chargeCodes = new ArrayList<>();

		public String address() {
			return name + "@" + OWN_DOMAIN;
		}
	}

	private final MailServerStandIn server;
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, User> tickets = new HashMap<>();
	final Map<String, Attachment> previews = new HashMap<>();
	/** Channel id to {name, extension}. */
	public final Map<String, String[]> channels = new LinkedHashMap<>();
	/** Domain to {receive, rport, rssl, send, sport, sssl}: the domains the server can set up. */
	public final Map<String, String[]> domains = new LinkedHashMap<>();
	/** Every mail accepted by Create, as sent. */
	public final List<Mail> sent = new ArrayList<>();
	/** {account, id, time, summary, content} per error report. */
	public final List<String[]> errorReports = new ArrayList<>();
	public final Map<String, Integer> healthTickets = new HashMap<>();
	public String latestClient, clientUrl;
	public boolean hudeeAvailable;
	public int hudeeWait, controlTimerInterval = 600, healthCheckerInterval = 600, healthMsgTimeout = 600;
	private long nextId = 1000;
	private final SecureRandom random = new SecureRandom();

	MailState(MailServerStandIn server) {
		this.server = server;
		channels.put("1", new String[] { "News", "daily" });
		channels.put("2", new String[] { "Weather", "daily" });
		channels.put("3", new String[] { "Tips", "weekly" });
		domains.put(OWN_DOMAIN, new String[] { "mail." + OWN_DOMAIN, "110", "0", "mail." + OWN_DOMAIN, "25", "0" });
		for (String d : new String[] { "example.com", "example.net", "example.org" }) {
			domains.put(d, new String[] { "pop." + d, "995", "1", "smtp." + d, "465", "1" });
		}
	}

	// ---- state helpers (also used by tests through MailServerStandIn) ----

	public synchronized User user(String name) {
		return name == null ? null : users.get(name.toLowerCase(Locale.ROOT));
	}

	synchronized User userOfTicket(String ticket) {
		return ticket == null ? null : tickets.get(ticket);
	}

	public synchronized User addUser(String name, String password, boolean anonymous) {
		if (name == null || name.trim().isEmpty() || name.contains("@") || password == null || password.isEmpty()) {
			throw new Fail(400, "username and password needed");
		}
		if (user(name) != null) {
			throw new Fail(409, "username taken");
		}
		User u = new User();
		u.name = name.trim();
		u.password = password;
		u.anonymous = anonymous;
		u.accountId = nextId();
		u.config.put("allday", "1");
		u.config.put("starttime", "540");
		u.config.put("endtime", "1080");
		u.config.put("weekday", "127");
		u.config.put("download", "2");
		u.config.put("html", "1");
		u.config.put("filtertype", "0");
		u.config.put("autoreply", "0");
		u.config.put("signature", "0");
		u.config.put("selfbcc", "0");
		u.config.put("cleantime", "30");
		u.config.put("frequency", "1");
		// An unpaid user: two mail accounts, ads shown (""), filters and save place gated ("0").
		u.capabilities.put("PMMM0401", "2");
		u.capabilities.put("PMOS3001", "");
		u.capabilities.put("PMFS0001", "0");
		u.capabilities.put("PMOS4001", "0");
		u.capabilities.put("PMOS0801", "CM:0000:10086000;CU:0000:10010000");
		Map<String, String> own = newAccount(u.address(), u.name, u.password, "0");
		fillFromDomain(own, OWN_DOMAIN);
		own.put("default", "1");
		own.put("displayname", u.name);
		own.put("mailboxid", own.get("identity"));
		u.accounts.put(own.get("identity"), own);
		users.put(u.name.toLowerCase(Locale.ROOT), u);
		return u;
	}

	/** Mail from outside (or a channel) to the users owning one of the addresses in to. */
	public synchronized int receive(String from, String to, String subject, String body) {
		Mail m = new Mail();
		m.from = from;
		m.to = to;
		m.subject = subject;
		m.body = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		m.html = isHtml(body);
		m.time = System.currentTimeMillis();
		return deliver(m);
	}

	/** A channel's mail: from SYSTEM to each user subscribed to the channel; returns how many got it. */
	public synchronized int post(String channel, String subject, String body) {
		int n = 0;
		for (User u : users.values()) {
			n += u.subscribed.contains(channel) ? receive("SYSTEM", u.address(), subject, body) : 0;
		}
		return n;
	}

	/** Sets a change flag, or pushes it on the user's tunnels (not on the session that made it). */
	synchronized void changed(User u, String what, String originTicket) {
		boolean other = false, pushed = false;
		for (Map.Entry<String, User> e : tickets.entrySet()) {
			if (e.getValue() != u || e.getKey().equals(originTicket)) {
				continue;
			}
			other = true;
			pushed |= server.push(e.getKey(), "N:" + what.toUpperCase(Locale.ROOT));
		}
		if ((originTicket == null || other) && !pushed) {
			u.pending.add(what.toLowerCase(Locale.ROOT));
		}
		if (originTicket == null && u.hudeeClientId != null) {
			server.hudeePush(u.hudeeClientId, "N:" + what.toUpperCase(Locale.ROOT));
		}
	}

	/** The pending flags of a ticket's user, cleared (for a tunnel that just connected). */
	synchronized List<String> takePending(String ticket) {
		User u = tickets.get(ticket);
		List<String> lines = new ArrayList<>();
		if (u != null) {
			for (String p : u.pending) {
				lines.add("N:" + p.toUpperCase(Locale.ROOT));
			}
			u.pending.clear();
		}
		return lines;
	}

	synchronized Attachment preview(String token) {
		return previews.get(token);
	}

	synchronized String healthTicket(String clientId) {
		int n = healthTickets.getOrDefault(clientId, 0) + 1;
		healthTickets.put(clientId, n);
		return "ok " + n;
	}

	/** Drops every ticket: each session must log in again (407). */
	public synchronized void expireTickets() {
		tickets.clear();
	}

	// ---- operations ----

	/**
	 * Runs one operation: fills resp (an unattached {@code <response>}) and out (binary parts), or
	 * throws Fail.
	 */
	synchronized void handle(String op, MxmlNode req, List<byte[]> in, String ticket, MxmlNode resp,
			List<byte[]> out) {
		String o = op == null ? "" : op.toLowerCase(Locale.ROOT);
		switch (o) {
		case "locate":
			text(resp, "server", "127.0.0.1");
			text(resp, "tport", String.valueOf(server.tunnelPort()));
			text(resp, "dport", String.valueOf(server.httpPort()));
			return;
		case "login":
			login(req, resp);
			return;
		case "anonymousregister":
			anonymousRegister(req, resp);
			return;
		case "register":
			register(req, resp);
			return;
		case "profile":
			profile(req, tickets.get(ticket), resp);
			return;
		case "errorreport":
			errorReport(req, resp);
			return;
		case "list": case "noop": case "fetch": case "delete": case "create": case "update":
		case "charge": case "preview": case "synced":
			break;
		default:
			throw new Fail(405, "unknown operation " + op);
		}
		User u = tickets.get(ticket);
		if (u == null) {
			throw new Fail(407, "session expired");
		}
		MxmlNode type = req.getElement(null, "type");
		String t = type == null ? "" : nz(type.getAttributeValue(null, "value")).toLowerCase(Locale.ROOT);
		switch (o) {
		case "list":
			list(u, t, resp);
			break;
		case "noop":
			for (String p : u.pending) {
				text(resp, "update", "N:" + p);
			}
			u.pending.clear();
			break;
		case "fetch":
			fetch(u, type, resp, out);
			break;
		case "delete":
			delete(u, t, type, ticket);
			break;
		case "create":
			create(u, t, type, in, ticket, resp);
			break;
		case "update":
			update(u, t, type, ticket);
			break;
		case "charge":
			MxmlNode card = req.getElement(null, "card");
			u.chargeCodes.add(card == null ? "" : nz(card.getAttributeValue(null, "value")));
			throw new Fail(418, "recharge code refused");
		case "preview":
			previewUrl(u, req.getElement(null, "attachment"), resp);
			break;
		default: // synced
			for (MxmlNode d : children(req, "data")) {
				u.synced.put(nz(d.getAttributeValue(null, "type")), nz(d.getAttributeValue(null, "identity")));
			}
		}
	}

	private void login(MxmlNode req, MxmlNode resp) {
		User u = user(childText(req, "username"));
		if (u == null || !u.password.equals(childText(req, "password"))) {
			throw new Fail(401, "wrong username or password");
		}
		String clientId = req.getAttributeValue(null, "huDeeClientID");
		if (clientId != null && !clientId.isEmpty()) {
			u.hudeeClientId = clientId;
		}
		String ticket = newToken();
		tickets.put(ticket, u);
		resp.setAttribute(null, "name", CAPTION);
		text(resp, "ticket", ticket);
		text(resp, "accountid", u.accountId);
		for (String l : new String[] { "account", "capability", "configuration", "filter", "channel" }) {
			list(u, l, resp);
		}
	}

	private void anonymousRegister(MxmlNode req, MxmlNode resp) {
		String imei = nz(childText(req, "imei"));
		User found = null;
		for (User u : users.values()) {
			if (u.anonymous && !imei.isEmpty() && imei.equals(u.imei)) {
				found = u;
			}
		}
		if (found == null) {
			found = addUser("guest" + nextId(), newToken().substring(0, 8), true);
			found.imei = imei;
		}
		text(resp, "username", found.name);
		text(resp, "password", found.password);
		text(resp, "accountid", found.accountId);
	}

	private void register(MxmlNode req, MxmlNode resp) {
		String name = childText(req, "username"), password = childText(req, "password");
		User anon = user(childText(req, "anonname"));
		User u;
		if (anon != null && anon.anonymous && anon.password.equals(childText(req, "anonpassword"))) {
			if (name == null || name.isEmpty() || name.contains("@") || password == null || password.isEmpty()) {
				throw new Fail(400, "username and password needed");
			}
			if (user(name) != null) {
				throw new Fail(409, "username taken");
			}
			String oldAddress = anon.address();
			users.remove(anon.name.toLowerCase(Locale.ROOT));
			anon.name = name;
			anon.password = password;
			anon.anonymous = false;
			for (Map<String, String> a : anon.accounts.values()) {
				if (oldAddress.equalsIgnoreCase(a.get("address"))) {
					a.put("address", anon.address());
					a.put("login", anon.name);
					a.put("password", password);
				}
			}
			users.put(name.toLowerCase(Locale.ROOT), anon);
			u = anon;
		} else {
			u = addUser(name, password, false);
		}
		u.imei = childText(req, "imei");
		text(resp, "username", u.name);
		text(resp, "password", u.password);
		text(resp, "accountid", u.accountId);
	}

	private void profile(MxmlNode req, User u, MxmlNode resp) {
		Map<String, String> p = new LinkedHashMap<>();
		for (int i = 0; i < req.getChildCount(); i++) {
			if (req.getChild(i) instanceof MxmlNode) {
				MxmlNode c = (MxmlNode) req.getChild(i);
				p.put(c.getName(), c.getTextContent());
			}
		}
		if (u != null) {
			u.profile.putAll(p);
		}
		boolean update = latestClient != null && !latestClient.equals(p.get("client"));
		el(resp, "version", "latest", nz(latestClient), "url", nz(clientUrl), "update", update ? "1" : "0");
	}

	private void errorReport(MxmlNode req, MxmlNode resp) {
		int n = 0;
		for (MxmlNode e : children(req, "error")) {
			errorReports.add(new String[] { nz(req.getAttributeValue(null, "account")),
					nz(e.getAttributeValue(null, "id")), nz(e.getAttributeValue(null, "time")),
					nz(e.getAttributeValue(null, "summary")), e.getTextContent() });
			n++;
		}
		el(resp, "received", "count", String.valueOf(n));
	}

	private void list(User u, String t, MxmlNode resp) {
		switch (t) {
		case "message":
			for (Mail m : u.mails.values()) {
				if (!m.deleted) {
					el(resp, "message", "identity", m.id);
				}
			}
			break;
		case "account":
			for (Map<String, String> a : u.accounts.values()) {
				accountXml(resp, a);
			}
			break;
		case "filter":
			for (Map<String, String> f : u.filters.values()) {
				filterXml(resp, f);
			}
			break;
		case "channel":
			for (Map.Entry<String, String[]> c : channels.entrySet()) {
				el(resp, "channel", "identity", c.getKey(), "name", c.getValue()[0], "extension", c.getValue()[1],
						"subscribed", u.subscribed.contains(c.getKey()) ? "1" : "0");
			}
			break;
		case "configuration":
			resp.setAttribute(null, "name", CAPTION);
			MxmlNode c = el(resp, "configuration");
			for (Map.Entry<String, String> e : u.config.entrySet()) {
				c.setAttribute(null, e.getKey(), e.getValue());
			}
			c.setAttribute(null, "accountlimit", u.capabilities.get("PMMM0401"));
			text(c, "signature", u.signature);
			break;
		case "contact":
		case "recipients":
			SimpleDateFormat gmt = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
			resp.setAttribute(null, "fetchtime", gmt.format(new Date()));
			text(resp, "contacts", String.join("|", u.contacts.values()));
			break;
		case "capability":
			resp.setAttribute(null, "name", CAPTION);
			for (Map.Entry<String, String> e : u.capabilities.entrySet()) {
				el(resp, "capability", "id", e.getKey(), "property", e.getValue());
			}
			break;
		case "order_charge":
			el(resp, "method", "type", "card", "name", "Recharge code", "url", "", "supported", "1");
			el(resp, "method", "type", "web", "name", "Web payment", "url", server.baseUrl() + "/pay",
					"supported", "1");
			break;
		case "embed_paypal":
			MxmlNode items = el(el(resp, "method", "type", "embed_paypal", "recipient", "pay@" + OWN_DOMAIN), "items");
			String[][] goods = { { "1", "Pro, 3 months", "3.99" }, { "2", "Pro, 1 year", "9.99" } };
			for (String[] g : goods) {
				el(items, "item", "name", g[1], "memo", g[1], "id", g[0], "currency", "USD", "description", g[1],
						"ipnUrl", server.baseUrl() + "/pay", "merchantDescription", CAPTION,
						"merchantName", OWN_DOMAIN, "quantity", "1", "tax", "0.00", "totalPrice", g[2],
						"unitPrice", g[2]);
			}
			break;
		default:
			throw new Fail(400, "unknown list type " + t);
		}
	}

	private void fetch(User u, MxmlNode type, MxmlNode resp, List<byte[]> out) {
		for (MxmlNode idNode : children(type, "identity")) {
			Mail m = u.mails.get(idNode.getAttributeValue(null, "value"));
			if (m == null) {
				throw new Fail(411, "no such mail");
			}
			MxmlNode part = idNode.getElement(null, "part");
			String what = part == null ? "all" : nz(part.getAttributeValue(null, "value")).toLowerCase(Locale.ROOT);
			MxmlNode email = el(resp, "email", "identity", m.id);
			if (what.equals("body")) {
				boolean html = m.html && !"false".equals(part.getAttributeValue(null, "html"));
				out.add(html || !m.html ? m.body : stripTags(m.body));
				el(email, "body", "index", String.valueOf(out.size()), "html", String.valueOf(html));
			} else if (what.equals("attachment")) {
				int order = toInt(part.getAttributeValue(null, "order"), -1);
				if (order < 0 || order >= m.attachments.size()) {
					throw new Fail(411, "no such attachment");
				}
				Attachment a = m.attachments.get(order);
				int from = Math.min(a.data.length, toInt(part.getAttributeValue(null, "position"), 0));
				int len = toInt(part.getAttributeValue(null, "length"), a.data.length - from);
				out.add(Arrays.copyOfRange(a.data, from, Math.min(a.data.length, from + len)));
				el(email, "attachment", "filename", a.filename, "order", String.valueOf(order),
						"length", String.valueOf(a.data.length), "summary", a.key);
			} else {
				String text = new String(stripTags(m.body), java.nio.charset.StandardCharsets.UTF_8).trim();
				MxmlNode head = el(email, "head", "subject", nz(m.subject), "summary",
						text.length() > 100 ? text.substring(0, 100) : text, "thread_id", m.threadId,
						"in_reply_to", nz(m.inReplyTo), "account", nz(m.account), "status", String.valueOf(m.status),
						"time", new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date(m.time)),
						"from", nz(m.from), "to", nz(m.to), "cc", nz(m.cc));
				out.add(m.body);
				// The client takes the body from the part whose number is body's position in head.
				el(head, "body", "length", String.valueOf(m.body.length));
				for (int i = 0; i < m.attachments.size(); i++) {
					Attachment a = m.attachments.get(i);
					el(head, "attachment", "filename", a.filename, "order", String.valueOf(i),
							"length", String.valueOf(a.data.length), "summary", a.key);
				}
				el(email, "body", "html", String.valueOf(m.html));
			}
		}
	}

	private void delete(User u, String t, MxmlNode type, String ticket) {
		for (MxmlNode idNode : children(type, "identity")) {
			String id = nz(idNode.getAttributeValue(null, "value"));
			if (t.equals("message")) {
				Mail m = u.mails.get(id);
				if (m == null) {
					throw new Fail(411, "no such mail");
				}
				m.deleted = true;
			} else if (t.equals("account") || t.equals("filter")) {
				if ((t.equals("account") ? u.accounts : u.filters).remove(id) == null) {
					throw new Fail(416, "no such " + t);
				}
				changed(u, t, ticket);
			} else {
				throw new Fail(400, "unknown delete type " + t);
			}
		}
	}

	private void create(User u, String t, MxmlNode type, List<byte[]> in, String ticket, MxmlNode resp) {
		if (t.equals("message")) {
			for (MxmlNode email : children(type, "email")) {
				Mail m = readMail(u, email, in);
				sent.add(m);
				el(resp, "email", "identity", m.id);
				deliver(m);
				if ("1".equals(u.config.get("selfbcc"))) {
					addCopy(u, m, m.from);
				}
			}
		} else if (t.equals("account")) {
			for (MxmlNode node : children(type, "account")) {
				accountXml(resp, addAccount(u, node));
				changed(u, "account", ticket);
			}
		} else if (t.equals("filter")) {
			for (MxmlNode node : children(type, "filter")) {
				Map<String, String> f = new LinkedHashMap<>();
				f.put("identity", nextId());
				f.put("type", String.valueOf(toInt(node.getAttributeValue(null, "type"), 1)));
				f.put("address", nz(node.getAttributeValue(null, "address")));
				f.put("regex", "1".equals(node.getAttributeValue(null, "regex")) ? "1" : "0");
				if (f.get("address").isEmpty()) {
					throw new Fail(400, "filter address needed");
				}
				u.filters.put(f.get("identity"), f);
				filterXml(resp, f);
				changed(u, "filter", ticket);
			}
		} else {
			throw new Fail(400, "unknown create type " + t);
		}
	}

	private Map<String, String> addAccount(User u, MxmlNode node) {
		String address = nz(node.getAttributeValue(null, "address")).trim();
		int at = address.lastIndexOf('@');
		if (at <= 0) {
			throw new Fail(400, "address needed");
		}
		for (Map<String, String> a : u.accounts.values()) {
			if (address.equalsIgnoreCase(a.get("address"))) {
				throw new Fail(414, "account exists");
			}
		}
		String domain = address.substring(at + 1).toLowerCase(Locale.ROOT);
		int limit = toInt(u.capabilities.get("PMMM0401"), 0) + (u.capabilities.containsKey("PMMM0801") ? 1 : 0);
		int count = 0;
		for (Map<String, String> a : u.accounts.values()) {
			count += nz(a.get("address")).toLowerCase(Locale.ROOT).endsWith("@" + OWN_DOMAIN) ? 0 : 1;
		}
		if (!domain.equals(OWN_DOMAIN) && count >= limit) {
			throw new Fail(420, "account limit reached");
		}
		String password = nz(node.getAttributeValue(null, "password"));
		if (domain.equals(OWN_DOMAIN)) {
			User owner = user(address.substring(0, at));
			if (owner == null || !owner.password.equals(password)) {
				throw new Fail(422, "account login failed");
			}
		}
		boolean manual = !nz(node.getAttributeValue(null, "receive")).isEmpty()
				&& !nz(node.getAttributeValue(null, "send")).isEmpty();
		if (!manual && !domains.containsKey(domain)) {
			throw new Fail(421, "settings needed");
		}
		Map<String, String> a = newAccount(address, nz(node.getAttributeValue(null, "login")), password,
				nz(node.getAttributeValue(null, "type")));
		for (String k : ACCOUNT_KEYS) {
			String v = node.getAttributeValue(null, k);
			if (v != null && !v.isEmpty() && !k.equals("identity") && !k.equals("status")) {
				a.put(k, v);
			}
		}
		if (!manual) {
			fillFromDomain(a, domain);
		}
		if (a.get("mailboxid").isEmpty()) {
			a.put("mailboxid", a.get("identity"));
		}
		if ("1".equals(a.get("default"))) {
			clearDefaults(u);
		}
		u.accounts.put(a.get("identity"), a);
		return a;
	}

	private void update(User u, String t, MxmlNode type, String ticket) {
		switch (t) {
		case "configuration":
			MxmlNode c = type.getElement(null, "configuration");
			if (c == null) {
				throw new Fail(400, "configuration needed");
			}
			// A filter type other than none needs PMFS0001 unlocked (""), as the settings screen has it.
			boolean filterLocked = !"".equals(u.capabilities.get("PMFS0001"));
			for (String k : CONFIG_KEYS) {
				String v = c.getAttributeValue(null, k);
				if (v != null && !(filterLocked && k.equals("filtertype") && !v.equals("0"))) {
					u.config.put(k, v);
				}
			}
			if (c.getAttributeValue(null, "usesignature") != null) {
				u.config.put("signature", c.getAttributeValue(null, "usesignature"));
			}
			if (c.getElement(null, "signature") != null) {
				u.signature = c.getElement(null, "signature").getTextContent();
			}
			break;
		case "account":
			for (MxmlNode node : children(type, "account")) {
				Map<String, String> a = u.accounts.get(node.getAttributeValue(null, "identity"));
				if (a == null) {
					throw new Fail(416, "no such account");
				}
				if ("1".equals(node.getAttributeValue(null, "default"))) {
					clearDefaults(u);
				}
				for (String k : ACCOUNT_KEYS) {
					String v = node.getAttributeValue(null, k);
					if (v != null && !k.equals("identity") && !k.equals("status")) {
						a.put(k, v);
					}
				}
			}
			break;
		case "password":
			String password = nz(type.getElement(null, "password") == null ? null
					: type.getElement(null, "password").getAttributeValue(null, "value"));
			if (password.isEmpty()) {
				throw new Fail(400, "password needed");
			}
			u.password = password;
			return;
		case "channel":
			for (MxmlNode node : children(type, "channel")) {
				String id = nz(node.getAttributeValue(null, "identity"));
				if (!channels.containsKey(id)) {
					throw new Fail(416, "no such channel");
				}
				if ("1".equals(node.getAttributeValue(null, "subscribed"))) {
					u.subscribed.add(id);
				} else {
					u.subscribed.remove(id);
				}
			}
			return;
		default:
			throw new Fail(400, "unknown update type " + t);
		}
		changed(u, t, ticket);
	}

	private void previewUrl(User u, MxmlNode node, MxmlNode resp) {
		String key = node == null ? null : node.getAttributeValue(null, "summary");
		Attachment found = null;
		for (Mail m : u.mails.values()) {
			for (Attachment a : m.attachments) {
				found = a.key.equals(key) ? a : found;
			}
		}
		if (found == null) {
			throw new Fail(411, "no such attachment");
		}
		if (!PREVIEWABLE.contains(extension(found.filename))) {
			throw new Fail(417, "no preview for this file");
		}
		String token = newToken();
		previews.put(token, found);
		text(resp, "url", server.baseUrl() + "/preview/" + token);
	}

	// ---- mail ----

	private Mail readMail(User u, MxmlNode email, List<byte[]> in) {
		MxmlNode head = email.getElement(null, "head");
		if (head == null) {
			throw new Fail(400, "mail head needed");
		}
		Mail m = new Mail();
		m.id = nextId();
		m.sender = u.name;
		m.from = head.getAttributeValue(null, "from");
		m.from = m.from == null || m.from.isEmpty() ? u.address() : m.from;
		m.to = head.getAttributeValue(null, "to");
		m.cc = head.getAttributeValue(null, "cc");
		m.bcc = head.getAttributeValue(null, "bcc");
		m.subject = head.getAttributeValue(null, "subject");
		m.inReplyTo = email.getAttributeValue(null, "originalID");
		m.time = System.currentTimeMillis();
		try {
			m.time = new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(nz(head.getAttributeValue(null, "time"))).getTime();
		} catch (ParseException e) {
			// no usable time: the server's
		}
		Set<Integer> used = new LinkedHashSet<>();
		MxmlNode bodyIndex = email.getElement(null, "body");
		Map<String, Integer> attIndex = new HashMap<>();
		for (MxmlNode a : children(email, "attachment")) {
			int index = toInt(a.getAttributeValue(null, "index"), 0) - 1;
			if (index >= 0) {
				attIndex.put(nz(a.getAttributeValue(null, "order")), index);
				used.add(index);
			}
		}
		int b = bodyIndex == null ? nextFree(used, in.size()) : toInt(bodyIndex.getAttributeValue(null, "index"), 0) - 1;
		used.add(b);
		m.body = b >= 0 && b < in.size() ? in.get(b) : new byte[0];
		m.html = isHtml(new String(m.body, java.nio.charset.StandardCharsets.UTF_8));
		for (MxmlNode a : children(head, "attachment")) {
			Attachment att = new Attachment();
			att.filename = nz(a.getAttributeValue(null, "filename"));
			String summary = a.getAttributeValue(null, "summary");
			if (summary != null) {
				Attachment old = null;
				for (Mail mine : u.mails.values()) {
					for (Attachment x : mine.attachments) {
						old = x.key.equals(summary) ? x : old;
					}
				}
				if (old == null) {
					throw new Fail(411, "no such attachment");
				}
				att.data = old.data;
			} else {
				Integer i = attIndex.get(nz(a.getAttributeValue(null, "order")));
				if (i == null) {
					i = nextFree(used, in.size());
					used.add(i);
				}
				att.data = i >= 0 && i < in.size() ? in.get(i) : new byte[0];
			}
			att.key = "att" + nextId();
			m.attachments.add(att);
		}
		for (String[] r : addresses(m.to, m.cc, m.bcc)) {
			u.contacts.put(r[1].toLowerCase(Locale.ROOT), r[0]);
		}
		return m;
	}

	/** Delivers m to every user owning a recipient address; returns how many got it. */
	private int deliver(Mail m) {
		Set<User> got = new LinkedHashSet<>();
		String fromAddress = addresses(m.from).isEmpty() ? "" : addresses(m.from).get(0)[1];
		for (String[] r : addresses(m.to, m.cc, m.bcc)) {
			User u = owner(r[1]);
			if (u != null && !got.contains(u) && accepts(u, fromAddress)) {
				got.add(u);
				addCopy(u, m, r[1]);
				if (!addresses(m.from).isEmpty()) {
					u.contacts.put(fromAddress.toLowerCase(Locale.ROOT), addresses(m.from).get(0)[0]);
				}
			}
		}
		return got.size();
	}

	private void addCopy(User u, Mail m, String account) {
		Mail c = new Mail();
		c.id = nextId();
		c.from = m.from;
		c.to = m.to;
		c.cc = m.cc;
		c.subject = m.subject;
		c.account = account;
		c.inReplyTo = m.inReplyTo;
		Mail original = m.inReplyTo == null ? null : u.mails.get(m.inReplyTo);
		c.threadId = original != null ? original.threadId : c.id;
		c.time = m.time;
		c.body = m.body;
		c.html = m.html;
		c.sender = m.sender;
		for (Attachment a : m.attachments) {
			Attachment x = new Attachment();
			x.key = "att" + nextId();
			x.filename = a.filename;
			x.data = a.data;
			c.attachments.add(x);
		}
		u.mails.put(c.id, c);
		changed(u, "message", null);
	}

	private User owner(String address) {
		for (User u : users.values()) {
			if (u.address().equalsIgnoreCase(address)) {
				return u;
			}
			for (Map<String, String> a : u.accounts.values()) {
				if (address.equalsIgnoreCase(a.get("address"))) {
					return u;
				}
			}
		}
		return null;
	}

	/** Black filters (type 1) drop a sender; with filtertype 2 only white (type 2) senders pass. */
	private boolean accepts(User u, String from) {
		boolean white = false;
		for (Map<String, String> f : u.filters.values()) {
			String p = f.get("address");
			boolean hit = "1".equals(f.get("regex")) ? Pattern.compile(p, Pattern.CASE_INSENSITIVE).matcher(from).matches()
					: p.startsWith("@") ? from.toLowerCase(Locale.ROOT).endsWith(p.toLowerCase(Locale.ROOT))
					: p.equalsIgnoreCase(from);
			if (hit && "1".equals(f.get("type"))) {
				return false;
			}
			white |= hit && "2".equals(f.get("type"));
		}
		return white || !"2".equals(u.config.get("filtertype"));
	}

	// ---- small helpers ----

	private Map<String, String> newAccount(String address, String login, String password, String type) {
		Map<String, String> a = new LinkedHashMap<>();
		for (String k : ACCOUNT_KEYS) {
			a.put(k, NUMERIC.contains(k) ? "0" : "");
		}
		a.put("identity", nextId());
		a.put("type", type.isEmpty() ? "0" : type);
		a.put("address", address);
		a.put("name", address);
		a.put("login", login.isEmpty() ? address : login);
		a.put("password", password);
		return a;
	}

	private void fillFromDomain(Map<String, String> a, String domain) {
		String[] d = domains.get(domain);
		String[] keys = { "receive", "rport", "rssl", "send", "sport", "sssl" };
		for (int i = 0; i < keys.length; i++) {
			a.put(keys[i], d[i]);
		}
	}

	private static void clearDefaults(User u) {
		for (Map<String, String> a : u.accounts.values()) {
			a.put("default", "0");
		}
	}

	private static void accountXml(MxmlNode parent, Map<String, String> a) {
		MxmlNode n = el(parent, "account");
		for (Map.Entry<String, String> e : a.entrySet()) {
			if (!e.getValue().isEmpty() || !Arrays.asList("url", "domain", "mode").contains(e.getKey())) {
				n.setAttribute(null, e.getKey(), e.getValue());
			}
		}
	}

	private static void filterXml(MxmlNode parent, Map<String, String> f) {
		el(parent, "filter", "identity", f.get("identity"), "type", f.get("type"), "address", f.get("address"),
				"regex", f.get("regex"));
	}

	/** {name, address} per entry of comma/semicolon separated lists ("Name <a@b>" or "a@b"). */
	static List<String[]> addresses(String... lists) {
		List<String[]> out = new ArrayList<>();
		for (String list : lists) {
			for (String r : nz(list).split("[,;]")) {
				Matcher mt = Pattern.compile("(.*)<(.*)>").matcher(r.trim());
				String addr = mt.matches() ? mt.group(2).trim() : r.trim();
				if (addr.contains("@")) {
					out.add(new String[] { mt.matches() && !mt.group(1).trim().isEmpty()
							? mt.group(1).trim().replace("\"", "") + " <" + addr + ">" : addr, addr });
				}
			}
		}
		return out;
	}

	private static int nextFree(Set<Integer> used, int size) {
		for (int i = 0; i < size; i++) {
			if (!used.contains(i)) {
				return i;
			}
		}
		return -1;
	}

	static boolean isHtml(String s) {
		return Pattern.compile("<(html|body|p|br|div|span|b|i|a|table)[\\s/>]", Pattern.CASE_INSENSITIVE).matcher(s).find();
	}

	private static byte[] stripTags(byte[] html) {
		return new String(html, java.nio.charset.StandardCharsets.UTF_8).replaceAll("<[^>]*>", "")
				.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	static String extension(String filename) {
		int dot = filename.lastIndexOf('.');
		return dot < 0 ? "" : filename.substring(dot + 1).toLowerCase(Locale.ROOT);
	}

	private String nextId() {
		return String.valueOf(nextId++);
	}

	private String newToken() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}

	private static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	static List<MxmlNode> children(MxmlNode parent, String name) {
		List<MxmlNode> out = new ArrayList<>();
		for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
			Object c = parent.getChild(i);
			if (c instanceof MxmlNode && name.equals(((MxmlNode) c).getName())) {
				out.add((MxmlNode) c);
			}
		}
		return out;
	}

	private static String childText(MxmlNode parent, String name) {
		MxmlNode c = parent.getElement(null, name);
		return c == null ? null : c.getTextContent().trim();
	}

	static MxmlNode el(MxmlNode parent, String name, String... attributes) {
		MxmlNode n = parent.createElement(null, name);
		for (int i = 0; i < attributes.length; i += 2) {
			n.setAttribute(null, attributes[i], nz(attributes[i + 1]));
		}
		parent.addChild(MxmlNode.ELEMENT, n);
		return n;
	}

	private static void text(MxmlNode parent, String name, String text) {
		el(parent, name).addChild(MxmlNode.TEXT, nz(text));
	}
}
