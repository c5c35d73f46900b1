/*
 * LocationMode here has only Hight_Accuracy, while the Baidu SDK's enum also offers Battery_Saving
 * and Device_Sensors.
 */
package com.baidu.location;

/**
 * 替身：百度定位 SDK 的 LocationClientOption（未在此提供）：定位参数。
 * LocationClient 用到的是定位间隔、是否要地址和位置描述、是否用 GPS；其余几项只关百度服务本身，这里不起作用。
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;
    boolean openGps;

    public void setLocationMode(LocationMode mode) {
    }

    /** 坐标类型：平台定位给的就是 GPS 坐标，这里不换算 */
    public void setCoorType(String coorType) {
    }

    /** 定位间隔（毫秒），不到 1000 只定位一次 */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAltitude(boolean isNeedAltitude) {
    }
}
