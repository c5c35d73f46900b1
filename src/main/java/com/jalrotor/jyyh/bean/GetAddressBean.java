/*
 * Parses the watermark reply into a status, the address and time to stamp, a notice and an upload
 * permission flag.
 */
package com.jalrotor.jyyh.bean;

/**
 * 水印地址Bean（Order/waterAddress）
 */
public class GetAddressBean {

    /**
     * 0 成功 1 失败
     */
    private int code;
    /**
     * Like the other fields, it stays null when the reply omits it.
     */
    private String msg;
    /**
     * 水印地点
     */
    private String address;
    /**
     * 水印时间
     */
    private String time;
    /**
     * 提示
     */
    private String notice;
    /**
     * 1 可上传 0 禁止上传
     */
    private int upload;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }

    public String getNotice() {
        return notice;
    }

    /**
     * A reply without upload reads as 0, which per the field comment means uploading is not
     * allowed. A reply without code reads as 0, which means success.
     */
    public int getUpload() {
        return upload;
    }
}
