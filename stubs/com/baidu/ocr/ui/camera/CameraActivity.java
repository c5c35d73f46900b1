/*
 * This stub shows no preview and waits for no user action, since it finishes inside onCreate; a
 * missing outputFilePath extra also gives RESULT_CANCELED.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 替身：百度 OCR 相机界面的 CameraActivity（未在此提供）：相机。
 * 镜头前的画面是系统属性 jyyh.camera.picture 指定的图片文件：打开即拍，把它复制到 extra "outputFilePath"，
 * 返回 RESULT_OK，data 为该文件的 Uri，并带回收到的 extra "contentType"；没有画面（没设属性或文件不在）
 * 或写不了时返回 RESULT_CANCELED。关闭时清掉 CamerType.mCamerType。
 */
public class CameraActivity extends Activity {

    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String picture = System.getProperty("jyyh.camera.picture");
        String outputPath = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        setResult(RESULT_CANCELED);
        if (picture != null && new File(picture).isFile() && outputPath != null) {
            File output = new File(outputPath);
            try {
                if (output.getParentFile() != null) {
                    output.getParentFile().mkdirs();
                }
                Files.copy(new File(picture).toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(output))
                        .putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE)));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }

    @Override
    public void finish() {
        CamerType.mCamerType = false;
        super.finish();
    }
}
