package com.qualazo.sm.pro.android.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.qualazo.sm.pro.TestServer;
import com.qualazo.sm.pro.mail.task.AccountManager;
import com.qualazo.sm.pro.mail.task.EmailAccountManager;
import com.qualazo.sm.pro.mail.task.MailManager;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.model.MailSummary;
import com.qualazo.sm.pro.stub.MailServerStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test rig of the compose and read screens: the stand-in with users alice and bobby, alice logged in. */
final class ComposeRig {
	static final String ALICE = "alice@corp.example", BOBBY = "bobby@corp.example";

	private ComposeRig() {
	}

	static MailServerStandIn start() throws Exception {
		MailServerStandIn server = TestServer.start();
		server.addUser("alice", "secret1");
		server.addUser("bobby", "secret2");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
		login("alice", "secret1");
		return server;
	}

	static void login(String name, String password) throws Exception {
		LoginInfo info = new LoginInfo();
		info.username = name;
		info.password = password;
		AccountManager.login(info);
		EmailAccountManager.clearCache();
		EmailAccountManager.refreshAccounts();
	}

	/** Fetches the mail waiting on the server into the local inbox, as a mail check does. */
	static List<MailSummary> fetchInbox() throws Exception {
		List<MailSummary> mails = new ArrayList<>();
		for (Object id : MailManager.fetchMessages()) {
			mails.add(MailManager.getMailById((String) id));
		}
		return mails;
	}

	/** Runs the main looper until the condition holds (background tasks post their results). */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
