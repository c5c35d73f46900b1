package com.jalrotor.jyyh.bean;

/**
 * 存储当前位置对象
 */
public class CurrentLocation {
    /**
     * 经度
     */
    public static double longitude;
    /**
     * 维度
     */
    public static double latitude;
    /**
     * 数据上传时间
     */
    public static long locTime;
}
