/*
 * Wraps Android error and debug logging and turns a null message into the text null.
 */
package com.jalrotor.jyyh.myokhttp.util;

import android.util.Log;

/**
 * 日志，消息可为 null
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
