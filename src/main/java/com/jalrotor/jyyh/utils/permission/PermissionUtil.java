/*
 * Requests runtime permissions and reports the results through PermissionCallback.
 * checkPermissions first checks every permission, and if all are granted it calls onFinish(true)
 * at once. Otherwise it adds a headless RequestFragment that asks for the whole array. In
 * onRequestPermissionsResult the fragment removes itself and calls onDeny or onGuarantee for each
 * permission in order.
 */
package com.jalrotor.jyyh.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

/**
 * 运行时权限申请：用一个无界面的 Fragment 接收申请结果
 */
public class PermissionUtil {

    private static final String TAG = "PermissionUtil";
    private final Activity activity;

    private PermissionUtil(Activity activity) {
        this.activity = activity;
    }

    public static PermissionUtil create(Activity activity) {
        return new PermissionUtil(activity);
    }

    /** 相机权限 */
    public void checkCameraePermission(PermissionCallback callback) {
        checkPermissions(new String[]{Manifest.permission.CAMERA}, callback);
    }

    public void checkPermissions(String[] permissions, PermissionCallback callback) {
        boolean allGranted = true;
        // One missing permission is enough to request the whole array, including the permissions
        // already granted.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            callback.onFinish(true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // Adding the fragment runs its onCreate, which starts the system request.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // 页面重建后没有回调可交，直接移除
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Requesting through the fragment routes the answer to its own
            // onRequestPermissionsResult. Request code 1 isn't compared there.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty result array means the request was interrupted before the user answered,
            // and it is reported as onClose.
            if (permissions.length == 0) {
                callback.onClose();
                return;
            }
            boolean allGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // isGranted is true only for the last entry, and only when no earlier entry
                    // was denied. For [camera granted, storage granted] the second call passes
                    // true, while for [camera denied, storage granted] it passes false.
                    callback.onGuarantee(permissions[i], i, i == permissions.length - 1 && allGranted);
                } else {
                    allGranted = false;
                    callback.onDeny(permissions[i], i);
                }
            }
        }
    }
}
