/*
 * Opens the same three-choice picker as ImageInforUtils, but the camera choice is the OCR
 * library's ID-card camera instead of a general camera.
 */
package com.jalrotor.jyyh.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.jalrotor.jyyh.activity.MainActivity;

/**
 * 身份证图片来源：拍照、相册或取消
 */
public class ImagePhotoUtils {

    /** 身份证相机的请求码，调用方在 onActivityResult 中处理 */
    private static final int REQUEST_CODE_CAMERA = 102;

    /**
     * 拍照打开身份证相机，takePhotoType 为 1 拍正面、2 拍反面，图片存到 FileUtil.getSaveFile，结果回到 102；
     * 相册结果回到 choosePhotoRequestCode，data 为图片 Uri；取消调用 cancel.cancel()。
     */
    public static void ImagePhotoUtils(final Activity activity, final int takePhotoRequestCode, final int choosePhotoRequestCode,
                                       final MainActivity.CancelTokePhone cancel, final Uri imageUri, final int takePhotoType, int selectimgtype) {
        Intent camera = new Intent(activity, CameraActivity.class);
        // The card camera writes its photo to the fixed file from FileUtil.getSaveFile, so the
        // caller reads the result there and not from imageUri.
        camera.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                FileUtil.getSaveFile(activity.getApplicationContext()).getAbsolutePath());
        // Any takePhotoType other than 1, not only 2, selects the back side of the card.
        camera.putExtra(CameraActivity.KEY_CONTENT_TYPE, takePhotoType == 1 ? "IDCardFront" : "IDCardBack");
        ImageInforUtils.choose(activity, camera, REQUEST_CODE_CAMERA, choosePhotoRequestCode, cancel);
    }
}
