/*
 * Holds a status code, a message and a picture value, shared by several kinds of replies.
 */
package com.jalrotor.jyyh.bean;

/**
 * 人脸对比、提交资料、重置支付密码的返回
 */
public class FaceBean {

    private int code;
    private String msg;
    /**
     * 对比后的人脸图
     */
    private String pic;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPic() {
        return pic;
    }
}
