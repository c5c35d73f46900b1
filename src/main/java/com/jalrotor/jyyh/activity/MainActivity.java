/*
 * Hosts a menu of buttons, each of which opens one screen. Whatever was in this activity's own
 * launch extras is forwarded to that screen as text, or parsed to an int where the target needs a
 * number. While the activity is alive, a location client reports a fix about every 30 seconds.
 * Each fix is written to shared preferences as latitude, longitude and a joined address, where
 * other screens can read it later. The client and listener are created in onCreate through
 * keepLocation and released in onDestroy.
 */
package com.jalrotor.jyyh.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.activity.myvehicle.AddVehicleActivity;
import com.jalrotor.jyyh.activity.myvehicle.InputAutographActivity;
import com.jalrotor.jyyh.utils.ShareUtils;

/**
 * 首页：每个由网页打开的页面一个入口，网页传的参数取自本页的启动参数
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public interface CancelTokePhone {
        void cancel();
    }

    /**
     * Created in keepLocation and stopped in onDestroy.
     */
    private LocationClient client;
    /**
     * Kept as a field so that onDestroy can unregister the same listener instance that was
     * registered.
     */
    private BDAbstractLocationListener listener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_zoom_image).setOnClickListener(this);
        findViewById(R.id.btn_driver_infor).setOnClickListener(this);
        findViewById(R.id.btn_upload_infor).setOnClickListener(this);
        findViewById(R.id.btn_forget_face).setOnClickListener(this);
        findViewById(R.id.btn_input_autograph).setOnClickListener(this);
        findViewById(R.id.btn_add_vehicle).setOnClickListener(this);
        findViewById(R.id.btn_modify_price).setOnClickListener(this);
        findViewById(R.id.btn_business_licence).setOnClickListener(this);
        findViewById(R.id.btn_edit_driving).setOnClickListener(this);
        findViewById(R.id.btn_zhbd).setOnClickListener(this);
        findViewById(R.id.btn_xhbd).setOnClickListener(this);
        keepLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止定位，注销监听
        client.unregisterLocationListener(listener);
        client.stop();
    }

    /** 定位：每次定位把经纬度和地址（省市区街道）存起来，装货、卸货拍单提交水印地址时读取 */
    private void keepLocation() {
        // The permission request runs asynchronously. The lines below configure and start the
        // client without waiting for the user's answer.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // The scan span is 1000 * 30 = 30000 ms, so the client delivers a fix roughly every 30
        // seconds while it runs.
        option.setScanSpan(1000 * 30);
        // Built on the application Context, so the client does not hold a reference to this
        // Activity instance.
        client = new LocationClient(getApplicationContext());
        client.setLocOption(option);
        listener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix or a server-error fix is skipped, so the values stored from the
                // previous good fix stay in place.
                if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                    // Each good fix overwrites the same three preference keys. Readers therefore
                    // see only the latest location, stored as text.
                    ShareUtils.putString(getApplicationContext(), "latitude", String.valueOf(location.getLatitude()));
                    ShareUtils.putString(getApplicationContext(), "longitude", String.valueOf(location.getLongitude()));
                    // The parts are joined with no separator. For example, 江苏省 + 南京市 + 玄武区 + 中山路
                    // gives 江苏省南京市玄武区中山路.
                    ShareUtils.putString(getApplicationContext(), "gd_address", location.getProvince() + location.getCity()
                            + location.getDistrict() + location.getStreet());
                }
            }
        };
        client.registerLocationListener(listener);
        client.start();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Every button registered in onCreate has exactly one
        // case.
        switch (v.getId()) {
            case R.id.btn_zoom_image:
                startActivity(entry(ActivityZoomImage.class, "url"));
                break;
            case R.id.btn_modify_price:
                // The id is forwarded as an int and the other keys as text. A launch id of 42
                // becomes "42" and then 42. A missing id becomes 0. Non-numeric text makes
                // parseInt throw NumberFormatException.
                startActivity(entry(ModifyPriceActivity.class, "freight", "hyd_pic", "oss_hyd_pic")
                        .putExtra("id", Integer.parseInt(value("id", "0"))));
                break;
            case R.id.btn_business_licence:
                // 营业执照：mid 是企业信息记录的 id，0 为新建
                startActivity(entry(TackPhotoEditActivity.class)
                        .putExtra("type", "3")
                        .putExtra("title", "营业执照")
                        .putExtra("mid", Integer.parseInt(value("mid", "0"))));
                break;
            case R.id.btn_edit_driving:
                startActivity(entry(EditDrivingActivity.class));
                break;
            case R.id.btn_driver_infor:
                startActivity(entry(DriverInforActivity.class));
                break;
            case R.id.btn_upload_infor:
                startActivity(entry(UploadInforActivity.class));
                break;
            case R.id.btn_forget_face:
                // content: 网页传来的 ForgetPwdBean JSON
                startActivity(entry(ForgetFaceActivity.class, "content"));
                break;
            case R.id.btn_input_autograph:
                startActivity(entry(InputAutographActivity.class));
                break;
            case R.id.btn_add_vehicle:
                // edit_vehicle_id：车辆 id（文本），"0" 为添加
                startActivity(entry(AddVehicleActivity.class).putExtra("edit_vehicle_id", value("edit_vehicle_id", "0")));
                break;
            case R.id.btn_zhbd:
                // Forwards only order_id, converted to text.
                startActivity(entry(ZhbdActivity.class, "order_id"));
                break;
            case R.id.btn_xhbd:
                startActivity(entry(XhbdActivity.class, "order_id"));
                break;
        }
    }

    /** 打开页面的 Intent，转交本页启动参数中的 keys（文本） */
    private Intent entry(Class<?> screen, String... keys) {
        // Builds an explicit Intent for the target class. Each named key is copied from this
        // activity's launch extras after conversion to text. A key that is absent is still put,
        // with a null String value.
        Intent intent = new Intent(this, screen);
        for (String key : keys) {
            // Because every forwarded value is a String, the target must read it as a String even
            // if the web page sent a number. For example, order_id 17 arrives as "17".
            intent.putExtra(key, value(key, null));
        }
        return intent;
    }

    /** 本页启动参数 key 的文本，没有时为 def */
    private String value(String key, String def) {
        // Reads the extra as an Object, so any stored type is accepted. String.valueOf then turns
        // it into text: a Long 5 gives "5" and a Boolean true gives "true". Without extras, or
        // when the key is absent, the method returns def.
        Object value = getIntent().getExtras() != null ? getIntent().getExtras().get(key) : null;
        return value != null ? String.valueOf(value) : def;
    }
}
