/*
 * Holds an image upload reply: res and msg report the outcome, domain and path join into the
 * display address, and gk comes back as a plain string.
 */
package com.jalrotor.jyyh.bean;

/**
 * 图片上传结果，显示地址为 domain + path
 */
public class UpImageBean {

    private int res;
    private String msg;
    private String domain;
    private String path;
    private String gk;

    public String getGk() {
        return gk;
    }

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }
}
