package com.qualazo.sm.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.aldelio.pns.stub.PushServer;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.database2.EmailDao;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.model.MxmlServer;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.stub.MailServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's background work on Robolectric, on Wi-Fi: the services it starts are run as the system
 * would run them, the main looper is idled, until a condition holds. With a user, the mail server
 * stand-in runs on loopback and the user is signed in as the sign-in screen leaves it.
 */
public final class BgRig implements AutoCloseable {
	public final Application app = RuntimeEnvironment.getApplication();
	public final List<Intent> started = new ArrayList<>();
	public MailServerStandIn server;
	private final List<ServiceController<? extends Service>> services = new ArrayList<>();

	public BgRig() {
		// ShangMail saves a crash and exits; a test run must go on
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> e.printStackTrace());
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		// the app's own signature permissions, as the phone grants them
		shadowOf(app).grantPermissions("com.qualazo.sm.pro.permission.C2D_MESSAGE", "com.aldelio.pns.permission.C2D_MESSAGE");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
	}

	/** The global settings the settings screen writes. */
	public SharedPreferences.Editor settings() {
		return app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit();
	}

	/** Starts the stand-in with this user and signs in; mail is checked all day. */
	public BgRig signIn(String user, String password) throws Exception {
		return signIn(user, password, null);
	}

	/** The same, the stand-in handing its Hudee pushes to this push server. */
	public BgRig signIn(String user, String password, PushServer hudee) throws Exception {
		server = TestServer.start(hudee);
		server.addUser(user, password);
		LoginInfo info = new LoginInfo();
		info.username = user;
		info.password = password;
		AccountManager.login(info);
		return signedIn(info);
	}

	/** The state a sign-in leaves, with no server to reach (loopback's closed port 9). */
	public BgRig signedIn() {
		LoginInfo info = new LoginInfo();
		info.username = "alice";
		info.password = "secret1";
		PrefsStore.saveAccount(info);
		MxmlServer none = new MxmlServer();
		none.host = "127.0.0.1";
		none.port = 9;
		none.tunnelPort = 9;
		AppUtil.setSettings(none);
		return signedIn(info);
	}

	private BgRig signedIn(LoginInfo info) {
		AccountManager.setInitializedStatus(true);
		settings().putBoolean("global_working_time_always_online", true).commit();
		return this;
	}

	public boolean await(BooleanSupplier done) throws Exception {
		return await(60000, done);
	}

	@SuppressWarnings("unchecked")
	public boolean await(long ms, BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
				started.add(i);
				String cls = i.getComponent() != null ? i.getComponent().getClassName()
						: app.getPackageManager().resolveService(i, 0).serviceInfo.name;
				ServiceController<? extends Service> c = Robolectric.buildService((Class<? extends Service>) Class.forName(cls), i);
				services.add(c);
				c.create().startCommand(0, started.size());
			}
			for (Iterator<ServiceController<? extends Service>> it = services.iterator(); it.hasNext(); ) {
				ServiceController<? extends Service> c = it.next();
				if (shadowOf(c.get()).isStoppedBySelf()) {
					it.remove();
					c.destroy();
				}
			}
			if (done.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	public boolean startedAction(String action) {
		for (Intent i : started) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	public int count(String action) {
		int n = 0;
		for (Intent i : started) {
			if (action.equals(i.getAction())) {
				n++;
			}
		}
		return n;
	}

	public static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** The alarm whose intent has this action or goes to this class, or null. */
	public static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			if (action.equals(i.getAction()) || i.getComponent() != null && action.equals(i.getComponent().getClassName())) {
				return a;
			}
		}
		return null;
	}

	/** The text of the status-bar notice with this id, or null. */
	public String notice(int id) {
		android.app.Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
		return n == null ? null : n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / "
				+ n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
	}

	/** Stores a mail in the inbox, unread, as a download would. */
	public static MailSummary storeMail(String id, String subject) {
		MailSummary m = new MailSummary();
		m.id = id;
		m.account = "alice@corp.example";
		m.from = "carol@example.net";
		m.to = "alice@corp.example";
		m.subject = subject;
		m.body = "text".getBytes();
		m.time = System.currentTimeMillis();
		EmailDao.insertEmail(m);
		return m;
	}

	/** Whether the inbox of the local store holds a mail with this subject. */
	public static boolean stored(String subject) {
		for (Object m : EmailDao.getEmailsByFolder(0, 0, 100)) {
			if (subject.equals(((MailSummary) m).subject)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void close() {
		EmailDao.close();
		for (ServiceController<? extends Service> c : services) {
			c.destroy();
		}
		if (server != null) {
			server.stop();
		}
	}

	/** Keeps the code's System.exit from ending the test run: exit[0] gets the status (pom: java.security.manager=allow). */
	public static void refuseExit(final int[] exit) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit kept from ending the test run");
			}
		});
	}

	/** A thread dies with this message; the exit ShangMail's handler asks for is refused, its status in exit[0]. */
	public static void crashThread(int[] exit, String message) throws InterruptedException {
		refuseExit(exit);
		try {
			Thread crash = new Thread(() -> {
				throw new IllegalStateException(message);
			});
			crash.start();
			crash.join();
		} finally {
			System.setSecurityManager(null);
		}
	}
}
