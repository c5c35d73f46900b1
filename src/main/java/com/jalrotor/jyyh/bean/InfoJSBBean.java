/*
 * Holds a result with an int code, a msg and a nested DataBean of String fields plus an int id.
 * Every accessor stores or returns the value as is, so unset strings read null and unset numbers
 * read 0.
 */
package com.jalrotor.jyyh.bean;

/**
 * 接受返回的驾驶本信息
 */
public class InfoJSBBean {

    private int code;
    private String msg;
    /**
     * Null until setData runs, so nested reads through getData need a null check.
     */
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Fields share names such as jsb_zjcx and jsb_address with CheckWordsBean.DataBean, but
         * the classes are unrelated, so values move between them only through explicit getter and
         * setter calls.
         */
        private String true_name;
        private String card_id;
        private String jsb_zjcx;
        /**
         * jsb_lzrq and jsb_yxq are plain Strings, so any ordering or comparison a caller needs
         * must parse them first.
         */
        private String jsb_lzrq;
        private String jsb_yxq;
        private String jszfzjg;
        private String jsb_address;
        /**
         * The only non-String field; an unset id reads 0.
         */
        private int id;
        /**
         * driving_license_pic and oss_driving_license_pic are independent fields; setting one does
         * not change the other.
         */
        private String driving_license_pic;
        private String oss_driving_license_pic;
        private String remark;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getOss_driving_license_pic() {
            return oss_driving_license_pic;
        }

        public void setOss_driving_license_pic(String oss_driving_license_pic) {
            this.oss_driving_license_pic = oss_driving_license_pic;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDriving_license_pic() {
            return driving_license_pic;
        }

        public void setDriving_license_pic(String driving_license_pic) {
            this.driving_license_pic = driving_license_pic;
        }

        public String getTrue_name() {
            return true_name;
        }

        public void setTrue_name(String true_name) {
            this.true_name = true_name;
        }

        public String getCard_id() {
            return card_id;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }

        public String getJsb_zjcx() {
            return jsb_zjcx;
        }

        public void setJsb_zjcx(String jsb_zjcx) {
            this.jsb_zjcx = jsb_zjcx;
        }

        public String getJsb_lzrq() {
            return jsb_lzrq;
        }

        public void setJsb_lzrq(String jsb_lzrq) {
            this.jsb_lzrq = jsb_lzrq;
        }

        public String getJsb_yxq() {
            return jsb_yxq;
        }

        public void setJsb_yxq(String jsb_yxq) {
            this.jsb_yxq = jsb_yxq;
        }

        public String getJszfzjg() {
            return jszfzjg;
        }

        public void setJszfzjg(String jszfzjg) {
            this.jszfzjg = jszfzjg;
        }

        public String getJsb_address() {
            return jsb_address;
        }

        public void setJsb_address(String jsb_address) {
            this.jsb_address = jsb_address;
        }
    }
}
