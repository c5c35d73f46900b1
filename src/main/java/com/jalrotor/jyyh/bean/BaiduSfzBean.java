/*
 * Parses an ID-card recognition reply into a status code, a message and a nested object with the
 * picture address, name and ID number.
 */
package com.jalrotor.jyyh.bean;

/**
 * 身份证识别结果，code 为 1 表示成功
 */
public class BaiduSfzBean {

    /**
     * An absent code reads as 0. Per the class comment, only 1 means success.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String idcard_pic;   //身份证图片地址
        private String true_name;
        private String card_id;

        public String getIdcard_pic() {
            return idcard_pic;
        }

        public String getTrue_name() {
            return true_name;
        }

        public String getCard_id() {
            return card_id;
        }
    }
}
