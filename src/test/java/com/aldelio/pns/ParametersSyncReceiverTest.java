package com.aldelio.pns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pns.sync")
public class ParametersSyncReceiverTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private void sync(int uid, String deviceId) {
        HashMap<String, String> registered = new HashMap<>();
        registered.put("chat", "null:com.example.chat");
        HashMap<String, String> status = new HashMap<>();
        status.put("u9", "1|" + System.currentTimeMillis());
        app.sendBroadcast(new Intent("com.aldelio.pns.sync.parameters").putExtra("whoamI", uid)
                .putExtra("device_id", deviceId).putExtra("device_key", "k9").putExtra("heart_beat_interval", 99)
                .putExtra("registered_apps", registered).putExtra("message_status", status),
                "com.aldelio.pns.permission.C2D_MESSAGE");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anotherAppsParametersAreStoredAndOwnAreIgnored() {
        sync(Process.myUid() + 1, "d9");
        assertEquals("d9", PreferenceUtil.getDeviceId());
        assertEquals("k9", PreferenceUtil.getDeviceKey());
        assertEquals(99, PreferenceUtil.getHeartBeatInterval());
        assertEquals("null:com.example.chat", PreferenceUtil.loadRegisteredApps().get("chat"));
        assertEquals("1|", ((String) MessageStatusStore.getInstance().exportStatuses().get("u9")).substring(0, 2));

        sync(Process.myUid(), "d10");
        assertEquals("d9", PreferenceUtil.getDeviceId());
    }
}
