package com.baidu.location;

/**
 * 替身：百度定位 SDK 的 BDAbstractLocationListener（未在此提供）：收定位结果。
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
