package com.qualazo.sm.pro;

import android.Manifest;

import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.model.CenterServer;
import com.qualazo.sm.pro.model.MxmlServer;
import com.qualazo.sm.pro.stub.MailServerStandIn;
import com.qualazo.sm.pro.tunnel.TunnelClient;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the mail server stand-in on loopback, on the center server port the string resources
 * name (so Locate reaches it), and points the app at it: prefs host/port/tun_port, no ticket yet.
 * Use in a Robolectric test: {@code server = TestServer.start(); ... server.stop();}
 */
public final class TestServer {

	private TestServer() {
	}

	public static MailServerStandIn start() throws java.io.IOException {
		MailServerStandIn server = MailServerStandIn.start(CenterServer.PORT, 0);
		MxmlServer settings = new MxmlServer();
		settings.host = "127.0.0.1";
		settings.port = server.httpPort();
		settings.tunnelPort = server.tunnelPort();
		AppUtil.setSettings(settings);
		TunnelClient.ticket = null;
		// the login request carries the device id
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return server;
	}
}
