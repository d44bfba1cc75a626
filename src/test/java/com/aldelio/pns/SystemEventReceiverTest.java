/*
 * Checks the push service's reaction to connectivity. With no active network and a noConnectivity
 * broadcast, the service is asked to stop. When Wi-Fi returns a minute later, one
 * RESTART_PUSH_SERVICE follows and a second connection authenticates.
 */
package com.aldelio.pns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.aldelio.pns.bean.MessageRouting.MessageCMD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalServerSocket.class, instrumentedPackages = "pns.system")
public class SystemEventReceiverTest {
    @Test
    public void lostNetworkStopsTheServiceAndNewNetworkRestartsItAfterTheDelay() throws Exception {
        try (PushRig rig = new PushRig()) {
            rig.register("mail");
            ConnectivityManager cm = (ConnectivityManager) rig.app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Cleared before the broadcast, so the receiver sees no active network when it checks,
            // as the platform leaves it on loss.
            shadowOf(cm).setActiveNetworkInfo(null);
            rig.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("noConnectivity", true));
            assertTrue(rig.await(() -> rig.startCount("com.aldelio.pns.intent.STOP_PUSH_SERVICE") == 1));

            // A minute passes so the reconnect is not held back by the tunnel's minimum time
            // between opens.
            ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
            shadowOf(cm).setActiveNetworkInfo(rig.wifi);
            rig.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", rig.wifi));
            // Up to 10000 ms, as the restart comes only after a delay; the second AUTH is the new
            // connection's.
            assertTrue(rig.await(10000, () -> rig.server.count(MessageCMD.AUTH) == 2));
            assertEquals(1, rig.startCount("com.aldelio.pns.intent.RESTART_PUSH_SERVICE"));
            // Two connections: the old one was dropped and a new one opened.
            assertEquals(2, rig.server.connectionCount());
        }
    }
}
