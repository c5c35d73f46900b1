/*
 * Shows a non-cancelable dialog asking the user to enable a permission in system settings, then
 * reports the result through PermissionSystemSettingCallback. Choosing Cancel calls onFail
 * directly. Choosing the settings button adds a headless SettingFragment. That fragment opens the
 * app's details page in settings and, when the page returns, checks the permission again and calls
 * onSuccess or onFail.
 */
package com.jalrotor.jyyh.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限被拒后提示用户去系统设置开启，回到页面后再检查一次
 */
public class PermissionDialogUtil {

    private static final String TAG = "PermissionDialogUtil";
    private final Activity activity;

    private PermissionDialogUtil(Activity activity) {
        this.activity = activity;
    }

    public static PermissionDialogUtil create(Activity activity) {
        return new PermissionDialogUtil(activity);
    }

    public void startSystemPermissionSetting(String title, String message, final String permission, final PermissionSystemSettingCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFail();
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingFragment fragment = new SettingFragment();
                        fragment.permission = permission;
                        fragment.callback = callback;
                        // commitAllowingStateLoss lets the add go through even after the Activity
                        // has saved its state, where commit would throw.
                        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                    }
                })
                .show();
    }

    public static class SettingFragment extends Fragment {
        /**
         * These are passed through fields, not arguments, so they are lost if the system recreates
         * the fragment. onCreate then sees a null permission and removes the fragment.
         */
        String permission;
        PermissionSystemSettingCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permission == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getActivity().getPackageName(), null));
            // Started from the fragment, so the result returns to this fragment's
            // onActivityResult. The request code isn't compared on return, since this fragment
            // starts no other activity.
            startActivityForResult(intent, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Removes itself before reporting, so one fragment serves one trip to settings. The
            // permission is then checked against the Activity, which needs API 23 or later.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // 设置页不返回结果，以回来时的权限状态为准
            if (getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                callback.onSuccess();
            } else {
                callback.onFail();
            }
        }
    }
}
