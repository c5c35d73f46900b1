/*
 * Reads this app's versionCode from PackageManager and returns 0 if the lookup of its own package
 * fails.
 */
package com.jalrotor.jyyh.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class PackageUtils {

    /** 版本号，请求参数 appVersion */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
