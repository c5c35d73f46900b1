/*
 * Parses a reply carrying a status code, a message and a nested record with an image, its oss_
 * counterpart, further text fields and a remark.
 */
package com.jalrotor.jyyh.bean;

/**
 * 接受返回的道路运输许可证信息
 */
public class InfoDLYSXKZBean {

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

        private String dlys_img;
        private String oss_dlys_img;
        /**
         * Every data field is a String, so no value is validated or converted during parsing.
         * Callers parse any dates or numbers themselves.
         */
        private String dlysz_time;
        private String dlyszjyyxq;
        private String dlysz_no;
        private String remark;

        public String getDlys_img() {
            return dlys_img;
        }

        public String getOss_dlys_img() {
            return oss_dlys_img;
        }

        public String getDlysz_time() {
            return dlysz_time;
        }

        public String getDlyszjyyxq() {
            return dlyszjyyxq;
        }

        public String getDlysz_no() {
            return dlysz_no;
        }

        public String getRemark() {
            return remark;
        }
    }
}
