package com.jalrotor.jyyh.utils.permission;

/**
 * 权限申请结果
 */
public interface PermissionCallback {
    /** 申请被关闭 */
    void onClose();

    /** 无需申请：权限都已授予时 isPermissionAllGranted 为 true */
    void onFinish(boolean isPermissionAllGranted);

    /** 第 position 个权限被拒绝 */
    void onDeny(String permission, int position);

    /** 第 position 个权限被授予，isGranted 表示它是最后一个且全部已授予 */
    void onGuarantee(String permission, int position, boolean isGranted);
}
