/*
 * Shows short or long toasts by posting to a main-looper Handler with the application context, so
 * no Activity is needed.
 */
package com.jalrotor.jyyh.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalrotor.jyyh.MyApplication;

/**
 * 提示，任意线程可调用
 */
public class ToastUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * Even a call made on the main thread is posted, so the toast appears on the next loop pass
     * and not during the call.
     */
    private static void show(final String msg, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getContext(), msg, duration).show();
            }
        });
    }
}
