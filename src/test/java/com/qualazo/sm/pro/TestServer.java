package com.qualazo.sm.pro;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aldelio.pns.stub.PushServer;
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

	public static MailServerStandIn start() throws java.io.IOException {
		return start(null);
	}

	/** The same, the stand-in handing its Hudee pushes to this push server. */
	public static MailServerStandIn start(PushServer hudee) throws java.io.IOException {
		TunnelClient.ticket = null;
		// requests carry the device id and network type: a phone on WIFI
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		MailServerStandIn server = startOnCenterPort(hudee);
		MxmlServer settings = new MxmlServer();
		settings.host = "127.0.0.1";
		settings.port = server.httpPort();
		settings.tunnelPort = server.tunnelPort();
		AppUtil.setSettings(settings);
		return server;
	}

	/** The center port is fixed: another test run on this machine may hold it for a while. */
	private static MailServerStandIn startOnCenterPort(PushServer hudee) throws java.io.IOException {
		for (int i = 0; ; i++) {
			try {
				return MailServerStandIn.start(CenterServer.PORT, 0, hudee);
			} catch (java.net.BindException e) {
				if (i == 120) {
					throw e;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
	}
}
