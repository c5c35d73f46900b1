/*
 * Holds a result with an int code, a msg and a nested DataBean of fourteen String fields and two
 * int fields, id and is_edit. All accessors store and return values as given, without checks, so
 * unset strings read null and unset ints read 0.
 */
package com.jalrotor.jyyh.bean;

/**
 * 添加营运证Bean
 */
public class InfoYYZZBean {

    private int code;
    private String msg;
    /**
     * Null until setData runs, so reads through getData must check for null first.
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
     * Static nested, so it can be created alone and attached with setData.
     */
    public static class DataBean {

        private String cp_name;
        /**
         * Kept as text with no format or length check on set.
         */
        private String nsrsbh;
        private String slrq;
        private String ssdq;
        /**
         * An unset id reads 0; nothing here tells a missing id from a real 0.
         */
        private int id;
        /**
         * business_license_pic and oss_business_license_pic are independent; changing one does not
         * touch the other.
         */
        private String business_license_pic;
        private String oss_business_license_pic;
        private String remark;
        private String nsrlx;
        /**
         * gsdz and xxdz are separate Strings; neither is built from the other.
         */
        private String gsdz;
        private String xxdz;
        private String fddbr;
        /**
         * zczb is a String, so any amount it carries must be parsed by the caller, with unparsable
         * text handled there.
         */
        private String zczb;
        private String jyfw;
        private String zgswjg;
        /**
         * An int, not a boolean: any int value is stored as is, and an unset value reads 0.
         */
        private int is_edit;

        public int getIs_edit() {
            return is_edit;
        }

        public void setIs_edit(int is_edit) {
            this.is_edit = is_edit;
        }

        public String getNsrlx() {
            return nsrlx;
        }

        public void setNsrlx(String nsrlx) {
            this.nsrlx = nsrlx;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getOss_business_license_pic() {
            return oss_business_license_pic;
        }

        public void setOss_business_license_pic(String oss_business_license_pic) {
            this.oss_business_license_pic = oss_business_license_pic;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBusiness_license_pic() {
            return business_license_pic;
        }

        public void setBusiness_license_pic(String business_license_pic) {
            this.business_license_pic = business_license_pic;
        }

        public String getCp_name() {
            return cp_name;
        }

        public void setCp_name(String cp_name) {
            this.cp_name = cp_name;
        }

        public String getNsrsbh() {
            return nsrsbh;
        }

        public void setNsrsbh(String nsrsbh) {
            this.nsrsbh = nsrsbh;
        }

        public String getGsdz() {
            return gsdz;
        }

        public void setGsdz(String gsdz) {
            this.gsdz = gsdz;
        }

        public String getXxdz() {
            return xxdz;
        }

        public void setXxdz(String xxdz) {
            this.xxdz = xxdz;
        }

        public String getFddbr() {
            return fddbr;
        }

        public void setFddbr(String fddbr) {
            this.fddbr = fddbr;
        }

        public String getZczb() {
            return zczb;
        }

        public void setZczb(String zczb) {
            this.zczb = zczb;
        }

        /**
         * slrq is plain text; the getter returns it unparsed.
         */
        public String getSlrq() {
            return slrq;
        }

        public void setSlrq(String slrq) {
            this.slrq = slrq;
        }

        public String getSsdq() {
            return ssdq;
        }

        public void setSsdq(String ssdq) {
            this.ssdq = ssdq;
        }

        public String getJyfw() {
            return jyfw;
        }

        public void setJyfw(String jyfw) {
            this.jyfw = jyfw;
        }

        public String getZgswjg() {
            return zgswjg;
        }

        public void setZgswjg(String zgswjg) {
            this.zgswjg = zgswjg;
        }
    }
}
