/*
 * Checks the push client's wakeup alarm over a live registration. Firing the alarm sends one
 * heartbeat on the connection opened at registration, and the next alarm is set by the delay the
 * server answers with. Stopping the service swaps the alarm for another, and resuming after a
 * minute authenticates again and restores the original alarm.
 */
package com.aldelio.pns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

import com.aldelio.pns.bean.MessageRouting.MessageCMD;
import com.aldelio.pns.service.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * ShadowLocalServerSocket lets Robolectric bind named local sockets, and a second bind to a name
 * still held fails with an IOException.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalServerSocket.class, instrumentedPackages = "pns.heartbeat")
public class HeartbeatTest {
    @Test
    public void wakeupAlarmSendsHeartbeatOnTheSameConnectionAndTakesTheServersDelay() throws Exception {
        try (PushRig rig = new PushRig()) {
            rig.register("mail");
            ShadowAlarmManager alarms = shadowOf((AlarmManager) rig.app.getSystemService(Context.ALARM_SERVICE));
            // Registration alone schedules the wakeup 187000 ms past the current elapsed time; the
            // equality holds only while the clock has not moved since the alarm was set.
            assertEquals(SystemClock.elapsedRealtime() + 187000, alarms.peekNextScheduledAlarm().triggerAtTime);

            // Set before the alarm fires, so the server's answer to the heartbeat carries 120; the
            // client turns it into the 120000 ms checked next and stores 120 as the interval.
            rig.server.heartbeatDelay = 120;
            alarms.peekNextScheduledAlarm().operation.send(); // the alarm goes off
            // Polled, because the heartbeat and the server's answer travel over the socket while
            // the rig runs the looper and services.
            assertTrue(rig.await(() -> SystemClock.elapsedRealtime() + 120000 == alarms.peekNextScheduledAlarm().triggerAtTime));
            assertEquals(1, rig.server.count(MessageCMD.HEARTBEAT));
            // Still one connection: the heartbeat reused the registration's socket instead of
            // reconnecting.
            assertEquals(1, rig.server.connectionCount());
            assertEquals(120, PreferenceUtil.getHeartBeatInterval());
        }
    }

    @Test
    @Config(instrumentedPackages = "pns.resume") // a process of its own
    public void resumeAfterStopReconnectsAndSetsTheWakeupAlarmAgain() throws Exception {
        try (PushRig rig = new PushRig()) {
            rig.register("mail");
            ShadowAlarmManager alarms = shadowOf((AlarmManager) rig.app.getSystemService(Context.ALARM_SERVICE));
            PendingIntent wakeup = alarms.peekNextScheduledAlarm().operation;
            PushService.stopPushService("test");
            // Stopping must replace the wakeup alarm, so the next alarm's operation no longer
            // equals the one captured above.
            assertTrue(rig.await(() -> !wakeup.equals(alarms.peekNextScheduledAlarm().operation)));

            ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // past the tunnel's minimum time between opens
            PushService.resumePushService("test");
            // Two AUTHs, registration's and the reconnect's, and the next alarm is the original
            // wakeup again.
            assertTrue(rig.await(() -> rig.server.count(MessageCMD.AUTH) == 2
                    && wakeup.equals(alarms.peekNextScheduledAlarm().operation)));
            assertEquals(SystemClock.elapsedRealtime() + 187000, alarms.peekNextScheduledAlarm().triggerAtTime);
        }
    }
}
