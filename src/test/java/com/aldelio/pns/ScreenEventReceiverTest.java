/*
 * Checks that after registration a screen-on broadcast makes ScreenEventReceiver start the push
 * service and then disable itself in the package manager.
 */
package com.aldelio.pns;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.aldelio.pns.receiver.ScreenEventReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalServerSocket.class, instrumentedPackages = "pns.screen")
public class ScreenEventReceiverTest {
    @Test
    public void screenEventStartsTheServiceAndDisablesTheReceiver() throws Exception {
        try (PushRig rig = new PushRig()) {
            rig.register("mail");
            ComponentName receiver = new ComponentName(rig.app, ScreenEventReceiver.class);
            rig.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            // startCount counts every START_PUSH_SERVICE since the rig began, registration's
            // included, so 2 means the screen event added one.
            assertTrue(rig.await(() -> rig.startCount("com.aldelio.pns.intent.START_PUSH_SERVICE") == 2));
            // Awaited separately, because disabling may come after the start.
            assertTrue(rig.await(() -> rig.app.getPackageManager().getComponentEnabledSetting(receiver)
                    == PackageManager.COMPONENT_ENABLED_STATE_DISABLED));
        }
    }
}
