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
        Class clazz = ScreenEventReceiver.class;
        ComponentName localComponentName = new ComponentName(Application.context, clazz);
        PackageManager packageManager = Application.context.getPackageManager();
        int componentEnabledSetting = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;//2
        packageManager.setComponentEnabledSetting(localComponentName, componentEnabledSetting, 1);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.executeInBackground(new ScreenEventTask(this, intent));
    }
}
