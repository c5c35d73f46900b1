package com.jalrotor.jyyh;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /** 应用的 Context，供不带 Context 参数的工具类使用 */
    public static Context getContext() {
        return context;
    }
}
