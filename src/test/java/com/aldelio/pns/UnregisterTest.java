/*
 * Checks unregistering the only registered app: the server drops its client id, the stored
 * subscriptions become empty, the app is told through the registration broadcast, and the service
 * is asked to stop.
 */
package com.aldelio.pns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalServerSocket.class, instrumentedPackages = "pns.unregister")
public class UnregisterTest {
    @Test
    public void unregisteredAppIsUnboundToldAndServiceStops() throws Exception {
        try (PushRig rig = new PushRig()) {
            rig.register("mail");
            rig.send("com.aldelio.pns.intent.UNREGISTER", "mail");
            // With no app left subscribed, a STOP_PUSH_SERVICE start follows.
            assertTrue(rig.await(() -> rig.startCount("com.aldelio.pns.intent.STOP_PUSH_SERVICE") == 1));
            Intent result = rig.lastBroadcast(PushRig.REGISTRATION);
            // The result reuses the registration action, marked with unregistered "1" and no
            // error.
            assertEquals("1", result.getStringExtra("unregistered"));
            assertNull(result.getStringExtra("error"));
            assertNull(rig.server.clientIdOf(PreferenceUtil.getDeviceId(), "mail"));
            assertTrue(PreferenceUtil.loadSubscribedApps().isEmpty());
        }
    }
}
