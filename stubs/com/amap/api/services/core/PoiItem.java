package com.amap.api.services.core;

/**
 * 替身：高德搜索 SDK 的 PoiItem（未在此提供）：一条兴趣点搜索结果。
 * app 读名称、摘要（详细地址）、省、市和距离（米）；构造方法和 set 方法供填入结果的代码使用。
 */
public class PoiItem {

    private final String title;
    private final String snippet;
    private String provinceName;
    private String cityName;
    private int distance = -1;

    /**
     * Takes only a title and a snippet here; the AMap PoiItem constructor also takes a POI id and
     * a LatLonPoint.
     */
    public PoiItem(String title, String snippet) {
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /** 与搜索中心的距离（米），未知时为 -1 */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
