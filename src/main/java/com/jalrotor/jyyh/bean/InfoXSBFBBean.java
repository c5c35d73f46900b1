/*
 * Holds a server reply made of msg, code and a nested data object, exposed through plain getters
 * and setters. In the nested object every field is a string except the integer id. With Gson, each
 * field is filled from the JSON key of the same name. Renaming a field, even to change its casing
 * or underscores, therefore stops it being filled.
 */
package com.jalrotor.jyyh.bean;

public class InfoXSBFBBean {


    private String msg;
    /**
     * An absent code key leaves this int at 0, which looks the same as a code of 0 sent by the
     * server.
     */
    private int code;
    /**
     * Stays null when the reply has no data key, so callers must check it before reading any
     * field.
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
     * Mirrors the nested data object; each getter returns exactly what was parsed or set, with no
     * conversion and no defaults.
     */
    public static class DataBean {

        /**
         * The only numeric field here, so a missing key gives 0 rather than null.
         */
        private int id;
        private String cycc;
        private String cyzz;
        private String remark;
        private String oss_xsb_picb;
        private String xsb_picb;
        private String zbzl;
        private String hdztl;
        private String zqyzl;
        private String vehicle_energy_code;
        private String license_plate_color_code;
        /**
         * Held as a string, so Gson turns a JSON number sent under this key into its text, and
         * nothing here parses it back into a number.
         */
        private String seats;
        private String gc_license_plate;

        /**
         * Like every String field in this class, these are null, not empty, when their keys are
         * missing from the reply.
         */
        private String xszjyyxq;
        private String xszdabh;

        private String vehicle_energy_name;

        /**
         * The accessor names copy the field names verbatim, underscores included, so callers must
         * use these exact names.
         */
        public String getVehicle_energy_name() {
            return vehicle_energy_name;
        }

        public void setVehicle_energy_name(String vehicle_energy_name) {
            this.vehicle_energy_name = vehicle_energy_name;
        }

        public String getXszjyyxq() {
            return xszjyyxq;
        }

        public void setXszjyyxq(String xszjyyxq) {
            this.xszjyyxq = xszjyyxq;
        }

        public String getXszdabh() {
            return xszdabh;
        }

        public void setXszdabh(String xszdabh) {
            this.xszdabh = xszdabh;
        }

        public String getCyzz() {
            return cyzz;
        }

        public void setCyzz(String cyzz) {
            this.cyzz = cyzz;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getOss_xsb_picb() {
            return oss_xsb_picb;
        }

        public void setOss_xsb_picb(String oss_xsb_picb) {
            this.oss_xsb_picb = oss_xsb_picb;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getXsb_picb() {
            return xsb_picb;
        }

        public void setXsb_picb(String xsb_picb) {
            this.xsb_picb = xsb_picb;
        }

        public String getZbzl() {
            return zbzl;
        }

        public void setZbzl(String zbzl) {
            this.zbzl = zbzl;
        }

        public String getHdztl() {
            return hdztl;
        }

        public void setHdztl(String hdztl) {
            this.hdztl = hdztl;
        }

        public String getZqyzl() {
            return zqyzl;
        }

        public void setZqyzl(String zqyzl) {
            this.zqyzl = zqyzl;
        }

        public String getCycc() {
            return cycc;
        }

        public void setCycc(String cycc) {
            this.cycc = cycc;
        }

        public String getVehicle_energy_code() {
            return vehicle_energy_code;
        }

        public void setVehicle_energy_code(String vehicle_energy_code) {
            this.vehicle_energy_code = vehicle_energy_code;
        }

        public String getLicense_plate_color_code() {
            return license_plate_color_code;
        }

        public void setLicense_plate_color_code(String license_plate_color_code) {
            this.license_plate_color_code = license_plate_color_code;
        }

        public String getSeats() {
            return seats;
        }

        public void setSeats(String seats) {
            this.seats = seats;
        }

        public String getGc_license_plate() {
            return gc_license_plate;
        }

        public void setGc_license_plate(String gc_license_plate) {
            this.gc_license_plate = gc_license_plate;
        }
    }
}
