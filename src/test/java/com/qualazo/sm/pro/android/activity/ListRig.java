package com.qualazo.sm.pro.android.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.database2.EmailDao;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.g.RequestTask;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.model.MxmlServer;
import com.qualazo.sm.pro.protocol.request.LoginRequest;
import com.qualazo.sm.pro.response.ConfigResponseParser;
import com.qualazo.sm.pro.stub.MailServerStandIn;
import com.qualazo.sm.pro.tunnel.TunnelClient;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowLooper;

import com.android.internal.view.menu.ContextMenuBuilder;

/** The stand-in server with user alice logged in, mail put in the local store, lists opened and waited for. */
final class ListRig {
	/**
	 * Account and recipient written on every mail that mail() seeds.
	 */
	static final String ME = "alice@corp.example";
	final MailServerStandIn server;
	/**
	 * The stand-in on free ports (the center port stays free for other runs); alice logs in there
	 * as AccountManager.login does after its Locate step.
	 */
	ListRig() throws Exception {
		server = MailServerStandIn.start(0, 0);
		EmailDao.close(); // reopened on this test's files
		EmailAccountManager.clearCache();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Sets the type name by reflection so the network reports itself as WIFI.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		MxmlServer settings = new MxmlServer();
		settings.host = "127.0.0.1";
		settings.port = server.httpPort();
		settings.tunnelPort = server.tunnelPort();
		AppUtil.setSettings(settings);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers block counts for the data directory so free-space checks there find room.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		server.addUser("alice", "secret1");
		LoginInfo info = new LoginInfo();
		info.username = "alice";
		info.password = "secret1";
		LoginRequest login = new LoginRequest();
		login.setLoginCredentials(info);
		TunnelClient.ticket = new ConfigResponseParser(RequestTask.send(login, settings)).getTicket();
		PrefsStore.saveAccount(info);
	}

	void stop() {
		server.stop();
	}

	/** A mail stored as the app stores one: folder 0 inbox, 1 outbox, 2 sent, 3 drafts; status 0 unread. */
	static MailSummary mail(String id, int folder, int status, String subject) {
		MailSummary m = new MailSummary();
		m.id = id;
		m.threadId = id;
		m.account = ME;
		m.from = "bob@example.com";
		m.to = ME;
		m.subject = subject;
		m.folder = folder;
		m.status = status;
		// Smaller ids are newer: id "1" gives 1699999999000 and id "2" gives 1699999998000. The id
		// must parse as an int or this throws NumberFormatException.
		m.time = 1700000000000L - 1000L * Integer.parseInt(id);
		m.body = ("text of " + subject).getBytes();
		MailManager.insertMail(m);
		return m;
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume.
		T a = Robolectric.buildActivity(type, intent).setup().get();
		if (a instanceof MessageList) {
			MessageList list = (MessageList) a;
			// A MessageList loads in the background, so this waits until its adapter exists and
			// the loading view is hidden.
			waitFor(() -> list.mailAdapter != null && list.initLoading.getVisibility() != android.view.View.VISIBLE);
		}
		return a;
	}

	static List<String> subjects(ListAdapter adapter) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every item is cast to MailSummary; an adapter holding other types throws
			// ClassCastException.
			out.add(((MailSummary) adapter.getItem(i)).subject);
		}
		return out;
	}

	static MessageList list(String action) {
		return open(MessageList.class, new Intent(action));
	}

	/** Long press on a row as the list's context menu sees it, then the item picked. */
	static void contextItem(MessageList list, int position, int itemId) {
		ContextMenuBuilder menu = new ContextMenuBuilder(list);
		// Builds the menu info with a null view and with the position used as both position and
		// id, as a long press on that row would.
		list.onCreateContextMenu(menu, list.getListView(), new AdapterView.AdapterContextMenuInfo(null, position, position));
		// Callers pass string resource ids as item ids; if no item has that id, findItem returns
		// null.
		list.onContextItemSelected(menu.findItem(itemId));
	}

	static int position(MessageList list, String subject) {
		// Gives -1 when no row has the subject, or the first match when several do.
		return subjects(list.getListAdapter()).indexOf(subject);
	}

	/** A row as the list draws it. */
	static View row(MessageList list, int position) {
		// A null convertView makes the adapter build a new row; drawing a row can start work such
		// as loading the next page.
		return list.mailAdapter.getView(position, null, list.getListView());
	}

	/** The OK button of the dialog shown last. */
	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted before the caller checks results.
		ShadowLooper.idleMainLooper();
	}

	static MailSummary stored(String id) {
		return MailManager.getMail(id);
	}

	/** Runs the main looper (task results, posted UI work) until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		// The deadline is 15 seconds from the first call.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// The looper is idled before each check, so posted results are seen on the first pass.
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which ends the loop.
				fail("timed out");
			}
			try {
				// The pause lets background threads move on between looper runs.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
