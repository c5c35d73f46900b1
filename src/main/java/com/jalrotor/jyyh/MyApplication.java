package com.jalrotor.jyyh;

import android.app.Application;

/**
 * 应用入口
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
