/*
 * Checks registration: the server sees one HEARTBEAT_INIT and one DEVICE_REGISTER, the client id
 * the app is told matches the server's record for this device and "mail", and the subscription is
 * stored as clientId:com.qualazo.sm.pro.
 */
package com.aldelio.pns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.aldelio.pns.bean.MessageRouting.MessageCMD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalServerSocket.class, instrumentedPackages = "pns.register")
public class RegisterTest {
    @Test
    public void registeredAppIsBoundAndToldItsClientId() throws Exception {
        try (PushRig rig = new PushRig()) {
            String clientId = rig.register("mail");
            assertNotNull(clientId);
            // Exactly one, so registering did not set up the heartbeat or the device twice.
            assertEquals(1, rig.server.count(MessageCMD.HEARTBEAT_INIT));
            assertEquals(1, rig.server.count(MessageCMD.DEVICE_REGISTER));
            assertEquals(clientId, rig.server.clientIdOf(PreferenceUtil.getDeviceId(), "mail"));
            assertEquals(clientId + ":com.qualazo.sm.pro", PreferenceUtil.loadSubscribedApps().get("mail"));
        }
    }
}
