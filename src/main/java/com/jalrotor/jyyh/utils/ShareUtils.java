/*
 * Stores, reads and removes strings in one private SharedPreferences file named share_data. Writes
 * use apply, so the in-memory value updates at once and the disk write happens asynchronously.
 */
package com.jalrotor.jyyh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的键值
 */
public class ShareUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void deleShare(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
