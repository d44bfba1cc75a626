/*
 * Receives screen broadcasts and passes each one to a background ScreenEventTask. After the first
 * screen on or off event, that task switches this receiver component off through the package
 * manager.
 */
package com.aldelio.pns.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.aldelio.pns.Application;
import com.aldelio.pns.TaskExecutor;

public class ScreenEventReceiver extends BroadcastReceiver {

    final void disableReceiver() {
        // 屏幕事件处理后，禁用ScreenEventReceiver组件
        ComponentName component = new ComponentName(Application.context, ScreenEventReceiver.class);
        PackageManager packageManager = Application.context.getPackageManager();
        // DONT_KILL_APP keeps the process alive while the component state changes; the disabled
        // state persists until it is re-enabled.
        packageManager.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.executeInBackground(new ScreenEventTask(this, intent));
    }
}
