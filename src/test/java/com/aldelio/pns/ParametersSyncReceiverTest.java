/*
 * Checks the receiver of the com.aldelio.pns.sync.parameters broadcast and the library's own
 * sending of it. A broadcast tagged with another uid has its device id, key, heartbeat interval,
 * registered apps and message statuses stored in PreferenceUtil and MessageStatusStore, while one
 * tagged with this process's uid changes nothing. Over a live registration the library broadcasts
 * its state after the credential, the bind, a push and the ack, and the test follows these in
 * order.
 */
package com.aldelio.pns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pns.sync")
public class ParametersSyncReceiverTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Sends one parameters broadcast as the app with this uid would, under the C2D_MESSAGE
     * permission. The status value is "1|" followed by the current time, so only its prefix can be
     * compared later.
     */
    private void sync(int uid, String deviceId) {
        HashMap<String, String> registered = new HashMap<>();
        registered.put("chat", "null:com.example.chat");
        HashMap<String, String> status = new HashMap<>();
        status.put("u9", "1|" + System.currentTimeMillis());
        app.sendBroadcast(new Intent("com.aldelio.pns.sync.parameters").putExtra("whoamI", uid)
                .putExtra("device_id", deviceId).putExtra("device_key", "k9").putExtra("heart_beat_interval", 99)
                .putExtra("registered_apps", registered).putExtra("message_status", status),
                "com.aldelio.pns.permission.C2D_MESSAGE");
        // Idling the main looper delivers the broadcast, so the receiver has run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anotherAppsParametersAreStoredAndOwnAreIgnored() {
        // Any uid but this process's counts as another app, so all of these values must be stored.
        sync(Process.myUid() + 1, "d9");
        assertEquals("d9", PreferenceUtil.getDeviceId());
        assertEquals("k9", PreferenceUtil.getDeviceKey());
        assertEquals(99, PreferenceUtil.getHeartBeatInterval());
        assertEquals("null:com.example.chat", PreferenceUtil.loadRegisteredApps().get("chat"));
        // Compared by its first two characters because the time after "1|" differs on each run.
        assertEquals("1|", ((String) MessageStatusStore.getInstance().exportStatuses().get("u9")).substring(0, 2));

        // Same broadcast with this process's own uid and a new id: the id stays "d9", so the
        // receiver ignored it.
        sync(Process.myUid(), "d10");
        assertEquals("d9", PreferenceUtil.getDeviceId());
    }

    /**
     * Serializable extra under key from the newest sync, or null before any arrived; callers check
     * that syncs are present before casting and dereferencing it.
     */
    private static Object last(List<Intent> syncs, String key) {
        return syncs.isEmpty() ? null : syncs.get(syncs.size() - 1).getSerializableExtra(key);
    }

    /** What a credential, a bind, a push and its ack send to every app with the library (no package named). */
    @Test
    @Config(shadows = ShadowLocalServerSocket.class, instrumentedPackages = "pns.sync.send") // a process of its own
    public void ownStateIsSentAfterCredentialBindPushAndAck() throws Exception {
        try (PushRig rig = new PushRig()) {
            List<Intent> syncs = new ArrayList<>();
            rig.app.registerReceiver(new BroadcastReceiver() { // as another app's manifest receiver
                @Override
                public void onReceive(Context context, Intent intent) {
                    syncs.add(intent);
                }
            }, new IntentFilter("com.aldelio.pns.sync.parameters"));
            String clientId = rig.register("mail");
            // Waits for at least two syncs, the newest listing mail as
            // clientId:com.qualazo.sm.pro, which shows the bind has been shared.
            assertTrue(rig.await(() -> syncs.size() >= 2
                    && (clientId + ":com.qualazo.sm.pro").equals(((HashMap) last(syncs, "subscribed_apps")).get("mail"))));
            Intent credential = syncs.get(0); // sent before the bind
            // No target package, so any receiver matching the action gets it.
            assertEquals(null, credential.getPackage());
            // Mail has no subscription entry yet in the credential's sync.
            assertEquals(null, ((HashMap) credential.getSerializableExtra("subscribed_apps")).get("mail"));
            // whoamI carries this process's uid, which is how a receiver tells its own broadcast
            // apart.
            assertEquals(Process.myUid(), credential.getIntExtra("whoamI", 0));
            assertEquals(PreferenceUtil.getDeviceId() + " " + PreferenceUtil.getDeviceKey(),
                    credential.getStringExtra("device_id") + " " + credential.getStringExtra("device_key"));

            // push returns the uid of the message it sent, the key later sought in message_status.
            String uid = rig.server.push(clientId, "server", "hi".getBytes("UTF-8"));
            assertTrue(rig.await(() -> { // the push is shared, then the server's answer to its ack
                boolean pushed = false;
                for (Intent i : syncs) {
                    // pushed becomes true if any sync so far listed the uid, not only the newest.
                    pushed |= ((HashMap) i.getSerializableExtra("message_status")).containsKey(uid);
                }
                return pushed && !((HashMap) last(syncs, "message_status")).containsKey(uid);
            }));
        }
    }
}
