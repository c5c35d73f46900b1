/*
 * Mutable holder for a response made of an integer code and a nested data object with six string
 * fields, each read and written only through its own getter and setter, with no checks or
 * conversion.
 */
package com.jalrotor.jyyh.bean;

public class ZhbdImgBean {

    /**
     * Stays null until setData is called, because nothing here creates a DataBean.
     */
    private DataBean data;
    /**
     * Defaults to 0 when never set.
     */
    private int code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Static, so it can be created without an outer ZhbdImgBean instance.
     */
    public static class DataBean {

        /**
         * Fields come in pairs: load_driver_img, load_pic and pre_pic each have an oss_ prefixed
         * counterpart, and each stays null until set.
         */
        private String load_driver_img;
        private String load_pic;
        private String oss_load_driver_img;
        private String oss_load_pic;
        private String oss_pre_pic;
        private String pre_pic;

        public String getOss_load_driver_img() {
            return oss_load_driver_img;
        }

        public void setOss_load_driver_img(String oss_load_driver_img) {
            this.oss_load_driver_img = oss_load_driver_img;
        }

        public String getLoad_driver_img() {
            return load_driver_img;
        }

        public void setLoad_driver_img(String load_driver_img) {
            this.load_driver_img = load_driver_img;
        }

        public String getOss_pre_pic() {
            return oss_pre_pic;
        }

        public void setOss_pre_pic(String oss_pre_pic) {
            this.oss_pre_pic = oss_pre_pic;
        }

        public String getOss_load_pic() {
            return oss_load_pic;
        }

        public void setOss_load_pic(String oss_load_pic) {
            this.oss_load_pic = oss_load_pic;
        }

        public String getPre_pic() {
            return pre_pic;
        }

        public void setPre_pic(String pre_pic) {
            this.pre_pic = pre_pic;
        }

        public String getLoad_pic() {
            return load_pic;
        }

        public void setLoad_pic(String load_pic) {
            this.load_pic = load_pic;
        }
    }
}
