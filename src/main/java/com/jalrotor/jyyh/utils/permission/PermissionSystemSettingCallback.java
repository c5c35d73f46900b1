/*
 * Reports whether the permission is granted after the user returns from system settings.
 */
package com.jalrotor.jyyh.utils.permission;

/**
 * 去系统设置开启权限后的结果
 */
public interface PermissionSystemSettingCallback {
    void onSuccess();

    void onFail();
}
