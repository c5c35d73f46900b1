/*
 * Holds a result made of an int code, a msg string and one nested DataBean whose 25 fields are all
 * Strings, each reached only through a plain getter and setter pair. Nothing is computed or
 * validated: every setter stores what it is given, null and empty strings included, and every
 * getter returns the stored value. An unset field reads as null and an unset code as 0.
 */
package com.jalrotor.jyyh.bean;

public class CheckWordsBean {

    private int code;
    private String msg;
    /**
     * Stays null until setData is called, so callers reading nested fields through getData must
     * check for that first.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be created on its own without an outer CheckWordsBean, then attached with
     * setData.
     */
    public static class DataBean {

        /**
         * Every value is kept as text, including any that look like numbers or dates, so callers
         * that compare or compute with them must parse them and handle text that does not parse.
         */
        private String dlysz_no;
        private String cyzgz_no;
        private String zgz_yxq;
        /**
         * The jsb_ names also appear in InfoJSBBean.DataBean, but the classes are unrelated types,
         * so moving values between them means calling each getter and setter by hand.
         */
        private String jszjhm;
        private String jsb_zjcx;
        private String jsb_address;
        private String jsb_name;
        private String jsb_lzrq;
        private String jsb_yxq;
        private String xszjhm;
        private String cycx;
        private String cypp;
        /**
         * Spelled dirver_code, giving getDirver_code and setDirver_code; InfoXSBZBBean.DataBean
         * uses driver_code instead, so the two must be mapped explicitly when copying.
         */
        private String dirver_code;
        private String clsyr;
        /**
         * The xcb_ fields, like clsyr, cypp, xszjhm and jdczc_time, share names with
         * InfoXSBZBBean.DataBean fields but are stored separately here.
         */
        private String xcb_syxz;
        private String xcb_fdjh;
        private String xcb_fzrq;
        private String jdczc_time;
        private String xcb_address;
        /**
         * Separate from the outer CheckWordsBean msg; setting one leaves the other untouched.
         */
        private String msg;
        private String xszdabh;
        private String cycc;
        /**
         * Like cycc and zqyzl, kept as a String with no unit or range check.
         */
        private String zbzl;
        private String zqyzl;
        private String xszjyyxq;

        /**
         * Accessor names keep the underscores of the field names, as in getDlysz_no, rather than
         * camel case.
         */
        public String getDlysz_no() {
            return dlysz_no;
        }

        public void setDlysz_no(String dlysz_no) {
            this.dlysz_no = dlysz_no;
        }

        public String getCyzgz_no() {
            return cyzgz_no;
        }

        public void setCyzgz_no(String cyzgz_no) {
            this.cyzgz_no = cyzgz_no;
        }

        public String getZgz_yxq() {
            return zgz_yxq;
        }

        public void setZgz_yxq(String zgz_yxq) {
            this.zgz_yxq = zgz_yxq;
        }

        public String getJszjhm() {
            return jszjhm;
        }

        public void setJszjhm(String jszjhm) {
            this.jszjhm = jszjhm;
        }

        public String getJsb_zjcx() {
            return jsb_zjcx;
        }

        public void setJsb_zjcx(String jsb_zjcx) {
            this.jsb_zjcx = jsb_zjcx;
        }

        public String getJsb_address() {
            return jsb_address;
        }

        public void setJsb_address(String jsb_address) {
            this.jsb_address = jsb_address;
        }

        public String getJsb_name() {
            return jsb_name;
        }

        public void setJsb_name(String jsb_name) {
            this.jsb_name = jsb_name;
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

        public String getXszjhm() {
            return xszjhm;
        }

        public void setXszjhm(String xszjhm) {
            this.xszjhm = xszjhm;
        }

        public String getCycx() {
            return cycx;
        }

        public void setCycx(String cycx) {
            this.cycx = cycx;
        }

        public String getCypp() {
            return cypp;
        }

        public void setCypp(String cypp) {
            this.cypp = cypp;
        }

        public String getDirver_code() {
            return dirver_code;
        }

        public void setDirver_code(String dirver_code) {
            this.dirver_code = dirver_code;
        }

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

        public String getXcb_fdjh() {
            return xcb_fdjh;
        }

        public void setXcb_fdjh(String xcb_fdjh) {
            this.xcb_fdjh = xcb_fdjh;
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

        public String getXcb_address() {
            return xcb_address;
        }

        public void setXcb_address(String xcb_address) {
            this.xcb_address = xcb_address;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getXszdabh() {
            return xszdabh;
        }

        public void setXszdabh(String xszdabh) {
            this.xszdabh = xszdabh;
        }

        public String getCycc() {
            return cycc;
        }

        public void setCycc(String cycc) {
            this.cycc = cycc;
        }

        public String getZbzl() {
            return zbzl;
        }

        public void setZbzl(String zbzl) {
            this.zbzl = zbzl;
        }

        public String getZqyzl() {
            return zqyzl;
        }

        public void setZqyzl(String zqyzl) {
            this.zqyzl = zqyzl;
        }

        public String getXszjyyxq() {
            return xszjyyxq;
        }

        public void setXszjyyxq(String xszjyyxq) {
            this.xszjyyxq = xszjyyxq;
        }
    }
}
