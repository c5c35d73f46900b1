/*
 * Parses a reply carrying a status code, a message and a nested record with an agreement address,
 * its oss_ counterpart and a remark.
 */
package com.jalrotor.jyyh.bean;

/**
 * 接受返回的挂靠协议信息
 */
public class InfoGKXYBean {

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
         * Both address fields are read as stored, and either is null when its key is missing.
         */
        private String agreement_url;
        private String oss_agreement_url;
        private String remark;

        public String getAgreement_url() {
            return agreement_url;
        }

        public String getOss_agreement_url() {
            return oss_agreement_url;
        }

        public String getRemark() {
            return remark;
        }
    }
}
