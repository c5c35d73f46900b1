/*
 * Parses a reply carrying a status code, a message and a nested record with a picture, its oss_
 * counterpart, further fields and a remark.
 */
package com.jalrotor.jyyh.bean;

/**
 * 接受返回的从业资格证信息
 */
public class InfoCYZGZBean {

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

        private String zgz_pic;
        private String oss_zgz_pic;
        /**
         * These values are all kept as text. Any date or number in them has to be parsed by the
         * caller.
         */
        private String zgz_yxq;
        private String cyzgz_no;
        private String remark;

        public String getZgz_pic() {
            return zgz_pic;
        }

        public String getOss_zgz_pic() {
            return oss_zgz_pic;
        }

        public String getZgz_yxq() {
            return zgz_yxq;
        }

        public String getCyzgz_no() {
            return cyzgz_no;
        }

        public String getRemark() {
            return remark;
        }
    }
}
