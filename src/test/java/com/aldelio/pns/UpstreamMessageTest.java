/*
 * Checks an upstream message: a SENDMSG start carrying the app id, its client id and bytes reaches
 * the server as one Message addressed to the app.
 */
package com.aldelio.pns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.aldelio.pns.bean.MessageRouting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalServerSocket.class, instrumentedPackages = "pns.upstream")
public class UpstreamMessageTest {
    @Test
    public void appsMessageReachesTheServerFromItsClient() throws Exception {
        try (PushRig rig = new PushRig()) {
            String clientId = rig.register("mail");
            // setPackage makes the implicit intent resolve to this package's service, which the
            // rig then starts.
            rig.app.startService(new Intent("com.aldelio.pns.intent.SENDMSG").setPackage(rig.app.getPackageName())
                    .putExtra("appId", "mail").putExtra("clientId", clientId).putExtra("sendmsg", "hi".getBytes("UTF-8")));
            assertTrue(rig.await(() -> !rig.server.upstreamMessages().isEmpty()));
            MessageRouting.Message up = rig.server.upstreamMessages().get(0);
            assertEquals("mail@app", up.getTo());
            // The sender is the client id and app id joined by '.', with "@dev"; for client id c1
            // it reads "c1.mail@dev", while "mail@app" is the recipient.
            assertEquals(clientId + ".mail@dev", up.getFrom());
            assertEquals("hi", up.getContent().toStringUtf8());
        }
    }
}
