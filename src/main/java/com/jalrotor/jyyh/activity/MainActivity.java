package com.jalrotor.jyyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.activity.myvehicle.AddVehicleActivity;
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
        findViewById(R.id.btn_add_vehicle).setOnClickListener(this);
        findViewById(R.id.btn_input_autograph).setOnClickListener(this);
        findViewById(R.id.btn_business_licence).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_zoom_image:
                open(ActivityZoomImage.class, "url");
                break;
            case R.id.btn_add_vehicle:
                // 添加或编辑车辆：edit_vehicle_id 为车辆 id，没有时为 "0"（添加）
                String vehicleId = getIntent().getStringExtra("edit_vehicle_id");
                startActivity(new Intent(this, AddVehicleActivity.class)
                        .putExtra("edit_vehicle_id", TextUtils.isEmpty(vehicleId) ? "0" : vehicleId));
                break;
            case R.id.btn_input_autograph:
                open(InputAutographActivity.class);
                break;
            case R.id.btn_business_licence:
                // 营业执照：mid 是企业信息记录的 id，0 为新建
                String mid = getIntent().getStringExtra("mid");
                startActivity(new Intent(this, TackPhotoEditActivity.class)
                        .putExtra("type", "3")
                        .putExtra("title", "营业执照")
                        .putExtra("mid", TextUtils.isEmpty(mid) ? 0 : Integer.parseInt(mid)));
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
