/*
 * This stub never asks for a new fix: it only reads the platform's cached last-known location, so
 * a repeating scanSpan can deliver the same fix again and again, whereas the Baidu SDK takes fresh
 * fixes while it runs.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 替身：百度定位 SDK 的 LocationClient（未在此提供）。start 后在主线程把平台 LocationManager 最新的
 * 上次定位（开了 GPS 时含 GPS，另有网络和被动定位）报给登记的监听者，按 scanSpan 间隔重复，直到 stop；没有定位时不报。
 * 要地址时用平台 Geocoder 查省、市、区、街道，要位置描述时取该地址的第一行。坐标不换算。
 */
public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unregisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no cached fix no listener is called; the Baidu SDK still calls
                // onReceiveLocation on failure, with a failure type code.
                Location fix = lastKnownFix();
                if (fix != null) {
                    BDLocation location = toBDLocation(fix);
                    for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
                if (option.scanSpan >= 1000) {
                    handler.postDelayed(this, option.scanSpan);
                }
            }
        });
    }

    /** 停止定位：取消还没报的（重复）定位 */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = option.openGps
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        Location best = null;
        for (String provider : providers) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // 没有定位权限或没有该定位源
            }
        }
        return best;
    }

    private BDLocation toBDLocation(Location fix) {
        BDLocation location = new BDLocation();
        boolean gps = LocationManager.GPS_PROVIDER.equals(fix.getProvider());
        location.locType = gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        location.locTypeDescription = gps ? "GPS定位成功" : "网络定位成功";
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(fix.getTime()));
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        if (option.isNeedAddress || option.isNeedLocationDescribe) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    if (option.isNeedAddress) {
                        location.province = address.getAdminArea();
                        location.city = address.getLocality();
                        location.district = address.getSubLocality();
                        location.street = address.getThoroughfare();
                    }
                    if (option.isNeedLocationDescribe) {
                        location.locationDescribe = address.getAddressLine(0);
                    }
                }
            } catch (Exception e) {
                // 查不到地址时地址部分留空
            }
        }
        return location;
    }
}
