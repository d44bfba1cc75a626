package com.qualazo.sm.pro.g;

import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.f.ServerException;
import com.qualazo.sm.pro.model.CenterServer;
import com.qualazo.sm.pro.model.MxmlServer;
import com.qualazo.sm.pro.model.ServerEndpoint;
import com.qualazo.sm.pro.protocol.request.RequestBase;
import com.qualazo.sm.pro.response.ApiResponse;
import com.qualazo.sm.pro.tunnel.TunnelClient;
import com.qualazo.sm.pro.util.CryptoUtil;
import com.qualazo.sm.pro.util.TrafficStats;
import com.qualazo.sm.pro.xml.MxmlNode;

import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One mxml exchange: the request a subclass builds is encrypted under the session ticket, posted to
 * the user's mxml server (the center server until one is known), and the reply is decrypted and
 * split into the XML root and its binary parts. A non-zero error code is thrown as ClientException,
 * a failed exchange as ServerException.
 */
public abstract class RequestTask {

	protected RequestBase request;

	public Object execute() {
		return parse(send(request));
	}

	/** What the caller casts the reply to. */
	protected Object parse(ApiResponse response) {
		return response;
	}

	public static ApiResponse send(RequestBase request) {
		MxmlServer server = AppUtil.getSettings();
		return send(request, server != null ? server : new CenterServer("/mxml"));
	}

	public static ApiResponse send(RequestBase request, ServerEndpoint server) {
		String validation = TunnelClient.ticket == null ? "" : TunnelClient.ticket;
		ApiResponse response;
		HttpURLConnection conn = null;
		try {
			byte[] body;
			if (request.files.isEmpty()) {
				body = request.toEncryptedBytes(validation);
			} else {
				request.saveEncrypted(validation);
				body = readAll(new FileInputStream(RequestBase.encryptedTempFile()));
			}
			URL url = new URL("http", server.host, server.port, server.path + "?sessionid="
					+ URLEncoder.encode(validation, "UTF-8"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(120000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			TrafficStats.addSentBytes(body.length);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ServerException(conn.getResponseCode(), conn.getResponseMessage());
			}
			response = unpack(CryptoUtil.decryptBytes(readAll(conn.getInputStream()), validation));
		} catch (IOException | IllegalStateException | XmlPullParserException e) {
			throw new ServerException(-1, String.valueOf(e));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		ClientException error = response.getError();
		if (error != null) {
			throw error;
		}
		return response;
	}

	/** Reads an "SM" package: the XML part becomes the root, the binary parts follow in order. */
	static ApiResponse unpack(byte[] pkg) throws IOException, XmlPullParserException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(pkg));
		byte[] magic = new byte[6];
		in.readFully(magic);
		if (!"SM    ".equals(new String(magic, "US-ASCII"))) {
			throw new IOException("not an SM package");
		}
		in.readInt(); // part count
		in.readInt(); // size of the first part with its header
		ApiResponse response = new ApiResponse();
		while (in.available() > 0) {
			short type = in.readShort();
			in.readShort(); // flag
			in.readShort(); // encoding
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			if (type == 1) {
				response.root = MxmlNode.parse(data);
			} else {
				response.parts.add(data);
			}
		}
		return response;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
