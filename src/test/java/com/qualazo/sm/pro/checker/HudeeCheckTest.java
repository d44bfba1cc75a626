package com.qualazo.sm.pro.checker;

import static org.junit.Assert.assertTrue;

import com.aldelio.pns.PreferenceUtil;
import com.aldelio.pns.ShadowLocalServerSocket;
import com.aldelio.pns.stub.PushServer;
import com.qualazo.sm.pro.BgRig;
import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.HudeeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Hudee mode from the start: signed in, the app starts up, registers with the push client and hands
 * its client id to the server, which then pushes N:MESSAGE through the push server and the app
 * downloads the mail; each tick sends a health ticket; when the control host turns Hudee off, the
 * next config fetch drops the registration and the tunnel checker takes over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalServerSocket.class, instrumentedPackages = "bg.hudee")
public class HudeeCheckTest {

	@Test
	public void afterSignInAndStartupHudeeBringsTheMailUntilTheHealthConfigSwitchesBack() throws Exception {
		try (BgRig rig = new BgRig(); PushServer push = new PushServer(0)) {
			PreferenceUtil.setServerIp("127.0.0.1");
			rig.app.getSharedPreferences("global", 0).edit().putInt("server_port", push.getPort()).commit();
			ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
			rig.signIn("alice", "secret1", push);
			rig.server.state().hudeeAvailable = true;
			AppUtil.startup();
			assertTrue(rig.await(() -> rig.alarm("com.qualazo.sm.pro.action.HUDEE_FETCH_CONFIG") != null));
			rig.alarms().fireAlarm(rig.alarm("com.qualazo.sm.pro.action.HUDEE_FETCH_CONFIG")); // set to go off now
			assertTrue(rig.await(() -> HudeeManager.isRegistered() && HudeeManager.isHealthOk()
					&& HudeeManager.getClientId().equals(rig.server.user("alice").hudeeClientId)));
			rig.alarms().fireAlarm(rig.alarm("com.qualazo.sm.pro.action.HUDEE_FETCH_CONFIG")); // the next fetch, registered
			assertTrue(rig.await(() -> "hudee".equals(PrefsStore.getCurrChecker())));
			rig.server.receive("Carol <carol@example.net>", "alice@corp.example", "Via Hudee", "hi");
			assertTrue(rig.await(() -> BgRig.stored("Via Hudee") && rig.notice(1) != null));

			rig.alarms().fireAlarm(rig.alarm("com.qualazo.sm.pro.action.RESUME_MAIL_CHECK_SERVICE"));
			assertTrue(rig.await(() -> rig.server.state().healthTickets.containsKey(HudeeManager.getClientId())));

			rig.server.state().hudeeAvailable = false;
			rig.alarms().fireAlarm(rig.alarm("com.qualazo.sm.pro.action.HUDEE_FETCH_CONFIG"));
			assertTrue(rig.await(() -> "push".equals(PrefsStore.getCurrChecker()) && !HudeeManager.isRegistered()));
		}
	}
}
