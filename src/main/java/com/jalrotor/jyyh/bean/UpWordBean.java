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

    public void setRes(int res) {
        this.res = res;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
