/*
 * Shows a landscape signing pad that can be cleared or saved. A saved signature is written to
 * signature.png in the app's external files directory, and its path is returned to the caller with
 * RESULT_OK. The caller receives the path in the "resultFile" extra and, with no result set, gets
 * the default cancel result if the user backs out.
 */
package com.jalrotor.jyyh.activity.myvehicle;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.widget.LinePathView;

import java.io.File;
import java.io.IOException;

/**
 * PackageName com.jalrotor.jyyh.activity.myvehicle
 * describe 电子签名
 */
public class AutographActivity extends AppCompatActivity {

    /**
     * Fixed file name, so each saved signature replaces the previous one.
     */
    private File uploadFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signature_popup);
        // Requested after setContentView; the pad is always shown in landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        uploadFile = new File(getExternalFilesDir(null), "signature.png");
        TextView eliminate = findViewById(R.id.tv_eliminate);
        TextView sure = findViewById(R.id.tv_save);
        LinePathView mPathView = findViewById(R.id.path_view);
        //清除
        eliminate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the pad to a white background with a 20-wide black pen after clearing.
                mPathView.clear();// 清屏
                mPathView.setBackColor(Color.WHITE);//设置背景颜色
                mPathView.setPaintWidth(20);// 设置画笔粗细
                mPathView.setPenColor(Color.BLACK);//设置画笔颜色
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a pad that has been drawn on is saved; otherwise a toast asks for a
                // signature. A save that fails is told and the screen stays open.
                if (mPathView.getTouched()) {
                    try {
                        // Writes the drawing to the fixed file path before the path is returned.
                        mPathView.save(uploadFile.getPath(), true, 10);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "签名保存失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("resultFile", uploadFile.getPath());//将签名图片路径传回
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "您没有签名", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only defers to the superclass; no state is rebuilt when the configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
