/*
 * Holds a result with an int code, a msg and a nested DataBean of 24 String fields and one int id.
 * Each field has a plain getter and setter with no validation or derived values, so a value reads
 * back exactly as set, with null for unset strings and 0 for an unset id. Related values, such as
 * a code and its name, live in separate fields that must each be set.
 */
package com.jalrotor.jyyh.bean;

/**
 * 添加行驶本信息Bean
 */
public class InfoXSBZBBean {

    private int code;
    private String msg;
    /**
     * Null until setData is called; read through getData only after checking.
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

    /**
     * Static nested, so instances can be built and filled without an outer InfoXSBZBBean.
     */
    public static class DataBean {

        private String clsyr;
        private String xcb_syxz;
        private String xcb_fdjh;
        /**
         * car_vin, like every field here except id, is a String, so its length and characters are
         * not checked on set.
         */
        private String car_vin;
        private String xcb_fzrq;
        private String jdczc_time;
        private String xcb_address;
        private String cypp;
        /**
         * The only int field; an unset id reads 0, so this class alone cannot tell 0 apart from a
         * missing id.
         */
        private int id;
        /**
         * Named driver_code, whereas CheckWordsBean.DataBean spells its field dirver_code; copying
         * between the two needs the names mapped by hand.
         */
        private String driver_code;
        private String car_type_code;
        private String remark;
        private String xcbfzjg;
        /**
         * xsb_pic and oss_xsb_pic, like agreement_url and oss_agreement_url, are independent;
         * updating one leaves its partner as it was.
         */
        private String xsb_pic;
        private String oss_xsb_pic;
        private String agreement_url;
        private String oss_agreement_url;
        private String cycsfgk;
        private String cycsjsyr;
        private String cycsyrlxfs;
        /**
         * car_code is held apart from car_type_code and car_vin; none is derived from another.
         */
        private String car_code;
        private String xszjhm;

        /**
         * These two accessors come before the fields they use; Java lets a method refer to a field
         * declared later in the class, so the order has no effect.
         */
        public String getCar_type_name() {
            return car_type_name;
        }

        public void setCar_type_name(String car_type_name) {
            this.car_type_name = car_type_name;
        }

        public String getLicense_plate_color_name() {
            return license_plate_color_name;
        }

        public void setLicense_plate_color_name(String license_plate_color_name) {
            this.license_plate_color_name = license_plate_color_name;
        }

        /**
         * license_plate_color_code and license_plate_color_name, like car_type_code and
         * car_type_name, are stored separately, so setting a code never fills in or checks the
         * matching name.
         */
        private String license_plate_color_code;
        private String car_type_name;
        private String license_plate_color_name;

        public String getLicense_plate_color_code() {
            return license_plate_color_code;
        }

        public void setLicense_plate_color_code(String license_plate_color_code) {
            this.license_plate_color_code = license_plate_color_code;
        }

        public String getXszjhm() {
            return xszjhm;
        }

        public void setXszjhm(String xszjhm) {
            this.xszjhm = xszjhm;
        }

        public String getCar_code() {
            return car_code;
        }

        public void setCar_code(String car_code) {
            this.car_code = car_code;
        }

        public String getCycsfgk() {
            return cycsfgk;
        }

        public void setCycsfgk(String cycsfgk) {
            this.cycsfgk = cycsfgk;
        }

        public String getCycsjsyr() {
            return cycsjsyr;
        }

        public void setCycsjsyr(String cycsjsyr) {
            this.cycsjsyr = cycsjsyr;
        }

        public String getCycsyrlxfs() {
            return cycsyrlxfs;
        }

        public void setCycsyrlxfs(String cycsyrlxfs) {
            this.cycsyrlxfs = cycsyrlxfs;
        }

        public String getAgreement_url() {
            return agreement_url;
        }

        public void setAgreement_url(String agreement_url) {
            this.agreement_url = agreement_url;
        }

        public String getOss_agreement_url() {
            return oss_agreement_url;
        }

        public void setOss_agreement_url(String oss_agreement_url) {
            this.oss_agreement_url = oss_agreement_url;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getOss_xsb_pic() {
            return oss_xsb_pic;
        }

        public void setOss_xsb_pic(String oss_xsb_pic) {
            this.oss_xsb_pic = oss_xsb_pic;
        }

        /**
         * Named xcbfzjg without the underscore used by the xcb_ fields, so its accessors are
         * getXcbfzjg and setXcbfzjg.
         */
        public String getXcbfzjg() {
            return xcbfzjg;
        }

        public void setXcbfzjg(String xcbfzjg) {
            this.xcbfzjg = xcbfzjg;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getXsb_pic() {
            return xsb_pic;
        }

        public void setXsb_pic(String xsb_pic) {
            this.xsb_pic = xsb_pic;
        }

        public String getDriver_code() {
            return driver_code;
        }

        public void setDriver_code(String driver_code) {
            this.driver_code = driver_code;
        }

        public String getCar_type_code() {
            return car_type_code;
        }

        public void setCar_type_code(String car_type_code) {
            this.car_type_code = car_type_code;
        }

        /**
         * clsyr, the xcb_ fields, cypp, xszjhm and jdczc_time share names with
         * CheckWordsBean.DataBean, yet the classes are unrelated types.
         */
        public String getClsyr() {
            return clsyr;
        }

        public void setClsyr(String clsyr) {
            this.clsyr = clsyr;
        }

        public String getXcb_syxz() {
            return xcb_syxz;
        }

        public void setXcb_syxz(String xcb_syxz) {
            this.xcb_syxz = xcb_syxz;
        }

        public String getCar_vin() {
            return car_vin;
        }

        public void setCar_vin(String car_vin) {
            this.car_vin = car_vin;
        }

        public String getXcb_fdjh() {
            return xcb_fdjh;
        }

        public void setXcb_fdjh(String xcb_fdjh) {
            this.xcb_fdjh = xcb_fdjh;
        }

        public String getXcb_address() {
            return xcb_address;
        }

        public void setXcb_address(String xcb_address) {
            this.xcb_address = xcb_address;
        }

        public String getCypp() {
            return cypp;
        }

        public void setCypp(String cypp) {
            this.cypp = cypp;
        }

        public String getXcb_fzrq() {
            return xcb_fzrq;
        }

        public void setXcb_fzrq(String xcb_fzrq) {
            this.xcb_fzrq = xcb_fzrq;
        }

        public String getJdczc_time() {
            return jdczc_time;
        }

        public void setJdczc_time(String jdczc_time) {
            this.jdczc_time = jdczc_time;
        }
    }
}
