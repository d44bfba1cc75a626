package com.qualazo.sm.pro.checker;

import static org.junit.Assert.assertTrue;

import com.aldelio.pns.PreferenceUtil;
import com.aldelio.pns.ShadowLocalServerSocket;
import com.aldelio.pns.stub.PushServer;
import com.qualazo.sm.pro.BgRig;
import com.qualazo.sm.pro.android.service.MailCheckService;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.mail.task.HudeeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

/**
 * Hudee mode: registered through the push client, the app gets the server's N:MESSAGE as a push and
 * downloads the mail; each tick sends a health ticket; when the control host turns Hudee off, the
 * next config fetch drops the registration and the tunnel checker takes over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalServerSocket.class, instrumentedPackages = "bg.hudee")
public class HudeeCheckTest {

	@Test
	public void hudeePushBringsTheMailUntilTheHealthConfigSwitchesBack() throws Exception {
		try (BgRig rig = new BgRig(); PushServer push = new PushServer(0)) {
			PreferenceUtil.setServerIp("127.0.0.1");
			rig.app.getSharedPreferences("global", 0).edit().putInt("server_port", push.getPort()).commit();
			ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
			HudeeManager.registerHudee();
			assertTrue(rig.await(() -> HudeeManager.isRegistered() && HudeeManager.isHealthOk()));
			rig.signIn("alice", "secret1");
			rig.server.state().hudeeAvailable = true;
			rig.server.hudeePush = (id, line) -> {
				try {
					push.push(id, "mail", line.getBytes());
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			};
			MailCheckService.startMailCheck(rig.app, "test", false);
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
