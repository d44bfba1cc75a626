package com.qualazo.sm.pro.mail.task;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.qualazo.sm.pro.ShangMail;
import com.qualazo.sm.pro.android.service.FetchHudeeConfigService;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.model.HealthCheckConfig;
import com.qualazo.sm.pro.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * The app's side of Hudee (the bundled com.aldelio.pns push client): registration through the push
 * client's intents, the client id, the health config from the control host and the health tickets
 * sent to the health-check host. Each host string is "host:port"; both answer HTTP GET with
 * "key=value" lines.
 */
public class HudeeManager {
	private static final String TAG = HudeeManager.class.getSimpleName();
	/** The id the push client delivers this app's pushes under; it holds no dot. */
	public static final String APP_ID = "smpro";

	public static String getClientId() {
		return PrefsStore.getClientId();
	}

	public static void storeTicket(String clientId) {
		PrefsStore.setClientId(clientId);
	}

	public static void resetHudee() {
		PrefsStore.clearClientId();
	}

	public static boolean isRegistered() {
		return getClientId() != null;
	}

	/** Whether the push client has confirmed the registration. */
	public static boolean isTunnelAvailable() {
		return PrefsStore.isRegistrable();
	}

	public static void setTunnelEnabled(boolean enabled) {
		PrefsStore.setRegistrable(enabled);
	}

	/** Whether the control host lets the app use Hudee. */
	public static void setHudeeEnabled(boolean enabled) {
		PrefsStore.setHudeeTunnelAvailable(enabled);
	}

	/** Set by each Hudee message, cleared when the monitor sees Hudee fall silent. */
	public static void setHealthMonitorEnabled(boolean enabled) {
		PrefsStore.setHudeeActiveStatus(enabled);
	}

	public static boolean isHealthOk() {
		return PrefsStore.isHudeeActiveStatus();
	}

	/** Seconds between health-config fetches; 0 or less means no fetch. */
	public static int getStatusCode() {
		return PrefsStore.getControlTimerInterval();
	}

	/** Seconds a health message may take; the monitor runs only while it is positive. */
	public static int getPollInterval() {
		return PrefsStore.getHealthMsgTimeout();
	}

	public static void registerHudee() {
		sendToPushClient("com.aldelio.pns.intent.REGISTER");
	}

	public static void unregisterHudee() {
		sendToPushClient("com.aldelio.pns.intent.UNREGISTER");
	}

	/** Stops the health monitor (HudeeReceiver handles the broadcast). */
	public static void flushPending() {
		ShangMail.appContext.sendBroadcast(new Intent("com.qualazo.sm.pro.action.HUDEE_STOP_MONITOR"),
				"com.qualazo.sm.pro.permission.C2D_MESSAGE");
	}

	/** Called where the mail check leaves Hudee behind: the health-config fetch stops too. */
	public static void startConfigFetch() {
		FetchHudeeConfigService.stopFetchConfig();
	}

	/**
	 * Reads the health config from the control host and stores it; null when the host can't be
	 * reached.
	 */
	public static HealthCheckConfig fetchHudeeConfig() {
		try {
			Properties p = get(HealthCheckConfig.TUNNEL_CONTROL_HOST, "/hudee/control");
			HealthCheckConfig config = new HealthCheckConfig();
			config.hudeeAvailable = "1".equals(p.getProperty("available"));
			config.hudeeWait = Integer.parseInt(p.getProperty("wait", "0"));
			config.controlTimerInterval = Integer.parseInt(p.getProperty("controlTimerInterval",
					String.valueOf(HealthCheckConfig.DEFAULT_CONTROL_TIMER_INTERVAL)));
			config.healthCheckerInterval = Integer.parseInt(p.getProperty("healthCheckerInterval",
					String.valueOf(HealthCheckConfig.DEFAULT_HEALTH_CHECKER_INTERVAL)));
			config.healthMsgTimeout = Integer.parseInt(p.getProperty("healthMsgTimeout",
					String.valueOf(HealthCheckConfig.DEFAULT_HEALTH_MSG_TIMEOUT)));
			PrefsStore.saveHealthConfig(config);
			return config;
		} catch (Exception e) {
			Logger.error(TAG, "fetch health config failed", e);
			return null;
		}
	}

	/**
	 * Sends a health ticket; the health checker answers with an "N:HealthCheck" push through Hudee.
	 */
	public static void sendTicket() {
		try {
			get(HealthCheckConfig.HEALTH_CHECKER_HOST, "/hudee/health");
		} catch (Exception e) {
			Logger.error(TAG, "send health ticket failed", e);
		}
	}

	private static void sendToPushClient(String action) {
		Context context = ShangMail.appContext;
		Intent intent = new Intent(action);
		intent.setClassName(context, "com.aldelio.pns.service.RegistrationService");
		intent.putExtra("appId", APP_ID);
		intent.putExtra("clientId", getClientId());
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		context.startService(intent);
	}

	private static Properties get(String host, String path) throws IOException {
		String clientId = getClientId();
		URL url = new URL("http://" + host + path + "?clientid="
				+ (clientId == null ? "" : URLEncoder.encode(clientId, "UTF-8")));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + host);
			}
			InputStream in = conn.getInputStream();
			Properties p = new Properties();
			p.load(in);
			in.close();
			return p;
		} finally {
			conn.disconnect();
		}
	}
}
