/*
 * Checks delivery of a server push. With a receiver registered as the mail app's, a push to the
 * client id from registration arrives once, as an ordered broadcast carrying appId and the bytes,
 * and the server records the ack. Recipients without an app part or without '@' are handed
 * straight to a new PushConnection.
 */
package com.aldelio.pns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.aldelio.pns.bean.MessageBean;
import com.aldelio.pns.bean.MessageRouting;
import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalServerSocket.class, instrumentedPackages = "pns.push")
public class PushMessageTest {
    @Test
    public void pushedMessageReachesTheAppAsOrderedBroadcastAndIsAcknowledged() throws Exception {
        try (PushRig rig = new PushRig()) {
            List<Intent> got = new ArrayList<>();
            // Filter has the same action and category that the mail app's receiver would declare.
            IntentFilter filter = new IntentFilter("com.qualazo.sm.pro.HUDEE_MESSAGE");
            filter.addCategory("com.qualazo.sm.pro");
            rig.app.registerReceiver(new BroadcastReceiver() { // as the mail app's receiver
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only ordered broadcasts are kept, so a plain broadcast of the message would
                    // leave got empty and fail the wait.
                    if (isOrderedBroadcast()) {
                        got.add(intent);
                    }
                }
            }, filter);
            String clientId = rig.register("mail");
            String uid = rig.server.push(clientId, "server", "hello".getBytes("UTF-8"));
            // Both are awaited, since delivery and the ack to the server happen separately.
            assertTrue(rig.await(() -> rig.server.isAcknowledged(uid) && !got.isEmpty()));
            // Exactly one: the message was not delivered twice.
            assertEquals(1, got.size());
            assertEquals("mail", got.get(0).getStringExtra("appId"));
            assertArrayEquals("hello".getBytes("UTF-8"), got.get(0).getByteArrayExtra("msg"));
        }
    }

    /** Returns without delivering or acknowledging: the connection here has no listener and no open tunnel. */
    @Test
    public void pushWithAMalformedRecipientIsSkipped() {
        for (String to : new String[] {"c1@dev", "c1.mail"}) { // no app part; no '@'
            MessageRouting.Message m = MessageRouting.Message.newBuilder().setUid("u1").setTo(to).setFrom("server")
                    .setContent(ByteString.copyFromUtf8("hi")).setDate(1).build();
            // There is no assertion: the test fails only if handlePacket throws on these
            // recipients.
            new PushConnection().handlePacket(new MessageBean(0, MessageRouting.MessageCMD.MESSAGE, m));
        }
    }
}
