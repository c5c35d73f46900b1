/*
 * Parses a real-name authentication reply with an int status code and a nested data object. The
 * object holds the person's name, ID number, mobile, bank fields, region and pictures. The class
 * has no setters, so its private fields can only be filled reflectively, matched by field name.
 */
package com.jalrotor.jyyh.bean;

/**
 * 实名认证信息，code 为 0 表示成功；地区 id 为数字
 */
public class AuthInfoBean {

    /**
     * An absent code reads as 0, which is the value the class comment treats as success.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String true_name;
        private String card_id;
        private String mobile;
        private String khrxm;   //开户人姓名
        private String skzh;    //收款账号
        private String khhdz;   //开户行地址
        private String khyh;    //开户银行
        /**
         * The region ids are primitive ints, so a missing id reads as 0 rather than null.
         * OwnerInfoBean keeps the same ids as text, so code that copies between the two classes
         * must convert them.
         */
        private int province;
        private int city;
        private int county;
        /**
         * These fields carry the region display text, separately from the numeric ids above.
         */
        private String province_name;
        private String city_name;
        private String county_name;
        /**
         * Each picture comes as a pair: a plain field here and a matching oss_ field below. Both
         * are returned exactly as stored, and nothing links the two.
         */
        private String pre_idcard_pic;
        private String back_idcard_pic;
        private String sign_pic;
        private String oss_pre_idcard_pic;
        private String oss_back_idcard_pic;
        private String oss_sign_pic;

        public String getTrue_name() {
            return true_name;
        }

        public String getCard_id() {
            return card_id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getKhrxm() {
            return khrxm;
        }

        public String getSkzh() {
            return skzh;
        }

        public String getKhhdz() {
            return khhdz;
        }

        public String getKhyh() {
            return khyh;
        }

        public int getProvince() {
            return province;
        }

        public int getCity() {
            return city;
        }

        public int getCounty() {
            return county;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getCounty_name() {
            return county_name;
        }

        public String getPre_idcard_pic() {
            return pre_idcard_pic;
        }

        public String getBack_idcard_pic() {
            return back_idcard_pic;
        }

        public String getSign_pic() {
            return sign_pic;
        }

        public String getOss_pre_idcard_pic() {
            return oss_pre_idcard_pic;
        }

        public String getOss_back_idcard_pic() {
            return oss_back_idcard_pic;
        }

        public String getOss_sign_pic() {
            return oss_sign_pic;
        }
    }
}
