package com.aldelio.pns;

import android.content.Context;

/**
 * 推送库的 Application 基类: 在 onCreate 中保存应用的 Context, 供库中的静态代码使用.
 */
public class Application extends android.app.Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
