/*
 * Opens the camera as soon as the screen is created and has it write the picture to a new
 * app-specific file. When the camera returns, the screen reports that file's absolute path under
 * extra "img", or a cancelled result, and then closes itself.
 */
package com.jalrotor.jyyh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 拍照：调用相机拍一张照片，返回图片路径（extra "img"）
 */
public class TakePhotoActivity extends AppCompatActivity {

    private File photo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file name is the current time in milliseconds, so each launch targets a new file,
        // for example 1700000000000.jpg.
        photo = new File(getExternalFilesDir(null), System.currentTimeMillis() + ".jpg");
        // The authority string must match a FileProvider declared for the app. Otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.jalrotor.jyyh.fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content URI it has been given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success requires both RESULT_OK and a file that really exists on disk. Anything else
        // reports RESULT_CANCELED.
        if (resultCode == RESULT_OK && photo.exists()) {
            setResult(RESULT_OK, new Intent().putExtra("img", photo.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        // Finishes on both branches, so the screen never stays open after the camera returns.
        finish();
    }
}
