package com.baidu.location;

/**
 * 替身：百度定位 SDK 的 BDLocation（未在此提供）：一次定位结果，由 LocationClient 填写。
 * 取不到的地址部分为 null。
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    /**
     * Package-private fields with no setters, unlike Baidu's BDLocation, whose public setters such
     * as setLatitude let any caller fill it.
     */
    int locType;
    String time;
    String locTypeDescription;
    double latitude;
    double longitude;
    String province;
    String city;
    String district;
    String street;
    String locationDescribe;

    public int getLocType() {
        return locType;
    }

    /** 定位时间，yyyy-MM-dd HH:mm:ss */
    public String getTime() {
        return time;
    }

    public String getLocTypeDescription() {
        return locTypeDescription;
    }

    /** 室内定位才有建筑物名，平台定位没有 */
    public String getBuildingName() {
        return null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
