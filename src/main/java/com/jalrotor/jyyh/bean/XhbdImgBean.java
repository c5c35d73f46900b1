/*
 * Holds an int code and a nested DataBean of six String fields, with plain accessors that store
 * and return values unchanged.
 */
package com.jalrotor.jyyh.bean;

/**
 * 卸货图片Bean
 */
public class XhbdImgBean {

    /**
     * Unlike CheckWordsBean and the Info beans, there is no msg field, only code and data.
     */
    private int code;
    /**
     * Null until setData runs; check before reading nested fields.
     */
    private DataBean data;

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
     * Static nested, so it can be built without an outer XhbdImgBean.
     */
    public static class DataBean {

        /**
         * The six fields form three pairs, each plain name with an oss_ counterpart, but nothing
         * links them: setting real_pic leaves oss_real_pic unchanged.
         */
        private String oss_real_pic;
        private String oss_unload_pic;
        private String real_pic;
        private String unload_pic;
        private String unload_driver_img;
        private String oss_unload_driver_img;

        public String getUnload_driver_img() {
            return unload_driver_img;
        }

        public void setUnload_driver_img(String unload_driver_img) {
            this.unload_driver_img = unload_driver_img;
        }

        public String getOss_unload_driver_img() {
            return oss_unload_driver_img;
        }

        public void setOss_unload_driver_img(String oss_unload_driver_img) {
            this.oss_unload_driver_img = oss_unload_driver_img;
        }

        public String getOss_real_pic() {
            return oss_real_pic;
        }

        public void setOss_real_pic(String oss_real_pic) {
            this.oss_real_pic = oss_real_pic;
        }

        public String getOss_unload_pic() {
            return oss_unload_pic;
        }

        public void setOss_unload_pic(String oss_unload_pic) {
            this.oss_unload_pic = oss_unload_pic;
        }

        public String getReal_pic() {
            return real_pic;
        }

        public void setReal_pic(String real_pic) {
            this.real_pic = real_pic;
        }

        public String getUnload_pic() {
            return unload_pic;
        }

        public void setUnload_pic(String unload_pic) {
            this.unload_pic = unload_pic;
        }
    }
}
