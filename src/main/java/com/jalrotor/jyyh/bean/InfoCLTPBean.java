/*
 * Parses a reply carrying a status code, a message and a picture record that has a picture field,
 * its oss_ counterpart and a remark.
 */
package com.jalrotor.jyyh.bean;

/**
 * 接受返回的车辆图片信息
 */
public class InfoCLTPBean {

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

        /**
         * The two picture fields are independent: either can be null when its key is missing.
         */
        private String car_pic;
        private String oss_car_pic;
        private String remark;

        public String getCar_pic() {
            return car_pic;
        }

        public String getOss_car_pic() {
            return oss_car_pic;
        }

        public String getRemark() {
            return remark;
        }
    }
}
