package com.jalrotor.jyyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.activity.myvehicle.InputAutographActivity;

/**
 * 首页：每个由网页打开的页面一个入口，网页传的参数取自本页的启动参数
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public interface CancelTokePhone {
        void cancel();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_zoom_image).setOnClickListener(this);
        findViewById(R.id.btn_driver_infor).setOnClickListener(this);
        findViewById(R.id.btn_upload_infor).setOnClickListener(this);
        findViewById(R.id.btn_forget_face).setOnClickListener(this);
        findViewById(R.id.btn_input_autograph).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_zoom_image:
                open(ActivityZoomImage.class, "url");
                break;
            case R.id.btn_driver_infor:
                open(DriverInforActivity.class);
                break;
            case R.id.btn_upload_infor:
                open(UploadInforActivity.class);
                break;
            case R.id.btn_forget_face:
                // content: 网页传来的 ForgetPwdBean JSON
                open(ForgetFaceActivity.class, "content");
                break;
            case R.id.btn_input_autograph:
                open(InputAutographActivity.class);
                break;
        }
    }

    /** 打开页面，并转交本页启动参数中的 keys */
    private void open(Class<?> screen, String... keys) {
        Intent intent = new Intent(this, screen);
        Bundle extras = getIntent().getExtras();
        for (String key : keys) {
            if (extras != null && extras.get(key) != null) {
                intent.putExtra(key, extras.getString(key));
            }
        }
        startActivity(intent);
    }
}
