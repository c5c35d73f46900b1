/*
 * Holds a document upload reply: res and msg report the outcome, and path locates the stored file.
 */
package com.jalrotor.jyyh.bean;

/**
 * 上传文档返回
 */
public class UpWordBean {

    private int res;
    private String msg;
    private String path;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public String getPath() {
        return path;
    }
}
