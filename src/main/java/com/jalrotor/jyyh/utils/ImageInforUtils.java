/*
 * Shows a three-choice picker for the image source and routes the user's choice to a camera
 * activity, to the gallery or to a cancel callback. ImageInforUtils builds the camera Intent from
 * takePhotoType, and choose shows the dialog and starts whichever activity is picked. Results
 * arrive in the caller's onActivityResult under the request codes passed in, so the caller must
 * handle both codes.
 */
package com.jalrotor.jyyh.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalrotor.jyyh.activity.MainActivity;
import com.jalrotor.jyyh.activity.TakePhotoActivity;

/**
 * 选择图片来源：拍照、相册或取消
 */
public class ImageInforUtils {

    /**
     * 拍照结果回到 takePhotoRequestCode：takePhotoType 为 1 时用 TakePhotoActivity（返回 extra "img" 图片路径），
     * 否则用系统相机写入 imageUri；相册结果回到 choosePhotoRequestCode，data 为图片 Uri；取消调用 cancel.cancel()。
     */
    public static void ImageInforUtils(final Activity activity, final int takePhotoRequestCode, final int choosePhotoRequestCode,
                                       final MainActivity.CancelTokePhone cancel, final Uri imageUri, final int takePhotoType, int selectimgtype) {
        Intent camera;
        if (takePhotoType == 1) {
            camera = new Intent(activity, TakePhotoActivity.class);
        } else {
            camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the system camera write the full photo to imageUri instead of
            // returning a thumbnail. The grant flags let the camera app read and write that Uri.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        choose(activity, camera, takePhotoRequestCode, choosePhotoRequestCode, cancel);
    }

    /**
     * 弹出 拍照、从相册选择、取消：拍照启动 camera，结果回到 cameraRequestCode；
     * 相册结果回到 choosePhotoRequestCode；取消调用 cancel.cancel()
     */
    static void choose(final Activity activity, final Intent camera, final int cameraRequestCode,
                       final int choosePhotoRequestCode, final MainActivity.CancelTokePhone cancel) {
        // which is the index into the item array: 0 is the camera, 1 is the gallery and 2 is
        // Cancel.
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            activity.startActivityForResult(camera, cameraRequestCode);
                        } else if (which == 1) {
                            // ACTION_PICK on the external images collection opens a gallery
                            // picker. The picked image's Uri comes back as the data of the result
                            // Intent.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, choosePhotoRequestCode);
                        } else {
                            cancel.cancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel.cancel();
                    }
                })
                .show();
    }
}
