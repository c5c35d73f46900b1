/*
 * Holds a save reply as a status code and a message.
 */
package com.jalrotor.jyyh.bean;

/**
 * 保存结果
 */
public class ZhbdOkBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
