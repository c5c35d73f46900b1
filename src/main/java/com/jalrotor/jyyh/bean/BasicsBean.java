package com.jalrotor.jyyh.bean;

/**
 * 只有 code 和 msg 的返回，code 为 0 表示成功
 */
public class BasicsBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
