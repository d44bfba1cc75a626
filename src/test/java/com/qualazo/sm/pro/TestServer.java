package com.qualazo.sm.pro;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.model.CenterServer;
import com.qualazo.sm.pro.model.MxmlServer;
import com.qualazo.sm.pro.stub.MailServerStandIn;
import com.qualazo.sm.pro.tunnel.TunnelClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the mail server stand-in on loopback, on the center server port the string resources
 * name (so Locate reaches it), and points the app at it: prefs host/port/tun_port, no ticket yet.
 * Use in a Robolectric test: {@code server = TestServer.start(); ... server.stop();}
 */
public final class TestServer {

	private TestServer() {
	}

	public static MailServerStandIn start() throws Exception {
		MailServerStandIn server = null;
		// another test run on this machine may hold the center port a while: wait for it
		for (long end = System.currentTimeMillis() + 300000; server == null; Thread.sleep(500)) {
			try {
				server = MailServerStandIn.start(CenterServer.PORT, 0);
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end) throw e;
			}
		}
		MxmlServer settings = new MxmlServer();
		settings.host = "127.0.0.1";
		settings.port = server.httpPort();
		settings.tunnelPort = server.tunnelPort();
		AppUtil.setSettings(settings);
		TunnelClient.ticket = null;
		// a phone on Wi-Fi (Robolectric's networks have no type name)
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		// the login request carries the device id
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return server;
	}
}
