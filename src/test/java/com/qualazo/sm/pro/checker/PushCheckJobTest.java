package com.qualazo.sm.pro.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualazo.sm.pro.BgRig;
import com.qualazo.sm.pro.android.service.MailCheckService;
import com.qualazo.sm.pro.database2.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Push mode: a tunnel N:MESSAGE from the server makes the app download the mail and tell the user. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "bg.push")
public class PushCheckJobTest {

	@Test
	public void tunnelNoticeBringsTheMail() throws Exception {
		try (BgRig rig = new BgRig().signIn("alice", "secret1")) {
			MailCheckService.startMailCheck(rig.app, "test", false);
			// Mail is delivered only after the tunnel is up, so the notice comes through the push
			// path.
			assertTrue(rig.await(() -> "push".equals(PrefsStore.getCurrChecker())
					&& PushChecker.getInstance().connection != null && PushChecker.getInstance().connection.isConnected()));
			rig.server.receive("Carol <carol@example.net>", "alice@corp.example", "Pushed", "now");
			assertTrue(rig.await(() -> BgRig.stored("Pushed") && rig.notice(1) != null));
			// After the download no undeleted mail is left for alice on the server, so fetching
			// also deletes the mail there.
			assertEquals(0, rig.server.user("alice").mails.values().stream().filter(m -> !m.deleted).count());
		}
	}
}
